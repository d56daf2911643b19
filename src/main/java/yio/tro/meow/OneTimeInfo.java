/*
 * Built lazily by getInstance(), the single instance reads its five flags from the
 * "meow.one_time_info" preferences as it is constructed. Callers set the public fields directly,
 * and the changes reach storage only when save() writes every flag and flushes. initialize() drops
 * the instance, so the next getInstance() reads preferences again.
 */
package yio.tro.meow;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * Flags for things shown once per install: the tutorial offer, release news and hints. Each is
 * false until the player has seen it, and kept in preferences after save().
 */
public class OneTimeInfo {

    private static OneTimeInfo instance;
    public boolean tutorial;
    public boolean kladomRelease;
    public boolean hintTransferProgress;
    public boolean buildHotkeyHint;
    public boolean economicsHotkeyHint;


    public OneTimeInfo() {
        load();
    }


    public static OneTimeInfo getInstance() {
        if (instance == null) {
            instance = new OneTimeInfo();
        }
        return instance;
    }


    public static void initialize() {
        // Nothing is saved here, so flags changed on the old instance but not saved are lost.
        instance = null;
    }


    private Preferences getPreferences() {
        return Gdx.app.getPreferences("meow.one_time_info");
    }


    public void load() {
        Preferences preferences = getPreferences();
        // A key never stored reads as false, the same as not yet seen.
        tutorial = preferences.getBoolean("tutorial", false);
        kladomRelease = preferences.getBoolean("kladom_release", false);
        hintTransferProgress = preferences.getBoolean("hint_transfer_progress", false);
        buildHotkeyHint = preferences.getBoolean("build_hotkey_hint", false);
        economicsHotkeyHint = preferences.getBoolean("economics_hotkey_hint", false);
    }


    public void save() {
        Preferences preferences = getPreferences();
        preferences.putBoolean("tutorial", tutorial);
        preferences.putBoolean("kladom_release", kladomRelease);
        preferences.putBoolean("hint_transfer_progress", hintTransferProgress);
        preferences.putBoolean("build_hotkey_hint", buildHotkeyHint);
        preferences.putBoolean("economics_hotkey_hint", economicsHotkeyHint);
        // Without the flush, the values put above may not reach storage.
        preferences.flush();
    }
}
