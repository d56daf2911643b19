/*
 * Pause menu for the editor that supplies AbstractPauseMenu with three entries through getData,
 * each a TempButtonData pairing a text key, an icon and a reaction.
 */
package yio.tro.meow.menu.scenes.editor;

import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.menu.scenes.AbstractPauseMenu;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.menu.scenes.TempButtonData;

public class SceneEditorPauseMenu extends AbstractPauseMenu {


    /**
     * The launch entry's reaction only writes a line to standard output.
     */
    private Reaction getLaunchReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                System.out.println("SceneEditorPauseMenu.apply");
            }
        };
    }


    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.magenta;
    }


    @Override
    protected TempButtonData[] getData() {
        // Scenes.mainMenu is read when getData runs, so the main_menu entry opens whichever
        // instance that field holds at that moment.
        return new TempButtonData[] {
                new TempButtonData("resume", "resume", getResumeReaction()),
                new TempButtonData("launch", "bolt", getLaunchReaction()),
                new TempButtonData("main_menu", "stop", getOpenSceneReaction(Scenes.mainMenu))
        };
    }
}
