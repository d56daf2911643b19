/*
 * Supplies the standard in-game pause menu: a cyan background and four entries, each pairing a
 * text key, an icon name and a reaction.
 */
package yio.tro.meow.menu.scenes;

import yio.tro.meow.menu.elements.BackgroundYio;

public class SceneDefaultPauseMenu extends AbstractPauseMenu{


    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.cyan;
    }


    @Override
    protected TempButtonData[] getData() {
        TempButtonData[] tempButtonDatas = new TempButtonData[] {
                new TempButtonData("resume", "resume", getResumeReaction()),
                new TempButtonData("restart", "restart", getOpenSceneReaction(Scenes.confirmRestart)),
                new TempButtonData("save", "save", getOpenSceneReaction(Scenes.saveToSlot)),
                new TempButtonData("main_menu", "stop", getOpenSceneReaction(Scenes.mainMenu)),
        };
        return tempButtonDatas;
    }

}
