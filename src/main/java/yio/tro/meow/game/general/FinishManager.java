/*
 * Watches a running match for victory or defeat and, after a delay, hands the outcome to the
 * results scene. The owner calls moveActually each logic step, and repeatApply periodically runs
 * apply, which tests the win conditions and then the loss condition. Either outcome builds a
 * SimulationResults snapshot from the game mode and progress storage, marks it as a victory or
 * not, and starts a 4000 ms ending phase with an optional notification. Once that time has passed
 * and the game is not paused, doFinish saves campaign or calendar progress, opens the results
 * scene and deletes the autosave.
 */
package yio.tro.meow.game.general;

import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.game.export.Encodeable;
import yio.tro.meow.game.general.campaign.CampaignManager;
import yio.tro.meow.game.general.city.CityData;
import yio.tro.meow.game.general.city.FactionsManager;
import yio.tro.meow.game.general.goals.GoalsManager;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.menu.scenes.gameplay.SceneSimulationResults;
import yio.tro.meow.stuff.RepeatYio;
import yio.tro.meow.stuff.calendar.CalendarManager;

public class FinishManager implements Encodeable{

    ObjectsLayer objectsLayer;
    /**
     * Stays null until a win or loss is detected; checkToSaveProgress, generateLevelName and
     * shouldShowNotification read it directly, so they may only run after
     * generateSimulationResults.
     */
    SimulationResults simulationResults;
    RepeatYio<FinishManager> repeatApply;
    boolean endingPhase;
    /**
     * Wall-clock time in milliseconds after which the ending phase may finish.
     */
    long targetTime;


    public FinishManager(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;

        simulationResults = null;
        endingPhase = false;
        targetTime = 0;

        initRepeats();
    }


    private void checkToFinishEndingPhase() {
        // The delay is measured in real time, so game speed does not shorten it. The pause check
        // holds the finish back even after the deadline, until the game is resumed.
        if (System.currentTimeMillis() < targetTime) return;
        if (getYioGdxGame().gamePaused) return;

        doFinish();
    }


    private void checkToLose() {
        // This runs even if checkToWin started the ending phase in the same pass. When both
        // conditions hold, the results are regenerated as a defeat and the timer restarts.
        if (DebugFlags.neverLose) return;
        if (objectsLayer.factionsManager.getHumanCityData().alive) return;

        generateSimulationResults();
        simulationResults.victory = false;
        startEndingPhase();
    }


    private void checkToSaveProgress() {
        // Only victories are persisted. Modes other than campaign and calendar match no case and
        // save nothing.
        if (!simulationResults.victory) return;
        if (simulationResults.gameMode == null) return;

        switch (simulationResults.gameMode) {
            case campaign:
                CampaignManager.getInstance().onLevelCompleted(simulationResults.levelIndex);
                break;
            case calendar:
                CalendarManager.getInstance().onCalendarDayCompleted(simulationResults);
                break;
        }
    }


    private void checkToShowNotification() {
        if (!shouldShowNotification()) return;

        String message = SceneSimulationResults.generateMessage(simulationResults);
        Scenes.notification.show(message);
    }


    private void checkToWin() {
        if (!areWinningConditionsSatisfied()) return;

        generateSimulationResults();
        simulationResults.victory = true;
        startEndingPhase();
    }


    private void doFinish() {
        // Progress is recorded before the UI switches to the results scene. Afterwards the
        // "autosave" entry is removed, so the finished match leaves no autosave behind.
        checkToSaveProgress();
        getYioGdxGame().applyFullTransitionToUI();
        Scenes.simulationResults.setSimulationResults(simulationResults);
        Scenes.simulationResults.create();
        getYioGdxGame().gameController.savesManager.removeItem("autosave");
    }


    private String generateLevelName() {
        // Relies on simulationResults.gameMode already being set. Campaign returns the level index
        // as text, so level 7 gives "7". Calendar is not listed, so it takes the default branch
        // and gets an empty string, like the other modes.
        switch (simulationResults.gameMode) {
            default:
            case skirmish:
            case editor:
            case custom:
                return "";
            case campaign:
                return "" + simulationResults.levelIndex;
        }
    }


