package yio.tro.meow.game.loading.loading_processes;

import yio.tro.meow.game.general.GameController;
import yio.tro.meow.game.general.GameMode;
import yio.tro.meow.game.general.LevelSize;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.loading.LoadingManager;
import yio.tro.meow.game.loading.LoadingParameters;

/**
 * One way of building a level. LoadingManager calls prepare() before the objects layer exists,
 * then createBasicStuff() and, once the basics are in place, createAdvancedStuff().
 */
public abstract class AbstractLoadingProcess {

    protected LoadingManager loadingManager;
    protected GameController gameController;
    protected LoadingParameters loadingParameters;


    public AbstractLoadingProcess(LoadingManager loadingManager) {
        this.loadingManager = loadingManager;
        gameController = loadingManager.yioGdxGame.gameController;
        loadingParameters = null;
    }


    public abstract void prepare();


    public abstract void createBasicStuff();


    public abstract void createAdvancedStuff();


    protected ObjectsLayer getObjectsLayer() {
        return gameController.objectsLayer;
    }


    protected void initGameMode(GameMode gameMode) {
        gameController.setGameMode(gameMode);
    }


    /**
     * Runs in prepare(), before the camera and the objects layer are created, since both read the
     * level bounds.
     */
    protected void initLevelSize(LevelSize levelSize) {
        gameController.sizeManager.initLevelSize(levelSize);
    }


    public void setLoadingParameters(LoadingParameters loadingParameters) {
        this.loadingParameters = loadingParameters;
    }
}
