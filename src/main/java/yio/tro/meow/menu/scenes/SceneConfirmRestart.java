package yio.tro.meow.menu.scenes;

import yio.tro.meow.menu.reactions.Reaction;

/**
 * Opened by restart in the pause menus. No goes back to the pause menu under it.
 */
public class SceneConfirmRestart extends AbstractConfirmationScene {

    @Override
    protected Reaction getNoReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                destroy();
            }
        };
    }


    @Override
    protected String getQuestionKey() {
        return "confirm_restart";
    }


    @Override
    protected Reaction getYesReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                destroy();
                onConfirmed();
            }
        };
    }


    /**
     * The restart manager relaunches the match with the setup it was started with.
     */
    void onConfirmed() {
        getGameController().restartManager.apply();
    }

}
