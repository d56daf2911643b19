package yio.tro.meow.game.save_system;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.util.ArrayList;

import yio.tro.meow.game.export.ExportManager;
import yio.tro.meow.game.export.ExportParameters;
import yio.tro.meow.game.general.GameController;
import yio.tro.meow.menu.LanguagesManager;

/**
 * Save slots kept in libGDX Preferences. Each save type has its own list of slot keys, newest
 * first ("keys_normal", "keys_editor"); each slot keeps its name, date and level code under
 * "<key>_name", "<key>_date" and "<key>_code". The autosave is the normal slot "autosave".
 */
public class SavesManager {

    public static final String PREFS = "yio.tro.meow.saves";
    public static final String AUTOSAVE_KEY = "autosave";

    GameController gameController;


    public SavesManager(GameController gameController) {
        this.gameController = gameController;
    }


    public String addItem(SaveType type, String name, String levelCode) {
        String key = generateKey();
        writeItem(type, key, name, levelCode);
        return key;
    }


    /**
     * Exports the running match into the autosave slot, which then becomes the last normal item.
     */
    public void applyAutosave() {
        if (gameController.objectsLayer == null) return;
        ExportParameters exportParameters = new ExportParameters();
        exportParameters.setObjectsLayer(gameController.objectsLayer);
        exportParameters.setCameraController(gameController.cameraController);
        String levelCode = new ExportManager().apply(exportParameters);
        String name = LanguagesManager.getInstance().getString(AUTOSAVE_KEY);
        writeItem(SaveType.normal, AUTOSAVE_KEY, name, levelCode);
    }


    public boolean contains(SaveType type) {
        return getKeys(type).size() > 0;
    }


    public boolean containsKey(String key) {
        return getTypeOf(key) != null;
    }


    /**
     * Newest first.
     */
    public ArrayList<SmItem> getItems(SaveType type) {
        ArrayList<SmItem> items = new ArrayList<>();
        for (String key : getKeys(type)) {
            items.add(readItem(type, key));
        }
        return items;
    }


    public SmItem getItem(String key) {
        SaveType type = getTypeOf(key);
        if (type == null) return null;
        return readItem(type, key);
    }


    /**
     * The most recently written slot of this type, or null when there is none.
     */
    public SmItem getLastItem(SaveType type) {
        ArrayList<String> keys = getKeys(type);
        if (keys.size() == 0) return null;
        return readItem(type, keys.get(0));
    }


    /**
     * An empty string when the slot does not exist.
     */
    public String getLevelCode(String key) {
        return getPreferences().getString(key + "_code", "");
    }


    public void removeItem(String key) {
        SaveType type = getTypeOf(key);
        if (type == null) return;
        ArrayList<String> keys = getKeys(type);
        keys.remove(key);
        Preferences preferences = getPreferences();
        saveKeys(preferences, type, keys);
        preferences.remove(key + "_name");
        preferences.remove(key + "_date");
        preferences.remove(key + "_code");
        preferences.flush();
    }


    /**
     * Saves over an existing slot, which then becomes the newest of its type. An unknown key is
     * written as a new normal slot under that key.
     */
    public void rewriteItem(String key, String name, String levelCode) {
        SaveType type = getTypeOf(key);
        if (type == null) type = SaveType.normal;
        writeItem(type, key, name, levelCode);
    }


    private String generateKey() {
        Preferences preferences = getPreferences();
        int id = preferences.getInteger("next_id", 0);
        String key = "slot" + id;
        while (containsKey(key)) {
            id++;
            key = "slot" + id;
        }
        preferences.putInteger("next_id", id + 1);
        preferences.flush();
        return key;
    }


    private ArrayList<String> getKeys(SaveType type) {
        ArrayList<String> keys = new ArrayList<>();
        String source = getPreferences().getString(getListKey(type), "");
        for (String token : source.split(" ")) {
            if (token.length() == 0) continue;
            keys.add(token);
        }
        return keys;
    }


    private String getListKey(SaveType type) {
        return "keys_" + type;
    }


    private Preferences getPreferences() {
        return Gdx.app.getPreferences(PREFS);
    }


    private SaveType getTypeOf(String key) {
        for (SaveType type : SaveType.values()) {
            if (getKeys(type).contains(key)) return type;
        }
        return null;
    }


    private SmItem readItem(SaveType type, String key) {
        Preferences preferences = getPreferences();
        SmItem smItem = new SmItem();
        smItem.key = key;
        smItem.type = type;
        smItem.name = preferences.getString(key + "_name", key);
        smItem.date = preferences.getLong(key + "_date", 0);
        smItem.levelCode = preferences.getString(key + "_code", "");
        return smItem;
    }


    private void saveKeys(Preferences preferences, SaveType type, ArrayList<String> keys) {
        StringBuilder builder = new StringBuilder();
        for (String key : keys) {
            builder.append(key).append(" ");
        }
        preferences.putString(getListKey(type), builder.toString());
    }


    private void writeItem(SaveType type, String key, String name, String levelCode) {
        Preferences preferences = getPreferences();
        // A key lives in one list only: it is taken out of every list, then put first in its own.
        for (SaveType saveType : SaveType.values()) {
            ArrayList<String> keys = getKeys(saveType);
            if (!keys.remove(key) && saveType != type) continue;
            if (saveType == type) {
                keys.add(0, key);
            }
            saveKeys(preferences, saveType, keys);
        }
        preferences.putString(key + "_name", name);
        preferences.putLong(key + "_date", System.currentTimeMillis());
        preferences.putString(key + "_code", levelCode);
        preferences.flush();
    }
}
