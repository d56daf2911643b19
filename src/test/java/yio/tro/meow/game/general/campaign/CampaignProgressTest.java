/*
 * Exercises CampaignManager's level states, next-level search and stored completions,
 * CampaignTransferWorker's five-symbol codes, and the reset and sync screens. Most tests call the
 * managers directly inside run. Those that depend on storage call restart and read the state back.
 * The sync test finds the visible EnterCodeElement, taps its dial symbols one by one, and reads
 * the notification shown after Apply.
 */
package yio.tro.meow.game.general.campaign;

import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.HashSet;

import yio.tro.meow.GameTest;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.customizable_list.CciType;
import yio.tro.meow.menu.elements.progress_sync.EceIcon;
import yio.tro.meow.menu.elements.progress_sync.EnterCodeElement;
import yio.tro.meow.menu.elements.progress_sync.PceType;
import yio.tro.meow.menu.scenes.Scenes;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * CampaignManager's progress and unlocking, CampaignTransferWorker's codes, and the screens that
 * reset and carry over progress.
 */
public class CampaignProgressTest extends GameTest {

    private CampaignManager manager() {
        return CampaignManager.getInstance();
    }


    @Test
    void aLevelUnlocksWhenOneOfTheThreeBeforeItIsCompleted() {
        run(() -> {
            // Before any completion, level 2 is unlocked and level 3 is not.
            assertEquals(CciType.unlocked, manager().getLevelType(2));
            assertEquals(CciType.unknown, manager().getLevelType(3));
            manager().onLevelCompleted(5);
            assertEquals(CciType.completed, manager().getLevelType(5));
            // Completing 5 unlocks 6 to 8, the three levels after it, but not 9.
            assertEquals(CciType.unlocked, manager().getLevelType(8));
            assertEquals(CciType.unknown, manager().getLevelType(9));
            // The first unlocked index stays 0, and the highest unlocked index becomes 8.
            assertEquals(0, manager().getIndexOfFirstUnlockedLevel());
            assertEquals(8, manager().getIndexOfHighestUnlockedLevel());
        });
    }


    @Test
    void theLastLevelIsFoundWhenItIsTheOnlyOneUnlocked() {
        run(() -> {
            // transferProgress(256) leaves 257 as the only unlocked level, so both the first and
            // the highest unlocked searches end there.
            manager().transferProgress(256);
            assertEquals(257, manager().getIndexOfFirstUnlockedLevel());
            assertEquals(257, manager().getIndexOfHighestUnlockedLevel());
        });
    }


    @Test
    void theNextLevelSkipsCompletedOnesAndWrapsToTheStart() {
        run(() -> {
            manager().onLevelCompleted(3);
            manager().onLevelCompleted(4);
            // With 3 and 4 completed, the search from 2 skips them and returns 5.
            assertEquals(5, manager().getNextLevelIndex(2));
            manager().onLevelCompleted(256);
            manager().onLevelCompleted(257);
            // With 256 and 257 completed, the search from 255 finds no later open level and wraps
            // to 0.
            assertEquals(0, manager().getNextLevelIndex(255));
            assertEquals(257, manager().getNextLevelIndex(257));
        });
    }


    @Test
    void completedLevelsAreStoredOnceAndReadBack() throws Exception {
        run(() -> {
            manager().onLevelCompleted(4);
            // The repeated completion of 4 is stored once, and the list keeps completion order, 4
            // before 0, as read back after the restart.
            manager().onLevelCompleted(4);
            manager().onLevelCompleted(0);
        });
        restart();
        run(() -> {
            assertEquals(Arrays.asList(4, 0), manager().completedLevels);
            manager().transferProgress(257);
            // transferProgress(257) gives 258 entries, one for each index from 0 to 257, with no
            // second copy of 4 or 0.
            assertEquals(258, manager().completedLevels.size());
            assertTrue(manager().areAllLevelsCompleted());
        });
    }


    @Test
    void resetClearsProgressOnlyOnYes() throws Exception {
        run(() -> {
            manager().onLevelCompleted(7);
            Scenes.confirmResetCampaignProgress.create();
        });
        // No keeps level 7 completed. Yes goes back to the campaign list, and the restart shows
        // that the clearing was stored.
        pressKey("no");
        run(() -> assertTrue(manager().isLevelCompleted(7)));
        run(() -> Scenes.confirmResetCampaignProgress.create());
        pressKey("yes");
        waitUntil("the campaign list", () -> Scenes.campaign.isCurrentlyVisible());
        restart();
        run(() -> assertFalse(manager().isLevelCompleted(7)));
    }


