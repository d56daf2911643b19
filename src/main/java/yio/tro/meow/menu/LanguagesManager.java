package yio.tro.meow.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The strings of the interface by key, read from languages/NAME.txt on the class path. The file
 * is UTF-8, one entry per line: key = value. The first '=' splits the line, key and value are
 * trimmed, blank lines and lines starting with '#' are skipped, and "\n" in a value stands for a
 * line break. A key that is missing gives the key itself.
 */
public class LanguagesManager {

    public static final String DEFAULT_LANGUAGE = "en_UK";
    public static final String FOLDER = "languages/";
    public static final String EXTENSION = ".txt";
    // Languages that may have a file; only those whose file is present are offered.
    public static final String[] KNOWN_LANGUAGES = new String[]{
            "en_UK", "ru_RU", "uk_UA", "de_DE", "fr_FR", "es_ES", "it_IT", "pt_BR", "pl_PL",
            "cs_CZ", "tr_TR", "zh_CN", "ja_JP", "ko_KR", "th_TH",
    };
    private static LanguagesManager instance;
    private String language;
    private HashMap<String, String> map;


    public LanguagesManager() {
        language = null;
        map = new HashMap<>();
    }


    public static LanguagesManager getInstance() {
        if (instance == null) {
            instance = new LanguagesManager();
        }
        return instance;
    }


    /**
     * Loads the language's file. A language with no file falls back to the default one.
     */
    public void setLanguage(String name) {
        if (name == null || !isLanguageAvailable(name)) {
            name = DEFAULT_LANGUAGE;
        }
        language = name;
        map = readFile(getFileHandle(name));
    }


    public String getLanguage() {
        return language;
    }


    public String getString(String key) {
        if (language == null) {
            setLanguage(DEFAULT_LANGUAGE);
        }
        String value = map.get(key);
        if (value == null) return key;
        return value;
    }


    public ArrayList<String> getAllValues() {
        if (language == null) {
            setLanguage(DEFAULT_LANGUAGE);
        }
        return new ArrayList<>(map.values());
    }


    /**
     * Every language whose file is present, titled by its own "lang_name" entry.
     */
    public ArrayList<LanguageChooseItem> getChooseListItems() {
        ArrayList<LanguageChooseItem> list = new ArrayList<>();
        for (String name : KNOWN_LANGUAGES) {
            if (!isLanguageAvailable(name)) continue;
            String title = readFile(getFileHandle(name)).get("lang_name");
            if (title == null) {
                title = name;
            }
            list.add(new LanguageChooseItem(name, title));
        }
        return list;
    }


    /**
     * True when the language data is in place: the default language file is present and holds
     * entries. Parts of the game that only make sense with readable strings (the tutorial, the
     * community links) are offered only then.
     */
    public static boolean isXmlExtensionValid() {
        if (!isLanguageAvailable(DEFAULT_LANGUAGE)) return false;
        return getInstance().getAllValues().size() > 0;
    }


    public static boolean isLanguageAvailable(String name) {
        return getFileHandle(name).exists();
    }


    private static FileHandle getFileHandle(String name) {
        return Gdx.files.internal(FOLDER + name + EXTENSION);
    }


    static HashMap<String, String> readFile(FileHandle fileHandle) {
        HashMap<String, String> result = new HashMap<>();
        if (!fileHandle.exists()) return result;
        String text = fileHandle.readString("UTF-8");
        if (text.startsWith("\uFEFF")) {
            text = text.substring(1);
        }
        for (String line : text.split("\r?\n")) {
            String trimmed = line.trim();
            if (trimmed.length() == 0) continue;
            if (trimmed.startsWith("#")) continue;
            int index = trimmed.indexOf('=');
            if (index < 1) continue;
            String key = trimmed.substring(0, index).trim();
            String value = trimmed.substring(index + 1).trim().replace("\\n", "\n");
            result.put(key, value);
        }
        return result;
    }
}
