/*
 * Tests SettingsManager: values written by saveValues come back through loadValues, and
 * resetValues restores the defaults, which loading afterwards keeps. A second test checks that the
 * default for thin bezels follows the screen ratio. Both run inside run, so they touch the
 * settings from the game's own thread.
 */
package yio.tro.meow;

import org.junit.jupiter.api.Test;

import yio.tro.meow.stuff.GraphicsYio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

public class SettingsManagerTest extends GameTest {

    @Test
    void storedValuesAreLoadedAndResetGivesTheDefaultsBack() {
        run(() -> {
            SettingsManager settings = SettingsManager.getInstance();
            // The settings must hold their defaults when the test begins.
            assertDefaults(settings);
            settings.soundEnabled = false;
            settings.graphicsQuality = 0;
            settings.pauseInEconomicsMenu = true;
            settings.saveValues();
            // Set back to the default before loading, so a false after loading can only come from
            // the stored value.
            settings.soundEnabled = true;
            settings.loadValues();
            assertFalse(settings.soundEnabled);
            assertEquals(0, settings.graphicsQuality);
            assertTrue(settings.pauseInEconomicsMenu);

            settings.resetValues();
            assertDefaults(settings);
            // After the reset, loading gives the defaults again, not the values stored earlier.
            settings.loadValues();
            assertDefaults(settings);
        });
    }


    private static void assertDefaults(SettingsManager settings) {
        assertTrue(settings.soundEnabled);
        assertTrue(settings.fullScreenMode);
        assertFalse(settings.thinBezels);
        assertEquals(1, settings.graphicsQuality);
        assertTrue(settings.autosave);
        assertFalse(settings.pauseInEconomicsMenu);
        assertTrue(settings.highQualityFont);
    }


    @Test
    void thinBezelsAreOnByDefaultOnlyOnLongScreens() {
        run(() -> {
            // The ratio is static and shared, so it is kept and put back after the test.
            float ratio = GraphicsYio.screenRatio;
            // 16/9 is about 1.78 and gets thin bezels; 4/3, about 1.33, does not.
            GraphicsYio.screenRatio = 16 / 9f;
            assertTrue(SettingsManager.getInstance().getDefaultThinBezelsValue());
            GraphicsYio.screenRatio = 4 / 3f;
            assertFalse(SettingsManager.getInstance().getDefaultThinBezelsValue());
            GraphicsYio.screenRatio = ratio;
        });
    }
}
