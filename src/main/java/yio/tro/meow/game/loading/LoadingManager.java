/*
 * Drives loading of a game as a sequence of steps numbered 0 to 6. startLoading records the type
 * and parameters, picks a loading process for the type and resets the step counter. Each move()
 * then runs one step and advances. Along the way it disposes the previous simulation, creates the
 * camera and objects layer, lets the process build basic and then advanced content, and notifies
 * the controller and view. The last step builds the menu overlay, may show goals, unpauses the
 * game and clears working. Callers either call move() repeatedly themselves or use startInstantly
 * to run every step at once.
 */
package yio.tro.meow.game.loading;

import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.game.general.GameController;
import yio.tro.meow.game.loading.loading_processes.AbstractLoadingProcess;
import yio.tro.meow.game.loading.loading_processes.ProcessCalendar;
import yio.tro.meow.game.loading.loading_processes.ProcessCampaignRandom;
import yio.tro.meow.game.loading.loading_processes.ProcessEditorCreate;
import yio.tro.meow.game.loading.loading_processes.ProcessEmpty;
import yio.tro.meow.game.loading.loading_processes.ProcessLoad;
import yio.tro.meow.game.loading.loading_processes.ProcessSkirmish;
import yio.tro.meow.game.view.GameView;
import yio.tro.meow.menu.MenuSwitcher;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.SceFactory;

public class LoadingManager {

    public YioGdxGame yioGdxGame;
    GameController gameController;
    public LoadingParameters launchParameters;
    public LoadingType previousType;
    int w, h;
    public boolean working;
    AbstractLoadingProcess currentProcess;
    public static final int STEPS = 6;
    /**
     * -1 before any load, 0 to 6 while working, and 7 after the last step has run.
     */
    public int currentStep;
    GameView gameView;


    public LoadingManager(GameController gameController) {
        this.gameController = gameController;
        yioGdxGame = gameController.yioGdxGame;
        gameView = yioGdxGame.gameView;
        w = gameController.w;
        h = gameController.h;
        working = false;
        currentProcess = null;
        currentStep = -1;
    }


    void disposePreviousSimulation() {
        // A null objects layer means nothing has been loaded yet, so there is nothing to dispose.
        if (gameController.objectsLayer == null) return;

        gameController.objectsLayer.dispose();
        SceFactory pHelper = SceFactory.getInstance();
        pHelper.dispose();
        System.gc();
    }


    /**
     * Runs all seven steps, 0 through 6, in one call. endCreation clears working during step 6,
     * which ends the loop.
     */
    public void startInstantly(LoadingType loadingType, LoadingParameters launchParameters) {
        startLoading(loadingType, launchParameters);
        while (working) {
            move();
        }
    }


    /**
     * Only builds the loading scene and hands it the type and parameters; no loading step runs
     * here.
     */
    public void createLoadingScene(LoadingType loadingType, LoadingParameters launchParameters) {
        yioGdxGame.applyFullTransitionToUI();
        Scenes.loading.create();
        Scenes.loading.setParameters(loadingType, launchParameters);
    }


    public void startLoading(LoadingType loadingType, LoadingParameters launchParameters) {
        previousType = loadingType;
        this.launchParameters = launchParameters;
        if (!DebugFlags.testingModeEnabled) System.out.println("Loading simulation...");
        working = true;
        currentStep = 0;
        currentProcess = null;
        // The process must exist before its parameters are set. createProcess always assigns one,
        // falling back to ProcessEmpty for any type without its own case.
        createProcess(loadingType);
        currentProcess.setLoadingParameters(launchParameters);
    }


    private void createProcess(LoadingType loadingType) {
        switch (loadingType) {
            case skirmish:
                currentProcess = new ProcessSkirmish(this);
                break;
            case campaign_random:
                currentProcess = new ProcessCampaignRandom(this);
                break;
            case load:
                currentProcess = new ProcessLoad(this);
                break;
            case editor_create:
                currentProcess = new ProcessEditorCreate(this);
                break;
            case calendar:
                currentProcess = new ProcessCalendar(this);
                break;
            default:
                currentProcess = new ProcessEmpty(this);
                break;
        }
    }


    public void move() {
        // Order matters. Step 0 disposes the old layer before defaults and prepare run, and step 1
        // creates the objects layer before the process builds basic stuff in step 2. Calls after
        // step 6 match no case and only increment currentStep.
        switch (currentStep) {
            case 0:
                disposePreviousSimulation();
                gameController.defaultValues();
                currentProcess.prepare();
                break;
            case 1:
                gameController.createCamera();
                gameController.createObjectsLayer();
                break;
            case 2:
                currentProcess.createBasicStuff();
                break;
            case 3:
                gameController.onBasicStuffCreated();
                break;
            case 4:
                gameView.onBasicStuffCreated();
                break;
            case 5:
                currentProcess.createAdvancedStuff();
                break;
            case 6:
                gameController.onAdvancedStuffCreated();
                prepareMenu();
                endCreation();
                break;
        }
        currentStep++;
    }


    private void prepareMenu() {
        MenuSwitcher.getInstance().createMenuOverlay();
        checkToShowGoals();
    }


    private void checkToShowGoals() {
        // The goals scene appears only when the level has goals and no script is running. A script
        // such as SmContainer7 creates that scene itself at its end.
        if (gameController.objectsLayer.goalsManager.goals.size() == 0) return;
        if (gameController.objectsLayer.scriptsManager.isActive()) return;

        Scenes.goals.create();
    }


    private void endCreation() {
        yioGdxGame.setGamePaused(false);
        gameController.onEndCreation();
        gameView.updateAnimationTexture();
        working = false;
    }
}
