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
        long seed = first.getLoadingParameters().seed;

        press("pause_menu");
        waitUntil("pause menu", () -> Scenes.skirmishPauseMenu.isCurrentlyVisible());
        assertTrue(game.gamePaused);
        press("resume");
        waitUntil("match again", () -> Scenes.mechanicsOverlay.isCurrentlyVisible());
        assertFalse(game.gamePaused);
        assertSame(first, layer());

        press("pause_menu");
        press("restart");
        waitUntil("question", () -> Scenes.confirmRestart.isCurrentlyVisible());
        press("no");
        waitUntil("question closed", () -> !Scenes.confirmRestart.isCurrentlyVisible());
        assertTrue(Scenes.skirmishPauseMenu.isCurrentlyVisible());
        assertSame(first, layer());
        press("restart");
        press("yes");
        waitUntil("restarted match", () -> layer() != first && !game.loadingManager.working
                && Scenes.mechanicsOverlay.isCurrentlyVisible());
        assertEquals(seed, layer().getLoadingParameters().seed);
        assertFalse(game.gamePaused);

        press("pause_menu");
        press("main_menu");
        waitUntil("main menu", () -> Scenes.mainMenu.isCurrentlyVisible());
        assertFalse(Scenes.skirmishPauseMenu.isCurrentlyVisible());
    }
}
