/*
 * Tests that drive the game with single key presses and check which scene opens or which game
 * value changes. Each test first lets the main menu come in, then sends keys and either checks a
 * scene at once or waits until a match runs. Slow motion and debug rendering are static flags that
 * outlive a test, so they are put back after each one. The last test opens the on-screen keyboard
 * to check that keys go to it and do not also reach the menu.
 */
package yio.tro.meow;

import com.badlogic.gdx.Input;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.game.export.ExportManager;
import yio.tro.meow.game.export.ExportParameters;
import yio.tro.meow.game.general.CameraController;
import yio.tro.meow.game.general.GameMode;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.game.loading.LoadingType;
import yio.tro.meow.game.save_system.SaveType;
import yio.tro.meow.menu.scenes.Scenes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The keys that OnKeyReactions handles on pc, in the main menu, in a match and while the on-screen
 * keyboard is open.
 */
public class KeysJobTest extends GameTest {

    /**
     * Runs even when a test fails, which might leave slow motion on between its two S presses.
     */
    @AfterEach
    void resetDebugFlags() {
        DebugFlags.slowMo = false;
        DebugFlags.renderDebugStuff = false;
        // Called only after the flags are cleared, so anything it derives from them sees the
        // cleared values.
        RefreshRateDetector.getInstance().updateMultiplier();
    }


    /**
     * A key that presses a button: the button reacts a few frames later.
     */
    void press(int keycode) {
        key(keycode);
        frames(10);
    }


    /**
     * True while the game is unpaused and its view fills the screen; waitUntil uses it after a
     * match is started, resumed or loaded.
     */
    boolean matchRuns() {
        return !game.gamePaused && game.gameView.coversAllScreen();
    }


    @Test
    void keysOpenTheSecretScreenAndStartAMatch() {
        // The main menu needs these frames to come in before it reacts to keys.
        frames(30);
        key(Input.Keys.C);
        assertTrue(is(() -> Scenes.secretScreen.isCurrentlyVisible()));
        frames(60);
        // Sixty frames first let the secret screen finish appearing, so Escape closes it instead
        // of being lost.
        press(Input.Keys.ESCAPE);
        assertTrue(is(() -> Scenes.mainMenu.isCurrentlyVisible()));
        frames(30);
        // From the main menu, P goes straight into a skirmish match.
        key(Input.Keys.P);
        waitUntil("the match", this::matchRuns);
        assertEquals(GameMode.skirmish, game.gameController.gameMode);
    }


    @Test
    void menuKeys() {
        frames(30);
        key(Input.Keys.X);
        assertTrue(is(() -> Scenes.campaign.isCurrentlyVisible()));
        key(Input.Keys.T);
        assertTrue(is(() -> Scenes.testScreen.isCurrentlyVisible()));
        key(Input.Keys.NUM_0);
        assertTrue(is(() -> Scenes.debugTests.isCurrentlyVisible()));
        key(Input.Keys.R);
        // R opens chooseTouchMode on top of debugTests, so both scenes must be visible at once.
        assertTrue(is(() -> Scenes.chooseTouchMode.isCurrentlyVisible() && Scenes.debugTests.isCurrentlyVisible()));

        // A opens the debug panel and closes it again.
        key(Input.Keys.A);
        assertTrue(is(() -> Scenes.debugPanel.isCurrentlyVisible()));
        key(Input.Keys.A);
        assertFalse(is(() -> Scenes.debugPanel.isCurrentlyVisible()));

        // ] adds 3 to the fast forward speed, [ takes 2 away but not below 1.
        key(Input.Keys.RIGHT_BRACKET);
        // One press gives 6, so the speed was 3 before.
        assertEquals(6, game.gameController.fastForwardSpeed);
        // Three presses go 6 → 4 → 2 → 1; the third would reach 0 without the floor at 1.
        for (int i = 0; i < 3; i++) key(Input.Keys.LEFT_BRACKET);
        assertEquals(1, game.gameController.fastForwardSpeed);

        key(Input.Keys.S);
        assertTrue(DebugFlags.slowMo);
        // A slow-motion multiplier of 0.2; the float comparison needs the 0.001 tolerance.
        assertEquals(0.2f, RefreshRateDetector.getInstance().multiplier, 0.001f);
        key(Input.Keys.S);
        assertEquals(1, RefreshRateDetector.getInstance().multiplier, 0.001f);
    }


