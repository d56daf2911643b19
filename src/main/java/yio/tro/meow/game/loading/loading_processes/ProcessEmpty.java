/*
 * Sets up a bare custom-mode level of average size. It ignores loadingParameters and creates no
 * factions or map content.
 */
package yio.tro.meow.game.loading.loading_processes;

import yio.tro.meow.game.general.GameMode;
import yio.tro.meow.game.general.LevelSize;
import yio.tro.meow.game.loading.LoadingManager;

public class ProcessEmpty extends AbstractLoadingProcess{

    public ProcessEmpty(LoadingManager loadingManager) {
        super(loadingManager);
    }


    @Override
    public void createAdvancedStuff() {

    }


    @Override
    public void createBasicStuff() {

    }


    @Override
    public void prepare() {
        initGameMode(GameMode.custom);
        initLevelSize(LevelSize.average);
    }
}
