/*
 * A modal dialog over the research scene. initialize builds a darkened backdrop, a close button
 * and a panel that holds two switches and an Add button. The Add reaction closes the dialog first.
 * It then turns the index selected on each switch into a value from the array its labels came
 * from. Both values go to the shared researchFactorBehavior scene, which runs the factor and draws
 * the plot.
 */
package yio.tro.meow.menu.scenes;

import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.switch_element.SwitchUiElement;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.stuff.ColorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

/**
 * Chooses the movement type and the speed of one plot, then adds it to the research scene.
 */
public class SceneSetupPlotParameters extends ModalSceneYio {

    private SwitchUiElement switchMovementType;
    private SwitchUiElement switchSpeed;


    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        createDefaultPanel(0.35);
        createInternals();
    }


    private void createInternals() {
        switchMovementType = uiFactory.getSwitchUiElement()
                .setParent(defaultPanel)
                .centerHorizontal().alignTop(0.02)
                .setTitle("Movement type")
                .setAccentColor(ColorYio.purple)
                .setPossibleValues(MovementType.class);

        // Its labels come from getSpeedStrings, which builds them in the same order as speeds, so
        // an index on this switch is also an index into speeds.
        switchSpeed = uiFactory.getSwitchUiElement()
                .setParent(defaultPanel)
                .centerHorizontal().alignUnder(previousElement, 0)
                .setTitle("Speed")
                .setAccentColor(ColorYio.purple)
                .setPossibleValues(SceneResearchFactorBehavior.getSpeedStrings());

        uiFactory.getButton()
                .setParent(defaultPanel)
                .setSize(0.4, 0.055)
                .alignRight(0.03).alignBottom(0.025)
                .setBackground(BackgroundYio.sky)
                .applyText("Add")
                .setReaction(getAddReaction());
    }


    private Reaction getAddReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                destroy();
                // The selected index is read as a position in MovementType.values().
                MovementType movementType = MovementType.values()[switchMovementType.getValueIndex()];
                double speed = SceneResearchFactorBehavior.speeds[switchSpeed.getValueIndex()];
                Scenes.researchFactorBehavior.spawnPlot(movementType, speed);
            }
        };
    }
}
