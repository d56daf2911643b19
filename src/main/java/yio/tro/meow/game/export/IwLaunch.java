/*
 * Starts loading a saved level from its launch_data section. The five values written by
 * ExportManager.saveLaunchData are parsed into public fields, then copied together with the full
 * level code into LoadingParameters for a loading scene. update fills the same fields without
 * loading, so callers can inspect a level's settings first.
 */
package yio.tro.meow.game.export;

import yio.tro.meow.game.general.Difficulty;
import yio.tro.meow.game.general.GameController;
import yio.tro.meow.game.general.GameMode;
import yio.tro.meow.game.general.LevelSize;
import yio.tro.meow.game.loading.LoadingParameters;
import yio.tro.meow.game.loading.LoadingType;

public class IwLaunch extends AbstractImportWorker {

    public LevelSize levelSize;
    public Difficulty difficulty;
    public GameMode gameMode;
    public int factionsQuantity;
    public boolean aiOnly;


    public IwLaunch(GameController gameController) {
        super(gameController);
    }


    private void updateValues() {
        String[] split = source.split(" ");
        // Fewer than three space-separated parts leaves the fields with their previous values.
        if (split.length < 3) return;
        levelSize = LevelSize.valueOf(split[0]);
        difficulty = Difficulty.valueOf(split[1]);
        gameMode = GameMode.valueOf(split[2]);
        factionsQuantity = Integer.valueOf(split[3]);
        aiOnly = Boolean.valueOf(split[4]);
    }


    @Override
    protected void apply() {
        String[] split = source.split(" ");
        if (split.length < 3) return;
        updateValues();
        LoadingParameters parameters = new LoadingParameters();
        // The whole level code is passed, not just launch_data, so the other sections travel with
        // the parameters.
        parameters.setLevelCode(levelCode);
        parameters.setLevelSize(levelSize);
        parameters.setDifficulty(difficulty);
        parameters.setGameMode(gameMode);
        parameters.setFactionsQuantity(factionsQuantity);
        parameters.setAiOnly(aiOnly);
        getYioGdxGame().loadingManager.createLoadingScene(LoadingType.load, parameters);
    }


    @Override
    protected String getDefaultSectionName() {
        return "launch_data";
    }


    public void update(String levelCode) {
        source = getSection(levelCode, getDefaultSectionName());
        updateValues();
    }


}
