/*
 * Tracks which campaign levels, 0 through LAST_LEVEL_INDEX, are completed, as a singleton whose
 * list is read from libGDX Preferences on first access and rewritten after each change as
 * space-separated indices under "progress". Lock state is derived from that list: a level is
 * unlocked when any of the three before it is completed, and index -1 counts as completed, so
 * levels 0, 1 and 2 start unlocked. Completion events notify the campaign scene before saving.
 */
package yio.tro.meow.game.general.campaign;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.util.ArrayList;

import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.game.general.Difficulty;
import yio.tro.meow.game.general.generation.LgPresetType;
import yio.tro.meow.game.loading.LoadingManager;
import yio.tro.meow.game.loading.LoadingParameters;
import yio.tro.meow.game.loading.LoadingType;
import yio.tro.meow.menu.elements.customizable_list.CciType;
import yio.tro.meow.menu.scenes.Scenes;

public class CampaignManager {

    private static final String PREFS = "yio.tro.meow.campaign";
    private static CampaignManager instance;

    public ArrayList<Integer> completedLevels;
    /**
     * Inclusive, so the campaign has 258 levels.
     */
    public static final int LAST_LEVEL_INDEX = 257;


    public CampaignManager() {
        completedLevels = new ArrayList<>();
    }


    /**
     * 0–11 absent, 12–23 easy, 24–35 normal; from 36 on, each multiple of three (36, 39, ...) is
     * hard and the rest normal.
     */
    private Difficulty getDifficulty(int index) {
        if (index < 12) return Difficulty.absent;
        if (index < 24) return Difficulty.easy;
        if (index < 36) return Difficulty.normal;
        if (index % 3 == 0) return Difficulty.hard;
        return Difficulty.normal;
    }


    public static CampaignManager getInstance() {
        if (instance == null) {
            instance = new CampaignManager();
            instance.loadValues();
        }
        return instance;
    }


    public static int getLastLevelIndex() {
        return LAST_LEVEL_INDEX;
    }


    private Preferences getPreferences() {
        return Gdx.app.getPreferences(PREFS);
    }


    public static void initialize() {
        // Dropping the instance forces a fresh object and a reload from preferences.
        instance = null;
        getInstance();
    }


    private void onLevelMarkedAsCompleted() {
        Scenes.campaign.onLevelMarkedAsCompleted();
    }


    public boolean areAllLevelsCompleted() {
        // Counts entries, so it relies on the list holding no duplicates; true once 258 distinct
        // indices are stored.
        return completedLevels.size() > getLastLevelIndex();
    }


    public int getIndexOfFirstUnlockedLevel() {
        for (int i = 0; i <= getLastLevelIndex(); i++) {
            if (getLevelType(i) == CciType.unlocked) return i;
        }

        // Falls back to 0 when nothing is unlocked, e.g. when every level is completed.
        return 0;
    }


    public int getIndexOfHighestUnlockedLevel() {
        int index = 0;
        for (int i = 0; i <= getLastLevelIndex(); i++) {
            if (getLevelType(i) == CciType.unlocked) {
                index = i;
            }
        }

        return index;
    }


    public CciType getLevelType(int index) {
        if (isLevelCompleted(index)) return CciType.completed;
        // Example: level 3 is unlocked if 0, 1 or 2 is completed; level 1 is always unlocked
        // because index -1 counts as completed.
        if (isLevelCompleted(index - 1) ||
                isLevelCompleted(index - 2) ||
                isLevelCompleted(index - 3)) return CciType.unlocked;

        return CciType.unknown;
    }


    public int getNextLevelIndex(int index) {
        // The last level maps to itself.
        if (index >= getLastLevelIndex()) return index;
        int answer = index + 1;
        if (DebugFlags.consecutiveCampaign) return answer;


        // Skips completed levels and wraps past the last one to 0; stopping back at the starting
        // index returns it when every other level is done. E.g. from 5 with 6 and 7 completed, the
        // answer is 8.
        while (answer != index && isLevelCompleted(answer)) {
            answer++;
            if (answer > getLastLevelIndex()) {
                answer = 0;
            }
        }

        return answer;
    }


    public boolean isLevelCompleted(int index) {
        // -1 acts as a virtual completed level that unlocks the first levels.
        if (index == -1) return true;
        for (int completedLevelIndex : completedLevels) {
            if (completedLevelIndex == index) return true;
        }
        return false;
    }


    public void launchCampaignLevel(YioGdxGame yioGdxGame, int levelIndex) {
        LoadingParameters parameters = new LoadingParameters();
        parameters.setLevelIndex(levelIndex);

        // The first five levels use the default generation preset.
        if (levelIndex < 5) {
            parameters.setPresetType(LgPresetType.def);
        }

        LoadingManager loadingManager = yioGdxGame.loadingManager;
        String levelCode = CampaignLevelStorage.getLevelCode(levelIndex);
        if (levelCode.length() > 2) {
            System.out.println("CampaignManager.launchCampaignLevel: load level code");
            return;
        }

        parameters.setDifficulty(getDifficulty(levelIndex));
        loadingManager.createLoadingScene(LoadingType.campaign_random, parameters);
    }


    public void loadValues() {
        Preferences preferences = getPreferences();

        // A missing key reads as an empty string, whose single empty part is skipped; a
        // non-numeric part would throw from Integer.valueOf.
        String[] parts = preferences.getString("progress").split(" ");
        completedLevels.clear();
        for (String s : parts) {
            if (s.length() < 1) continue;
            completedLevels.add(Integer.valueOf(s));
        }
    }


    public void onLevelCompleted(int levelIndex) {
        if (isLevelCompleted(levelIndex)) return;

        completedLevels.add(levelIndex);
        onLevelMarkedAsCompleted();
        saveValues();
    }


    public void resetProgress() {
        completedLevels.clear();
        saveValues();
        Scenes.campaign.onLevelMarkedAsCompleted();
        Scenes.campaign.create();
    }


    public void saveValues() {
        Preferences preferences = getPreferences();

        StringBuilder builder = new StringBuilder();
        for (Integer completedLevel : completedLevels) {
            // E.g. completion of 0, 1 and 3 is stored as "0 1 3 ", whose trailing space split
            // drops on load.
            builder.append(completedLevel).append(" ");
        }

        preferences.putString("progress", builder.toString());

        // Written values are only persisted after flush.
        preferences.flush();
    }


    public void transferProgress(int transferLevel) {
        // Marks every level from 0 through transferLevel completed, skipping ones already present
        // so no duplicates are added; e.g. 4 fills in 0 to 4.
        for (int i = 0; i <= transferLevel; i++) {
            if (!isLevelCompleted(i)) {
                completedLevels.add(i);
            }
        }
        onLevelMarkedAsCompleted();
        saveValues();
    }
}
