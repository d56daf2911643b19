/*
 * Starts a small one-faction easy skirmish with a fixed seed, lets it run 300 ticks and stops its
 * clock. It then saves the match into a new slot from the pause menu and keeps its level code in
 * saved. That save is loaded twice, first through resume on the main menu and then through the
 * slot list, and each loaded match is compared with saved. Last, the slot's delete dialog is
 * answered no and then yes: the slot must survive the first answer and be gone after the second,
 * with no normal save left.
 */
package yio.tro.meow.menu.scenes.saves;

import org.junit.jupiter.api.Test;

import yio.tro.meow.OneTimeInfo;
import yio.tro.meow.PlayerStepsTest;
import yio.tro.meow.game.general.Difficulty;
import yio.tro.meow.game.general.LevelSize;
import yio.tro.meow.game.loading.LoadingParameters;
import yio.tro.meow.game.loading.LoadingType;
import yio.tro.meow.game.save_system.SaveType;
import yio.tro.meow.game.save_system.SmItem;
import yio.tro.meow.menu.scenes.Scenes;

import static org.junit.jupiter.api.Assertions.*;

public class SavesJobTest extends PlayerStepsTest {

    /**
     * Level code read right after saving; assertLoadedBack compares each loaded match against it.
     */
    String saved;


    /**
     * Waits for the match that a slot launched and compares it, in its first frame, with the
     * saved one.
     */
    void assertLoadedBack() {
        String[] loaded = new String[1];
        waitUntil("the loaded match", () -> {
            // Keeps waiting while loading is still working or the overlay is not yet shown, so
            // code() is read in the first frame of the loaded match.
            if (game.loadingManager.working || !Scenes.mechanicsOverlay.isCurrentlyVisible()) return false;
            loaded[0] = code();
            return true;
        });
        // Every "#camera:" section, up to the next '#', is cut from both codes, so only the rest
        // has to match.
        assertEquals(saved.replaceAll("#camera:[^#]*", ""), loaded[0].replaceAll("#camera:[^#]*", ""));
        run(() -> assertEquals(Difficulty.easy, game.gameController.objectsLayer.getDifficulty()));
    }


    /**
     * Pause menu, then main menu, then the play button; the test uses this to reach the slot list
     * again.
     */
    void backToChooseGameMode() {
        pressKey("pause_menu");
        pressKey("main_menu");
        press("play", e -> e == Scenes.mainMenu.playButton);
    }


    @Test
    void aMatchSavedFromThePauseMenuLoadsBackAndItsSlotIsDeletedAfterConfirmation() {
        run(() -> {
            OneTimeInfo.getInstance().tutorial = true;
            LoadingParameters parameters = new LoadingParameters();
            parameters.setLevelSize(LevelSize.small);
            parameters.setSeed(5);
            parameters.setFactionsQuantity(1);
            parameters.setDifficulty(Difficulty.easy);
            game.loadingManager.startInstantly(LoadingType.skirmish, parameters);
            // five seconds of play, then the clock stops so that the save is the match on screen
            for (int i = 0; i < 300; i++) game.gameController.objectsLayer.moveActually();
            // Speed 0 holds the match still, so the code read after saving still matches what was
            // saved.
            game.gameController.speedManager.setCurrentSpeed(0);
        });
        pressKey("pause_menu");
        pressKey("save");
        pressItem(Scenes.saveToSlot, "create");
        // The "saved" notification is only checked once the pause menu is back on screen.
        waitUntil("the pause menu", () -> Scenes.skirmishPauseMenu.isCurrentlyVisible());
        run(() -> assertTrue(Scenes.notification.isCurrentlyVisible(), "no \"saved\" message"));
        SmItem[] slot = new SmItem[1];
        run(() -> {
            slot[0] = game.gameController.savesManager.getLastItem(SaveType.normal);
            saved = code();
        });
        // The slot's stored code must equal the code of the match read just after saving.
        assertEquals(saved, slot[0].levelCode);

        // "resume" on the main menu loads the last save
        pressKey("main_menu");
        pressText("resume");
        assertLoadedBack();

        // the slot list of "resume" in Choose game mode
        backToChooseGameMode();
        pressKey("resume");
        pressItem(Scenes.loadFromSlot, slot[0].key);
        pressText("load");
        assertLoadedBack();

        backToChooseGameMode();
        pressKey("resume");
        // "no" is tried first so the slot still exists for the "yes" pass. With "no" the expected
        // value is true (item still listed); with "yes" it is false. frames(5) lets the list
        // update before it is read.
        for (String answer : new String[]{"no", "yes"}) {
            pressItem(Scenes.loadFromSlot, slot[0].key);
            pressText("delete");
            pressKey(answer);
            frames(5);
            run(() -> assertEquals(answer.equals("no"), Scenes.loadFromSlot.customizableListYio.getItem(slot[0].key) != null));
        }
        run(() -> assertFalse(game.gameController.savesManager.contains(SaveType.normal)));
    }
}
