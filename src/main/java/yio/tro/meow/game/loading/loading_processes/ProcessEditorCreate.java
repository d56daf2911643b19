/*
 * Starts the level editor: sets editor mode and the size taken from loadingParameters, and
 * generates no terrain, goals or scripts.
 */
package yio.tro.meow.game.loading.loading_processes;

import yio.tro.meow.game.general.GameMode;
import yio.tro.meow.game.loading.LoadingManager;

public class ProcessEditorCreate extends AbstractLoadingProcess{

    public ProcessEditorCreate(LoadingManager loadingManager) {
        super(loadingManager);
    }


    @Override
    public void createAdvancedStuff() {

    }


    @Override
    public void createBasicStuff() {
        // One faction with no city: the managers (contracts, economics menu) expect faction 0.
        getObjectsLayer().factionsManager.setFactionsQuantity(1);
    }


    @Override
    public void prepare() {
        initGameMode(GameMode.editor);
        initLevelSize(loadingParameters.levelSize);
    }
}
