/*
 * Restores a saved game from loadingParameters.levelCode. prepare parses that string with IwLaunch
 * to get the mode and size. createAdvancedStuff rebuilds the objects and the level name from the
 * same string, while the faction settings come from loadingParameters.
 */
package yio.tro.meow.game.loading.loading_processes;

import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.game.export.IwAdvancedStuff;
import yio.tro.meow.game.export.IwLaunch;
import yio.tro.meow.game.export.IwPmName;
import yio.tro.meow.game.loading.LoadingManager;

public class ProcessLoad extends AbstractLoadingProcess {

    /**
     * Kept from prepare, which reads its parsed gameMode and levelSize.
     */
    private IwLaunch iwLaunch;


    public ProcessLoad(LoadingManager loadingManager) {
        super(loadingManager);
    }


    @Override
    public void createAdvancedStuff() {
        String saveString = loadingParameters.levelCode;
        (new IwAdvancedStuff(gameController)).perform(saveString);
        new IwPmName(gameController).perform(saveString);
    }


    @Override
    public void createBasicStuff() {
        getObjectsLayer().factionsManager.setAiOnly(loadingParameters.aiOnly);
        // When the debug flag is set, this forces AI-only off regardless of the saved setting.
        if (DebugFlags.forceHumanOnLoad) getObjectsLayer().factionsManager.setAiOnly(false);
        getObjectsLayer().factionsManager.setFactionsQuantity(loadingParameters.factionsQuantity);
    }


    @Override
    public void prepare() {
        iwLaunch = new IwLaunch(gameController);
        iwLaunch.update(loadingParameters.levelCode);

        initGameMode(iwLaunch.gameMode);
        initLevelSize(iwLaunch.levelSize);
    }
}
