/*
 * Checks the SavesManager slot lists: slots of the normal and editor kinds are added, rewritten,
 * removed and kept across a restart. The pause menu writes the autosave slot only when the match
 * time, the setting and the mode allow it. keys() lists a kind's slot keys in getItems order.
 */
package yio.tro.meow.game.save_system;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import yio.tro.meow.PlayerStepsTest;
import yio.tro.meow.SettingsManager;
import yio.tro.meow.game.general.LevelSize;
import yio.tro.meow.game.loading.LoadingParameters;
import yio.tro.meow.game.loading.LoadingType;

import static org.junit.jupiter.api.Assertions.*;

public class SavesManagerTest extends PlayerStepsTest {

    SavesManager saves() {
        return game.gameController.savesManager;
    }


    ArrayList<String> keys(SaveType type) {
        ArrayList<String> keys = new ArrayList<>();
        for (SmItem item : saves().getItems(type)) keys.add(item.key);
        return keys;
    }


    @Test
    void slotsAreAddedRewrittenAndDeletedAndKeptAcrossRestart() throws Exception {
        // The array carries the keys out of the lambdas into the part after the restart.
        String[] key = new String[4];
        run(() -> {
            key[0] = saves().addItem(SaveType.normal, "first", "code a");
            key[1] = saves().addItem(SaveType.normal, "second", "code b");
            key[2] = saves().addItem(SaveType.editor, "level", "code e");
            // The last item is the one added most recently.
            assertEquals(key[1], saves().getLastItem(SaveType.normal).key);
            // saving over a slot makes it the newest one
            saves().rewriteItem(key[0], "first again", "code a2");
            saves().removeItem(key[1]);
        });
        restart();
        run(() -> {
            // Only the rewritten first slot is left, and the editor slot lives in its own list.
            assertEquals(List.of(key[0]), keys(SaveType.normal));
            assertEquals(List.of(key[2]), keys(SaveType.editor));
            SmItem last = saves().getLastItem(SaveType.normal);
            assertEquals("first again", last.name);
            assertEquals("code a2", last.levelCode);
            // A removed key reads as an empty level code.
            assertEquals("", saves().getLevelCode(key[1]));
            // a slot made after the restart takes a key of its own
            key[3] = saves().addItem(SaveType.normal, "third", "code c");
            // Keys are not reused, not even the removed one.
            assertFalse(List.of(key[0], key[1], key[2]).contains(key[3]));
            saves().removeItem(key[0]);
            saves().removeItem(key[3]);
            assertNull(saves().getLastItem(SaveType.normal));
            assertFalse(saves().contains(SaveType.normal));
        });
    }


    /**
     * The pause button autosaves a match that has run 30 seconds, with the setting on, outside
     * the editor.
     */
    @Test
    void thePauseButtonAutosavesOnlyWhenTheRulesAllow() {
        LoadingParameters parameters = new LoadingParameters();
        parameters.setLevelSize(LevelSize.small);
        parameters.setFactionsQuantity(1);
        run(() -> game.loadingManager.startInstantly(LoadingType.skirmish, parameters));
        String[] saved = new String[1];
        // Four rounds: at 29 seconds nothing is saved, and at 30 the autosave holds the match's
        // code. At 40 the setting is off, and at 50 an editor level runs; both keep the code from
        // 30.
        for (int time : new int[]{29, 30, 40, 50}) {
            run(() -> {
                if (time == 50) game.loadingManager.startInstantly(LoadingType.editor_create, parameters);
                game.gameController.objectsLayer.timeSinceMatchStarted = time;
                SettingsManager.getInstance().autosave = time != 40;
            });
            waitUntil("the match", () -> game.gameView.coversAllScreen());
            pressKey("pause_menu");
            run(() -> {
                if (time == 30) saved[0] = code();
                String autosave = saves().getLevelCode(SavesManager.AUTOSAVE_KEY);
                assertEquals(time == 29 ? "" : saved[0], autosave);
            });
            pressKey("resume");
        }
        // The autosave slot ends as the newest normal slot.
        run(() -> assertEquals(SavesManager.AUTOSAVE_KEY, saves().getLastItem(SaveType.normal).key));
    }
}
