package yio.tro.meow.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.util.Locale;

/**
 * Picks the language on start: the one the player chose in the language list if there is one,
 * otherwise the system's language when a file exists for it, otherwise the default.
 */
public class LocaleWorker {

    public static final String PREFS = "meow.language";
    public static final String KEY = "language";


    public static void loadLanguage() {
        String name = getManuallyChosenLanguage();
        if (name == null || !LanguagesManager.isLanguageAvailable(name)) {
            name = detectSystemLanguage();
        }
        LanguagesManager.getInstance().setLanguage(name);
    }


    public static void setManuallyChosenLanguage(String name) {
        Preferences preferences = getPreferences();
        preferences.putString(KEY, name);
        preferences.flush();
        LanguagesManager.getInstance().setLanguage(name);
    }


    private static String getManuallyChosenLanguage() {
        String name = getPreferences().getString(KEY, "");
        if (name.length() == 0) return null;
        return name;
    }


    /**
     * Matches the system locale by language and country first (en_US), then by language alone.
     */
    static String detectSystemLanguage() {
        Locale locale = Locale.getDefault();
        String full = locale.getLanguage() + "_" + locale.getCountry();
        if (LanguagesManager.isLanguageAvailable(full)) return full;
        for (String name : LanguagesManager.KNOWN_LANGUAGES) {
            if (!name.startsWith(locale.getLanguage() + "_")) continue;
            if (!LanguagesManager.isLanguageAvailable(name)) continue;
            return name;
        }
        return LanguagesManager.DEFAULT_LANGUAGE;
    }


    private static Preferences getPreferences() {
        return Gdx.app.getPreferences(PREFS);
    }
}