    @Test
    void matchKeys() {
        frames(30);
        key(Input.Keys.P);
        waitUntil("the match", this::matchRuns);
        CameraController camera = game.gameController.cameraController;

        key(Input.Keys.Z);
        // Compares the target zoom, not the current one, because the camera only moves towards its
        // target over later frames.
        assertEquals(camera.comfortableZoomLevel, camera.targetZoomLevel, 0.001);
        double zoom = camera.targetZoomLevel;
        key(Input.Keys.I);
        assertTrue(camera.targetZoomLevel < zoom, "I zooms in");
        zoom = camera.targetZoomLevel;
        key(Input.Keys.U);
        assertTrue(camera.targetZoomLevel > zoom, "U zooms out");

        // Inside run the key goes straight to game.keyDown, with no frames in between, so no game
        // update changes reach or demand between the read and the check.
        run(() -> {
            float reach = game.gameController.objectsLayer.reachManager.reachDistance;
            game.keyDown(Input.Keys.NUM_2);
            // Key 2 scales the reach by 1.1: a reach of 100 must become 110.
            assertEquals(reach * 1.1f, game.gameController.objectsLayer.reachManager.reachDistance, 0.01f);

            float wool = game.gameController.objectsLayer.demandManager.getDemand(MineralType.wool);
            game.keyDown(Input.Keys.D);
            assertTrue(game.gameController.objectsLayer.demandManager.getDemand(MineralType.wool) > wool);
        });

        press(Input.Keys.ESCAPE);
        assertTrue(game.gamePaused);
        assertTrue(is(() -> Scenes.skirmishPauseMenu.isCurrentlyVisible()));
        // The pause menu must finish appearing before Enter can resume the match.
        frames(60);
        press(Input.Keys.ENTER);
        waitUntil("the match", this::matchRuns);
        key(Input.Keys.O);
        assertEquals(15, game.gameController.speedManager.currentSpeed);

        // T leaves the match for the test screen.
        key(Input.Keys.T);
        assertTrue(game.gamePaused);
        assertTrue(is(() -> Scenes.testScreen.isCurrentlyVisible()));

        // L loads the last normal save.
        run(() -> {
            // A normal save made from the running match gives L something to load.
            ExportParameters parameters = new ExportParameters();
            parameters.setObjectsLayer(game.gameController.objectsLayer);
            parameters.setCameraController(game.gameController.cameraController);
            game.gameController.savesManager.addItem(SaveType.normal, "save", new ExportManager().apply(parameters));
        });
        key(Input.Keys.L);
        waitUntil("the match", this::matchRuns);
        // previousType shows that the running match came from a load, not from a new skirmish.
        assertEquals(LoadingType.load, game.loadingManager.previousType);
    }


    @Test
    void keysGoToTheKeyboardWhileItIsOpen() {
        frames(30);
        key(Input.Keys.G);
        // The keyboard needs these frames to open before it takes keys.
        frames(20);
        key(Input.Keys.NUM_1);
        key(Input.Keys.X);
        // Both keys went into the keyboard's field as text.
        assertEquals("1x", Scenes.keyboard.customKeyboardElement.getValue());
        // On the main menu X opens the campaign, so a campaign scene here would mean the key also
        // reached the menu.
        assertFalse(is(() -> Scenes.campaign.isCurrentlyVisible()), "X went past the keyboard");
        key(Input.Keys.BACKSPACE);
        assertEquals("1", Scenes.keyboard.customKeyboardElement.getValue());

        // Escape closes the keyboard only: on the main menu it would also close the game.
        key(Input.Keys.ESCAPE);
        // These frames let the keyboard close before the scenes are checked.
        frames(30);
        assertFalse(is(() -> Scenes.keyboard.isCurrentlyVisible()));
        assertTrue(is(() -> Scenes.mainMenu.isCurrentlyVisible()));

        // G reads a campaign level number: Enter with no number launches nothing...
        key(Input.Keys.G);
        frames(20);
        key(Input.Keys.X);
        key(Input.Keys.ENTER);
        frames(30);
        assertTrue(is(() -> Scenes.mainMenu.isCurrentlyVisible()));

        // ...and with one it launches that level.
        key(Input.Keys.G);
        frames(20);
        key(Input.Keys.NUM_1);
        key(Input.Keys.ENTER);
        waitUntil("the campaign match", () -> game.gameController.gameMode == GameMode.campaign && matchRuns());
    }
}
