/*
 * Turns every check button and switch visible on the settings scene once and leaves the scene. It
 * then asserts that all seven settings moved from their defaults, both at once and again after
 * restart(). Finally it reopens settings to see that the sound box shows the stored value.
 * Controls are collected first and pressed afterwards, in the order the menu controller lists
 * them.
 */
package yio.tro.meow.menu.scenes.options;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;

import yio.tro.meow.MenuJobTest;
import yio.tro.meow.SettingsManager;
import yio.tro.meow.menu.elements.CheckButtonYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.switch_element.SwitchUiElement;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.PointYio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

public class SettingsJobTest extends MenuJobTest {

    @Test
    void everyOptionChangesItsSettingAndIsKeptAfterRestart() throws Exception {
        startOnMainMenu();
        press(Scenes.mainMenu.settingsButton);
        waitFor(() -> Scenes.settings);
        // The list is filled inside run() and used outside it, so it must be complete before the
        // loop below starts.
        ArrayList<InterfaceElement<?>> controls = new ArrayList<>();
        run(() -> {
            for (InterfaceElement<?> element : game.menuControllerYio.getInterfaceElements()) {
                if (!element.isVisible()) continue;
                if (element instanceof CheckButtonYio || element instanceof SwitchUiElement) controls.add(element);
            }
        });
        // Seven controls, matching the seven fields checked in assertChanged; a new or hidden
        // option changes this count.
        assertEquals(7, controls.size());
        for (InterfaceElement<?> control : controls) {
            // A check button flips with one press, while a switch needs a tap on one of its
            // arrows.
            if (!(control instanceof SwitchUiElement)) {
                press(control);
                continue;
            }
            // The arrow to the next value.
            PointYio arrow = ((SwitchUiElement) control).arrows.get(1).position.center;
            tap(arrow.x, arrow.y);
        }
        // The wait for the main menu makes sure the settings scene has closed before the values
        // are read.
        back();
        waitFor(() -> Scenes.mainMenu);
        assertChanged();

        restart();
        // The same checks run after restart(), as the test requires the changed values to be kept.
        assertChanged();
        startOnMainMenu();
        press(Scenes.mainMenu.settingsButton);
        waitFor(() -> Scenes.settings);
        // The reopened sound box must show the stored false, not the default.
        run(() -> assertFalse(Scenes.settings.chkSound.isChecked()));
    }


    /**
     * Each option went from its default to the other value (graphics from normal to high).
     */
    private void assertChanged() {
        run(() -> {
            SettingsManager settings = SettingsManager.getInstance();
            // One tap on the next-value arrow leaves graphics quality at 2.
            assertEquals(2, settings.graphicsQuality);
            assertFalse(settings.soundEnabled);
            assertFalse(settings.fullScreenMode);
            assertTrue(settings.thinBezels);
            assertFalse(settings.autosave);
            assertTrue(settings.pauseInEconomicsMenu);
            assertFalse(settings.highQualityFont);
        });
    }
}
