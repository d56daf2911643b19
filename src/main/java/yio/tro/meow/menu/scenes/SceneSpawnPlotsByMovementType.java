/*
 * A modal dialog with one speed switch and a Spawn button on its panel. The Spawn reaction closes
 * the dialog and reads the chosen speed. It then calls spawnPlot on the research scene once for
 * each MovementType constant, in declaration order. Each call takes the next color of that scene's
 * rotation, so the plots can be told apart.
 */
package yio.tro.meow.menu.scenes;

import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.switch_element.SwitchUiElement;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.stuff.ColorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

/**
 * Adds one plot per movement type, all at the chosen speed, so the types can be compared.
 */
public class SceneSpawnPlotsByMovementType extends ModalSceneYio {

    private SwitchUiElement switchSpeed;


    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        createDefaultPanel(0.25);
        createInternals();
    }


    private void createInternals() {
        switchSpeed = uiFactory.getSwitchUiElement()
                .setParent(defaultPanel)
                .centerHorizontal().alignTop(0.02)
                .setTitle("Speed")
                .setAccentColor(ColorYio.purple)
                .setPossibleValues(SceneResearchFactorBehavior.getSpeedStrings());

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
                // The index maps into speeds because getSpeedStrings builds the labels in the same
                // order; for example, index 2 gives 1.5.
                double speed = SceneResearchFactorBehavior.speeds[switchSpeed.getValueIndex()];
                for (MovementType movementType : MovementType.values()) {
                    Scenes.researchFactorBehavior.spawnPlot(movementType, speed);
                }
            }
        };
    }
}
