/*
 * Drives a two-city sandbox through each exit of the pause menu and checks the match state after
 * each one. Resuming keeps the same objects layer and unpauses. A refused restart returns to the
 * pause menu with the layer unchanged. An accepted restart builds a new layer from the same seed.
 * Main menu leaves the match. The steps must run in this order because each exit starts from the
 * state the previous one left.
 */
package yio.tro.meow.menu.scenes;

import org.junit.jupiter.api.Test;

import yio.tro.meow.PlayingMatchTest;
import yio.tro.meow.game.general.ObjectsLayer;

import static org.junit.jupiter.api.Assertions.*;

public class PauseMenuJobTest extends PlayingMatchTest {

    @Test
    void pauseMenuResumesRestartsBehindItsConfirmationAndGoesToTheMainMenu() {
        startSandbox(2);
        ObjectsLayer first = layer();
        // The seed is read before any restart so that the accepted restart can be checked to reuse
        // it.
        long seed = first.getLoadingParameters().seed;

        pressKey("pause_menu");
        waitUntil("pause menu", () -> Scenes.skirmishPauseMenu.isCurrentlyVisible());
        assertTrue(game.gamePaused);
        pressKey("resume");
        waitUntil("match again", () -> Scenes.mechanicsOverlay.isCurrentlyVisible());
        assertFalse(game.gamePaused);
        // The check is for the same instance, not an equal one: resuming must not reload the
        // level.
        assertSame(first, layer());

        pressKey("pause_menu");
        pressKey("restart");
        waitUntil("question", () -> Scenes.confirmRestart.isCurrentlyVisible());
        pressKey("no");
        waitUntil("question closed", () -> !Scenes.confirmRestart.isCurrentlyVisible());
        assertTrue(Scenes.skirmishPauseMenu.isCurrentlyVisible());
        assertSame(first, layer());
        pressKey("restart");
        pressKey("yes");
        // A new layer alone is not enough: loading must also have stopped and the overlay must be
        // back before the seed and the pause flag are read.
        waitUntil("restarted match", () -> layer() != first && !game.loadingManager.working
                && Scenes.mechanicsOverlay.isCurrentlyVisible());
        assertEquals(seed, layer().getLoadingParameters().seed);
        assertFalse(game.gamePaused);

        pressKey("pause_menu");
        pressKey("main_menu");
        waitUntil("main menu", () -> Scenes.mainMenu.isCurrentlyVisible());
        assertFalse(Scenes.skirmishPauseMenu.isCurrentlyVisible());
    }
}