    @Test
    void everyLevelHasItsOwnCode() {
        CampaignTransferWorker worker = CampaignTransferWorker.getInstance();
        HashSet<String> codes = new HashSet<>();
        for (int i = 0; i <= CampaignManager.LAST_LEVEL_INDEX; i++) {
            // Each code is stable across calls and has five distinct symbols, except level 0,
            // whose code repeats a single symbol. decrypt gives the index back, and all the codes
            // differ.
            PceType[] code = worker.encrypt(i);
            assertArrayEquals(code, worker.encrypt(i));
            assertEquals(i == 0 ? 1 : 5, new HashSet<>(Arrays.asList(code)).size());
            assertEquals(i, worker.decrypt(code));
            codes.add(Arrays.toString(code));
        }
        assertEquals(CampaignManager.LAST_LEVEL_INDEX + 1, codes.size());
        PceType c = PceType.circle;
        // decrypt also returns 0 for this code, which has two distinct symbols and so differs from
        // encrypt(0).
        assertEquals(0, worker.decrypt(new PceType[]{c, c, c, c, PceType.ring}));
    }


    @Test
    void theShownCodeIsThatOfTheHighestCompletedLevel() {
        run(() -> {
            CampaignTransferWorker worker = CampaignTransferWorker.getInstance();
            // With nothing completed, the shown code is that of level 0. After completing 9 and
            // then 3, it is that of 9, the highest level rather than the latest.
            assertArrayEquals(worker.encrypt(0), worker.encrypt());
            manager().onLevelCompleted(9);
            manager().onLevelCompleted(3);
            assertArrayEquals(worker.encrypt(9), worker.encrypt());
        });
    }


    /**
     * Returns the first visible EnterCodeElement, or null while none is shown.
     */
    private EnterCodeElement codeEntry() {
        for (InterfaceElement element : game.menuControllerYio.getInterfaceElements()) {
            if (element instanceof EnterCodeElement && element.isVisible()) return (EnterCodeElement) element;
        }
        return null;
    }


    /**
     * Taps the dial's symbols, which come before the entered ones in the icon list.
     */
    private void enter(PceType... code) {
        for (PceType type : code) {
            // A one-element array carries the icon found inside run out to the tap, which happens
            // outside it.
            EceIcon[] icon = new EceIcon[1];
            run(() -> {
                for (EceIcon eceIcon : codeEntry().icons) {
                    // The null check keeps the first icon of the type, which is the dial symbol,
                    // over any entered copy.
                    if (eceIcon.type == type && icon[0] == null) icon[0] = eceIcon;
                }
            });
            tap(icon[0].viewPosition.center.x, icon[0].viewPosition.center.y);
        }
    }


    private void pressApplyAndSee(String message) {
        pressKey("Apply");
        // The message is read right after Apply, without waiting any frames.
        run(() -> assertEquals(message, Scenes.notification.notificationElement.message));
    }


    @Test
    void theSyncScreenTakesAProgressCode() {
        run(() -> Scenes.campaign.create());
        pressKey("Sync");
        waitUntil("the code entry", () -> codeEntry() != null && codeEntry().getFactor().getProgress() == 1);
        PceType[] code = CampaignTransferWorker.getInstance().encrypt(10);
        // Four symbols are too few. Then code[0] is entered as a fifth symbol, which differs from
        // code[4] because a level-10 code has five distinct symbols, so the code is wrong.
        enter(code[0], code[1], code[2], code[3]);
        pressApplyAndSee("Enter the code");
        enter(code[0]);
        pressApplyAndSee("Wrong code");
        run(() -> assertFalse(manager().isLevelCompleted(1)));
        // The test expects this tap on the first button to drop the wrong fifth symbol, since
        // entering code[4] next completes the right code.
        tapCentre(codeEntry().buttons.get(0).incBounds);
        enter(code[4]);
        pressKey("Apply");
        waitUntil("the campaign list", () -> Scenes.campaign.isCurrentlyVisible());
        run(() -> {
            assertEquals("Progress transferred", Scenes.notification.notificationElement.message);
            // Level 10 counts as completed, and level 13, three after it, is unlocked.
            assertEquals(CciType.completed, manager().getLevelType(10));
            assertEquals(CciType.unlocked, manager().getLevelType(13));
        });
    }
}
