/*
 * Works like IwLaunch but starts loading through startInstantly instead of a loading scene, and
 * reads only the first three launch_data values: level size, difficulty and game mode.
 */
package yio.tro.meow.game.export;

import yio.tro.meow.game.general.Difficulty;
import yio.tro.meow.game.general.GameController;
import yio.tro.meow.game.general.GameMode;
import yio.tro.meow.game.general.LevelSize;
import yio.tro.meow.game.loading.LoadingParameters;
import yio.tro.meow.game.loading.LoadingType;

public class IwLaunchImmediately extends AbstractImportWorker {

    public LevelSize levelSize;
    public Difficulty difficulty;
    public GameMode gameMode;


    public IwLaunchImmediately(GameController gameController) {
        super(gameController);
    }


    private void updateValues() {
        String[] split = source.split(" ");
        // Fewer than three parts leaves the fields unchanged; the factions count and AI-only flag
        // that follow are neither parsed nor passed to LoadingParameters.
        if (split.length < 3) return;
        levelSize = LevelSize.valueOf(split[0]);
        difficulty = Difficulty.valueOf(split[1]);
        gameMode = GameMode.valueOf(split[2]);
    }


    @Override
    protected void apply() {
        String[] split = source.split(" ");
        if (split.length < 3) return;
        updateValues();
        LoadingParameters parameters = new LoadingParameters();
        parameters.setLevelCode(levelCode);
        parameters.setLevelSize(levelSize);
        parameters.setDifficulty(difficulty);
        parameters.setGameMode(gameMode);
        getYioGdxGame().loadingManager.startInstantly(LoadingType.load, parameters);
    }


    @Override
    protected String getDefaultSectionName() {
        return "launch_data";
    }


    /**
     * Refreshes the three fields from a level code without starting a load.
     */
    public void update(String levelCode) {
        source = getSection(levelCode, getDefaultSectionName());
        updateValues();
    }


}
