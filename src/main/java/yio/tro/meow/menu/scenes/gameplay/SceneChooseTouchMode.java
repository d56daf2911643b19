/*
 * Debug modal that lists touch modes as buttons, and tapping one sets that mode on the game
 * controller and closes the scene. The tmDefault button is anchored at the panel bottom, and each
 * addButton call clones the previous button and places it above, so the buttons stack upward in
 * call order.
 */
package yio.tro.meow.menu.scenes.gameplay;

import yio.tro.meow.game.touch_modes.TouchMode;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.menu.scenes.ModalSceneYio;

public class SceneChooseTouchMode extends ModalSceneYio{

    private void createInternals() {
        uiFactory.getButton()
                .setParent(defaultPanel)
                .setSize(0.8, 0.06)
                .centerHorizontal()
                .setBackground(BackgroundYio.sky)
                .alignBottom(0.03)
                .applyText("TmDefault")
                .setReaction(getTmReaction(TouchMode.tmDefault));

        addButton(TouchMode.tmDebugInspect);
        addButton(TouchMode.tmSpawnRandomBuilding);
        addButton(TouchMode.tmBuildRoads);
        addButton(TouchMode.tmUpgradeRoads);
        addButton(TouchMode.tmTestPathFind);
        addButton(TouchMode.tmTestIdeaAngleDetection);
    }


    /**
     * The label comes from the simple name of the mode's runtime class.
     */
    void addButton(TouchMode tm) {
        uiFactory.getButton().clone(previousElement)
                .centerHorizontal()
                .alignAbove(previousElement, 0.01)
                .applyText("" + tm.getClass().getSimpleName())
                .setReaction(getTmReaction(tm));
    }


    /**
     * The parameter is final so the anonymous reaction can capture it.
     */
    Reaction getTmReaction(final TouchMode touchMode) {
        return new Reaction() {
            @Override
            protected void apply() {
                gameController.setTouchMode(touchMode);
                SceneChooseTouchMode.this.destroy();
            }
        };
    }


    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        createDefaultPanel(0.6);
        createInternals();
    }
}
