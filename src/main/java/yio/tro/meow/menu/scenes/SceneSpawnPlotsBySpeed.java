/*
 * A modal dialog with one movement type switch and a Spawn button on its panel. The Spawn reaction
 * closes the dialog and reads the chosen type. It then calls spawnPlot on the research scene for
 * each entry of speeds in order, 0.5 up to 3, all with that type. Every call advances the research
 * scene's color counter.
 */
package yio.tro.meow.menu.scenes;

import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.switch_element.SwitchUiElement;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.stuff.ColorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

/**
 * Adds one plot per speed, all with the chosen movement type, so the speeds can be compared.
 */
public class SceneSpawnPlotsBySpeed extends ModalSceneYio {

    private SwitchUiElement switchMovementType;


    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        createDefaultPanel(0.25);
        createInternals();
    }


    private void createInternals() {
        switchMovementType = uiFactory.getSwitchUiElement()
                .setParent(defaultPanel)
                .centerHorizontal().alignTop(0.02)
                .setTitle("Movement type")
                .setAccentColor(ColorYio.purple)
                .setPossibleValues(MovementType.class);

        uiFactory.getButton()
                .setParent(defaultPanel)
                .setSize(0.4, 0.055)
                .alignRight(0.03).alignBottom(0.025)
                .setBackground(BackgroundYio.sky)
                .applyText("Spawn")
                .setReaction(getSpawnReaction());
    }


    private Reaction getSpawnReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                destroy();
                MovementType movementType = MovementType.values()[switchMovementType.getValueIndex()];
                // This iterates the shared speeds array, so a speed added there also adds a plot
                // here and a label to every speed switch.
                for (double speed : SceneResearchFactorBehavior.speeds) {
                    Scenes.researchFactorBehavior.spawnPlot(movementType, speed);
                }
            }
        };
    }
}