    private void generateSimulationResults() {
        // A fresh snapshot replaces any earlier one. Calendar mode copies the date and campaign
        // mode copies the level index. The name is computed last because generateLevelName reads
        // the mode and the level index set above.
        simulationResults = new SimulationResults();

        simulationResults.setGameMode(objectsLayer.gameController.gameMode);
        ProgressDataStorage progress = objectsLayer.progressDataStorage;
        switch (simulationResults.gameMode) {
            default:
            case skirmish:
            case custom:
            case editor:
                break;
            case calendar:
                simulationResults.setYear(progress.year);
                simulationResults.setMonth(progress.month);
                simulationResults.setDay(progress.day);
                break;
            case campaign:
                simulationResults.setLevelIndex(progress.levelIndex);
                break;
        }

        simulationResults.setLevelName(generateLevelName());
    }


    private YioGdxGame getYioGdxGame() {
        return objectsLayer.gameController.yioGdxGame;
    }


    private void initRepeats() {
        // The repeat is driven by moveActually through repeatApply.move. On each trigger it calls
        // apply on the parent.
        repeatApply = new RepeatYio<FinishManager>(this, 60) {
            @Override
            public void performAction() {
                parent.apply();
            }
        };
    }


    void apply() {
        // Testing mode and editor mode skip every check. During the ending phase only the timer is
        // checked, so no further win or loss is evaluated.
        if (DebugFlags.testingModeEnabled) return;
        if (getYioGdxGame().gameController.gameMode == GameMode.editor) return;

        if (endingPhase) {
            checkToFinishEndingPhase();
            return;
        }

        checkToWin();
        checkToLose();
    }


    boolean areAllNonHumanFactionsDead() {
        FactionsManager factionsManager = objectsLayer.factionsManager;
        for (CityData cityData : factionsManager.mapCityData.values()) {
            // Human factions and dead cities are skipped, and the first living non-human city
            // returns false. With no non-human cities at all, the result is true.
            if (factionsManager.isHuman(cityData.faction)) continue;
            if (!cityData.alive) continue;

            return false;
        }

        return true;
    }


    boolean areWinningConditionsSatisfied() {
        // An active script blocks victory. If any goals exist, they alone decide the outcome.
        // Otherwise at least two factions are needed, so a single-faction map never wins by
        // elimination.
        if (objectsLayer.scriptsManager.isActive()) return false;

        GoalsManager goalsManager = objectsLayer.goalsManager;
        if (goalsManager.goals.size() > 0) {
            return goalsManager.areAllGoalsCompleted();
        }

        if (objectsLayer.factionsManager.factionsQuantity <= 1) return false;

        return areAllNonHumanFactionsDead();
    }


    public void doForceWinManually() {
        // This takes the same path as a natural win but skips every condition. Calling it during
        // an ending phase replaces the results and restarts the 4000 ms timer.
        generateSimulationResults();
        simulationResults.victory = true;
        startEndingPhase();
    }


    @Override
    public String encode() {
        return "-";
    }


    public boolean isInEndingPhase() {
        return endingPhase;
    }


    void moveActually() {
        // Editor matches never advance the repeat, so apply is not run from here.
        if (objectsLayer.gameController.gameMode == GameMode.editor) return;

        repeatApply.move();
    }


    public void onAdvancedStuffCreated() {

    }


    public void onBasicStuffCreated() {
        if (objectsLayer.gameController.gameMode == GameMode.editor) return;

    }


    public void onEndCreation() {

    }


    boolean shouldShowNotification() {
        // Victories always show a notification; defeats show one only in skirmish mode.
        if (simulationResults.victory) return true;
        return objectsLayer.gameController.gameMode == GameMode.skirmish;
    }


    void startEndingPhase() {
        endingPhase = true;
        targetTime = System.currentTimeMillis() + 4000;

        checkToShowNotification();
    }
}
