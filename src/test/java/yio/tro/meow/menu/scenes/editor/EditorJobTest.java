/*
 * Takes an editor level from the lobby through creation, export and import back. A save slot is
 * written directly so the lobby has an entry. A clipboard text that is not a level is imported and
 * must leave the lobby in place. A new small level is then made with the size slider and its
 * exported code is kept. After the return to the main menu, the same code is imported with a key
 * and compared. The test ends by opening the import-progress help from the campaign's sync screen.
 */
package yio.tro.meow.menu.scenes.editor;

import com.badlogic.gdx.Input;

import org.junit.jupiter.api.Test;

import yio.tro.meow.OneTimeInfo;
import yio.tro.meow.PlayerStepsTest;
import yio.tro.meow.game.general.GameMode;
import yio.tro.meow.game.general.LevelSize;
import yio.tro.meow.game.save_system.SaveType;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.SliderElement;
import yio.tro.meow.menu.elements.button.ButtonYio;
import yio.tro.meow.menu.scenes.Scenes;

import static org.junit.jupiter.api.Assertions.*;

public class EditorJobTest extends PlayerStepsTest {

    /**
     * Both conditions are checked together, so the overlay showing is not taken alone as the end
     * of loading.
     */
    void waitForEditor() {
        waitUntil("the editor", () -> !game.loadingManager.working && Scenes.editorOverlay.isCurrentlyVisible());
    }


    @Test
    void aNewEditorLevelIsSetUpExportedAndImportedBack() {
        useClipboard();
        run(() -> {
            OneTimeInfo.getInstance().tutorial = true;
            // the game has no way to save an editor level yet: the slot is written here
            game.gameController.savesManager.addItem(SaveType.editor, "My level", "meow_code#");
        });
        press("secret", e -> e.sceneOwner == Scenes.mainMenu && e instanceof ButtonYio && ((ButtonYio) e).hidden);
        pressText("Editor");
        // The wait passes only once the lobby's list exists and holds an item keyed by the last
        // editor save, the one added above.
        waitUntil("the editor level in the lobby", () -> list(Scenes.editorLobby) != null
                && list(Scenes.editorLobby).getItem(game.gameController.savesManager.getLastItem(SaveType.editor).key) != null);
        clipboard.setContents("not a level");
        pressText("import");
        frames(20);
        // Invalid clipboard text must not open the launch buffer, and the lobby must stay current.
        run(() -> assertTrue(Scenes.editorLobby.isCurrentlyVisible() && !Scenes.launchBuffer.isCurrentlyVisible()));

        pressItem(Scenes.editorLobby, "create");
        SliderElement[] slider = new SliderElement[1];
        // A slider is taken only once its factor's progress is 1, so the tap below uses the line
        // position at full progress.
        waitUntil("the level size slider", () -> {
            for (InterfaceElement e : game.menuControllerYio.getInterfaceElements()) {
                if (e instanceof SliderElement && e.sceneOwner == Scenes.setupNewEditorLevel && e.getFactor().getProgress() == 1) slider[0] = (SliderElement) e;
            }
            return slider[0] != null;
        });
        // a tap on the line's left end picks the smallest size
        tap(slider[0].lineBackground.x, slider[0].lineBackground.y + slider[0].lineBackground.height / 2);
        pressText("create");
        waitForEditor();
        run(() -> {
            assertEquals(GameMode.editor, game.gameController.gameMode);
            assertEquals(LevelSize.small, game.gameController.sizeManager.levelSize);
        });

        // the overlay's one button opens the setup, whose export puts the level's code on the clipboard
        press("setup", e -> e.sceneOwner == Scenes.editorOverlay);
        pressText("export");
        String exported = clipboard.getContents();
        // The prefix ties the exported code to the small size picked on the slider.
        assertTrue(exported.startsWith("meow_code#launch_data:small "), exported);

        pressKey("pause_menu");
        pressKey("resume");
        waitUntil("the editor again", () -> Scenes.editorOverlay.isCurrentlyVisible());
        pressKey("pause_menu");
        pressKey("main_menu");
        waitUntil("the main menu", () -> Scenes.mainMenu.isCurrentlyVisible());

        // import with the key, from the main menu, through the launch buffer
        key(Input.Keys.I);
        waitUntil("the launch buffer", () -> Scenes.launchBuffer.isCurrentlyVisible());
        String[] imported = new String[1];
        // The code is captured inside the wait, at the first frame where loading has stopped and
        // the editor overlay is showing.
        waitUntil("the imported level", () -> {
            if (game.loadingManager.working || !Scenes.editorOverlay.isCurrentlyVisible()) return false;
            imported[0] = code();
            return true;
        });
        // Camera sections, from "#camera:" up to the next "#", are removed from both codes before
        // the comparison, so a difference in camera alone still counts as equal.
        assertEquals(exported.replaceAll("#camera:[^#]*", ""), imported[0].replaceAll("#camera:[^#]*", ""));

        pressKey("pause_menu");
        pressKey("main_menu");
        press("play", e -> e == Scenes.mainMenu.playButton);
        pressKey("campaign");
        pressText("Sync");
        pressText("?");
        waitUntil("about import progress", () -> Scenes.aboutImportProgress.isCurrentlyVisible());
    }
}
