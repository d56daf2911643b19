package yio.tro.meow.menu.scenes;

import yio.tro.meow.menu.elements.BackgroundYio;

/**
 * Pause menu of a match that a script runs. Such a match can't be saved, so there is no save
 * button.
 */
public class SceneTutorialPauseMenu extends AbstractPauseMenu {

    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.cyan;
    }


    @Override
    protected TempButtonData[] getData() {
        return new TempButtonData[] {
                new TempButtonData("resume", "resume", getResumeReaction()),
                new TempButtonData("restart", "restart", getOpenSceneReaction(Scenes.confirmRestart)),
                new TempButtonData("main_menu", "stop", getOpenSceneReaction(Scenes.mainMenu)),
        };
    }
}
