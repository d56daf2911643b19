/*
 * Drives the debug tools through keys and taps in a running game. P starts a match, A opens the
 * debug panel, R opens the touch mode list, 0 opens the debug tests, and ESCAPE closes. press()
 * finds a visible element of a scene by its title prefix and presses it. testItem() finds a debug
 * test entry by name; both fail the test with an AssertionError when nothing matches.
 */
package yio.tro.meow.menu.scenes;

import com.badlogic.gdx.Input;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import yio.tro.meow.GameTest;
import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.game.general.cache.CacheBlock;
import yio.tro.meow.game.general.city.CityData;
import yio.tro.meow.game.touch_modes.TouchMode;
import yio.tro.meow.menu.elements.CheckButtonYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.SliderElement;
import yio.tro.meow.menu.elements.button.ButtonYio;
import yio.tro.meow.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.meow.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.meow.menu.elements.customizable_list.DtCustomItem;
import yio.tro.meow.stuff.RectangleYio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The debug panel and its cheats and touch modes, the secret screen, the debug tests and the
 * debug scenes that only code opens (cache quality, masking).
 */
public class DebugToolsJobTest extends GameTest {

    @AfterEach
    void resetDebugFlags() {
        DebugFlags.renderDebugStuff = false;
        DebugFlags.showRoadsInDebugMode = false;
        DebugFlags.testingModeEnabled = false;
    }


    void startMatch() {
        frames(30);
        key(Input.Keys.P);
        // Waits for the match to be unpaused and to cover the screen before any key acts on it.
        waitUntil("the match", () -> !game.gamePaused && game.gameView.coversAllScreen());
    }


    /**
     * Presses the button or check button of the scene that shows this text, as a player's click.
     */
    void press(SceneYio scene, String text) {
        // Sixty frames let the scene finish appearing before its elements are searched.
        frames(60);
        run(() -> {
            for (InterfaceElement element : game.menuControllerYio.getInterfaceElements()) {
                if (element.sceneOwner != scene || !element.isVisible()) continue;
                String title = "";
                // Check buttons give their title and buttons their first text line; any other
                // element keeps an empty title, which the prefixes used here never match.
                if (element instanceof CheckButtonYio) title = ((CheckButtonYio) element).title.string;
                if (element instanceof ButtonYio && ((ButtonYio) element).textContainers.size() > 0
                        && ((ButtonYio) element).getTextList().size() > 0) {
                    title = ((ButtonYio) element).getTextList().get(0).string;
                }
                if (!title.startsWith(text)) continue;
                // The first match is pressed and the search stops.
                element.pressArtificially(0);
                return;
            }
            throw new AssertionError("no " + text + " in " + scene);
        });
        frames(10);
    }


    @Test
    void debugPanelFlagAndCheat() {
        startMatch();
        // Speed 0 halts the match, so only the cheat moves the money between the two reads.
        run(() -> game.gameController.speedManager.setCurrentSpeed(0));
        key(Input.Keys.A);
        press(Scenes.debugPanel, "Roads");
        assertTrue(DebugFlags.showRoadsInDebugMode);
        press(Scenes.debugPanel, "Cheats");
        assertTrue(is(() -> Scenes.cheatsMenu.isCurrentlyVisible() && !Scenes.debugPanel.isCurrentlyVisible()));

        CityData city = game.gameController.objectsLayer.factionsManager.getHumanCityData();
        int money = city.money;
        press(Scenes.cheatsMenu, "Give money");
        // Give money adds exactly 100000.
        assertEquals(money + 100000, city.money);
    }


    @Test
    void touchModesAndDebugScenes() {
        startMatch();
        key(Input.Keys.R);
        press(Scenes.chooseTouchMode, "TmBuildRoads");
        assertEquals(TouchMode.tmBuildRoads, game.gameController.touchMode);
        // Choosing a mode closes the list.
        assertFalse(is(() -> Scenes.chooseTouchMode.isCurrentlyVisible()));

        // Closing the debug panel over the level gives the default touch mode back.
        key(Input.Keys.A);
        frames(60);
        // ESCAPE closes the debug panel that A opened.
        key(Input.Keys.ESCAPE);
        frames(10);
        assertEquals(TouchMode.tmDefault, game.gameController.touchMode);

        // The cache quality slider's right end compresses every cache block by 5.
        run(() -> Scenes.debugCacheQuality.create());
        frames(60);
        // The slider line is copied out of the run block so the tap can use its right end.
        RectangleYio line = new RectangleYio();
        run(() -> {
            for (InterfaceElement element : game.menuControllerYio.getInterfaceElements()) {
                if (element.sceneOwner == Scenes.debugCacheQuality && element instanceof SliderElement) {
                    line.setBy(((SliderElement) element).lineBackground);
                }
            }
        });
        tap(line.x + line.width, line.y);
        frames(10);
        for (CacheBlock block : game.gameController.objectsLayer.cacheManager.blocks) {
            assertEquals(5, block.compression, 0.001);
        }

        run(() -> Scenes.debugMasking.create());
        frames(60);
        assertTrue(is(() -> Scenes.debugMasking.isCurrentlyVisible()));
        key(Input.Keys.ESCAPE);
        frames(10);
        assertFalse(is(() -> Scenes.debugMasking.isCurrentlyVisible()));
    }


    @Test
    void secretScreenOpensTheDebugScenes() {
        frames(60);
        // The hidden button in the top left corner of the main menu.
        tap(10, GameTest.HEIGHT - 10);
        frames(10);
        assertTrue(is(() -> Scenes.secretScreen.isCurrentlyVisible()));
        press(Scenes.secretScreen, "Test screen");
        assertTrue(is(() -> Scenes.testScreen.isCurrentlyVisible()));
        frames(60);
        // ESCAPE from the test screen returns to the secret screen.
        key(Input.Keys.ESCAPE);
        frames(10);
        assertTrue(is(() -> Scenes.secretScreen.isCurrentlyVisible()));
        press(Scenes.secretScreen, "Research");
        assertTrue(is(() -> Scenes.researchFactorBehavior.isCurrentlyVisible()));
        frames(60);
        key(Input.Keys.ESCAPE);
        frames(10);
        // ESCAPE from the research scene lands on the debug tests, not the secret screen.
        assertTrue(is(() -> Scenes.debugTests.isCurrentlyVisible()));
    }


    /**
     * Searches the debug tests list for the entry whose test's getName equals the name.
     */
    DtCustomItem testItem(String name) {
        CustomizableListYio list = Scenes.debugTests.customizableListYio;
        for (AbstractCustomListItem item : list.items) {
            if (item instanceof DtCustomItem && ((DtCustomItem) item).test.getName().equals(name)) {
                return (DtCustomItem) item;
            }
        }
        throw new AssertionError(name);
    }


    @Test
    void debugTestsRunAndEnd() {
        frames(30);
        key(Input.Keys.NUM_0);
        frames(60);
        tapCentre(testItem("About pro version").viewPosition);
        frames(10);
        assertTrue(is(() -> Scenes.aboutProVersion.isCurrentlyVisible()));
        // A test that only opens a scene has already ended, leaving currentTest null.
        assertNull(game.currentTest);
        frames(60);
        key(Input.Keys.ESCAPE);
        frames(30);

        // A test that throws shows the report and still ends, so testing mode is off again.
        tapCentre(testItem("Force exception").viewPosition);
        frames(10);
        assertTrue(is(() -> Scenes.exceptionReport.isCurrentlyVisible()));
        assertFalse(DebugFlags.testingModeEnabled);
        assertNull(game.currentTest);
        run(() -> game.exceptionCaught = false);
    }
}
