/*
 * Lazily created singleton holding the user's settings, stored in libGDX Preferences under
 * "meow.settings". loadValues reads each key with a default, and saveValues writes the same keys
 * and flushes. resetValues clears the stored preferences and reloads, so the fields return to
 * their defaults. initialize drops the instance, and the next getInstance builds a fresh one whose
 * fields keep Java defaults until loadValues runs.
 */
package yio.tro.meow;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import yio.tro.meow.stuff.GraphicsYio;

public class SettingsManager {

    private static SettingsManager instance;
    public boolean soundEnabled;
    public boolean fullScreenMode;
    public boolean thinBezels;
    public int graphicsQuality;
    public boolean autosave;
    public boolean pauseInEconomicsMenu;
    public boolean highQualityFont;

    public static SettingsManager getInstance() {
        if (instance == null) {
            instance = new SettingsManager();
        }
        return instance;
    }


    private Preferences getPreferences() {
        return Gdx.app.getPreferences("meow.settings");
    }


    public static void initialize() {
        instance = null;
    }


    /**
     * Thin bezels default on for tall screens: a ratio of 1.78 (16:9) gives true, 1.6 (16:10)
     * gives false.
     */
    boolean getDefaultThinBezelsValue() {
        if (GraphicsYio.screenRatio > 1.7f) {
            return true;
        }
        return false;
    }


    public void loadValues() {
        Preferences preferences = getPreferences();

        soundEnabled = preferences.getBoolean("sound", true);
        fullScreenMode = preferences.getBoolean("full_screen", true);
        thinBezels = preferences.getBoolean("thin_bezels", getDefaultThinBezelsValue());
        // Quality defaults to 1 when no value is stored.
        graphicsQuality = preferences.getInteger("quality", 1);
        autosave = preferences.getBoolean("autosave", true);
        pauseInEconomicsMenu = preferences.getBoolean("pause_in_economics_menu", false);
        // The stored key "clear_font" maps to highQualityFont, which Fonts reads on iOS.
        highQualityFont = preferences.getBoolean("clear_font", true);

        onValuesChanged();
    }


    /**
     * Empty hook that loadValues calls after every load.
     */
    public void onValuesChanged() {

    }


    public void resetValues() {
        Preferences preferences = getPreferences();
        preferences.clear();
        // The cleared state is flushed before reloading so the defaults are what persists.
        preferences.flush();
        loadValues();
    }


    public void saveValues() {
        Preferences preferences = getPreferences();

        preferences.putBoolean("sound", soundEnabled);
        preferences.putBoolean("full_screen", fullScreenMode);
        preferences.putBoolean("thin_bezels", thinBezels);
        preferences.putInteger("quality", graphicsQuality);
        preferences.putBoolean("autosave", autosave);
        preferences.putBoolean("pause_in_economics_menu", pauseInEconomicsMenu);
        preferences.putBoolean("clear_font", highQualityFont);

        preferences.flush();
    }

}
