/*
 * The pause menu for skirmish games, with a cyan background. It hands AbstractPauseMenu four
 * button entries, each pairing two strings with a reaction, in the order they are listed.
 */
package yio.tro.meow.menu.scenes;

import yio.tro.meow.menu.elements.BackgroundYio;

public class SceneSkirmishPauseMenu extends AbstractPauseMenu{

    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.cyan;
    }


    @Override
    protected TempButtonData[] getData() {
        TempButtonData[] result = new TempButtonData[4];

        result[0] = new TempButtonData("resume", "resume", getResumeReaction());
        // Restart goes through the confirmation scene, while main menu opens directly.
        result[1] = new TempButtonData("restart", "restart", getOpenSceneReaction(Scenes.confirmRestart));
        result[2] = new TempButtonData("save", "save", getOpenSceneReaction(Scenes.saveToSlot));
        result[3] = new TempButtonData("main_menu", "stop", getOpenSceneReaction(Scenes.mainMenu));

        return result;
    }
}
