/*
 * Runs a fixed number of AI-only, two-faction skirmishes on random seeds and reports how the money
 * of the city at index 0 changes over each match. move is a state machine called once per frame:
 * it launches a match, waits until the game view covers the screen and raises the speed, then
 * samples money until match time reaches DURATION. Each finished run is stored in resultsList.
 * After SIMULATIONS runs it prints the money tables, the averages, the per-sample success rates
 * and the contract counts. The contract counters are shared by all runs and are reset only in
 * execute.
 */
package yio.tro.meow.game.tests;

import java.util.ArrayList;
import java.util.Iterator;

import yio.tro.meow.SoundManager;
import yio.tro.meow.SoundType;
import yio.tro.meow.Yio;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.general.Difficulty;
import yio.tro.meow.game.general.LevelSize;
import yio.tro.meow.game.general.ai.AiFactionWorker;
import yio.tro.meow.game.general.ai.AiSelfBlockDetector;
import yio.tro.meow.game.general.economics.Contract;
import yio.tro.meow.game.loading.LoadingParameters;
import yio.tro.meow.game.loading.LoadingType;
import yio.tro.meow.menu.scenes.Scenes;

public class TestAiViability extends AbstractTest {

    /**
     * Number of money samples taken per run, and also the number of columns printed in each table.
     */
    public static final int DURATION = 12;
    public static final int SIMULATIONS = 40;
    int step;
    int launches;
    ArrayList<TavResults> resultsList;
    TavResults currentResults;
    /**
     * Counts failed contracts by each contract's aiDebugData value, with four slots for values 0
     * to 3.
     */
    int[] failedContracts;
    int takenContracts;
    int completedContracts;


    @Override
    protected void execute() {
        // Resets every counter, so running the test a second time starts again from zero.
        step = 0;
        launches = 0;
        resultsList = new ArrayList<>();
        failedContracts = new int[4];
        takenContracts = 0;
        completedContracts = 0;
        Scenes.notification.show("Test started");
    }


    @Override
    public String getName() {
        return "AI viability";
    }


    @Override
    public boolean isInstant() {
        return false;
    }


    @Override
    public void move() {
        switch (step) {
            default:
            case 0:
                launchSimulation();
                step++;
                break;
            case 1:
                // Waits for the loaded match to fill the screen before raising the speed; step
                // stays at 1 until then.
                if (gameController.yioGdxGame.gameView.coversAllScreen()) {
                    gameController.speedManager.setCurrentSpeed(100);
                    step++;
                }
                break;
            case 2:
                // Counts whole blocks of 60 units of match time. One sample is added per move call
                // while the list is shorter than this count, so a jump from 3 to 5 adds its
                // samples over two calls. Reaching DURATION ends the run at once, so a run can
                // hold fewer than DURATION samples.
                int runningTime = getObjectsLayer().timeSinceMatchStarted / 60;
                if (currentResults.money.size() < runningTime) {
                    currentResults.money.add(getCurrentMoney());
                }
                if (runningTime >= DURATION) {
                    // step is reset before the callback, so the next move launches another match
                    // unless the callback sets it to -1 after the last run.
                    step = 0;
                    onTargetTimeReached();
                }
                break;
        }
    }


    private void onTargetTimeReached() {
        resultsList.add(currentResults);
        // Checks the first AI worker for a self-block and plays an alert when one is found; the
        // result is not stored.
        boolean selfBlock = detectSelfBlock();
        if (selfBlock) {
            SoundManager.getSound(SoundType.alert3).play();
        }
        // launches is counted when a match starts, so equality here means the run that just
        // finished was the last one.
        if (launches == SIMULATIONS) {
            step = -1;
            end();
            onTestFinished();
        }
    }


    private void onTestFinished() {
        gameController.yioGdxGame.applyFullTransitionToUI();
        System.out.println();
        System.out.println("TestAiViability.onTestFinished");
        for (int i = 0; i < DURATION; i++) {
            System.out.print(fillWithSpaces("" + i, 8));
        }
        System.out.println();
        for (TavResults results : resultsList) {
            for (int money : results.money) {
                System.out.print(fillWithSpaces(Yio.getCompactValueString(money), 8));
            }
            System.out.println();
        }
        System.out.println("---");
        for (int i = 0; i < DURATION; i++) {
            System.out.print(fillWithSpaces(Yio.getCompactValueString((int) calculateAverageMoney(i)), 8));
        }
        System.out.println();
        for (int i = 0; i < DURATION; i++) {
            System.out.print(fillWithSpaces(calculateSuccessRate(i) + "%", 8));
        }
        System.out.println();
        System.out.println("---");
        System.out.println(getFinishMessage());
        System.out.println("Contract success rate: " + calculateContractSuccessRate() + "% (" + completedContracts + "/" + takenContracts + ")");
    }


    /**
     * Averages one sample index over the runs that have that sample. For runs [10, 20] and [30],
     * index 0 gives 20 and index 1 gives 20.
     */
    float calculateAverageMoney(int index) {
        int counter = 0;
        float sum = 0;
        for (TavResults results : resultsList) {
            if (results.money.size() <= index) continue;
            sum += results.money.get(index);
            counter++;
        }
        if (counter == 0) return 0;
        return sum / counter;
    }


    /**
     * Percentage truncated to an int, so 7 completed out of 9 taken gives 77.
     */
    int calculateContractSuccessRate() {
        return (int) ((float) completedContracts / takenContracts * 100);
    }


    /**
     * Share of runs whose money stayed non-negative up to the given sample, truncated; 37 of 40
     * runs gives 92.
     */
    int calculateSuccessRate(int index) {
        if (resultsList.size() == 0) return 0;
        float value = 0;
        for (TavResults results : resultsList) {
            if (!isSuccessful(results, index)) continue;
            value++;
        }
        return (int) (value / resultsList.size() * 100);
    }


    /**
     * Pads on the left with spaces so the columns line up; a longer input comes back unchanged.
     */
    String fillWithSpaces(String input, int targetLength) {
        while (input.length() < targetLength) {
            input = " " + input;
        }
        return input;
    }


    /**
     * index is clamped to the last sample, so a short run is judged on all the samples it has, and
     * an empty list clamps to -1 and counts as a success. For [5, -2, 3], index 0 succeeds while
     * index 1 or 2 fails.
     */
    boolean isSuccessful(TavResults results, int index) {
        ArrayList<Integer> money = results.money;
        index = Math.min(index, money.size() - 1);
        for (int i = 0; i <= index; i++) {
            int value = money.get(i);
            if (value < 0) return false;
        }
        return true;
    }


    boolean detectSelfBlock() {
        AiFactionWorker aiFactionWorker = getObjectsLayer().aiManager.mapWorkers.get(0);
        AiSelfBlockDetector selfBlockDetector = new AiSelfBlockDetector(aiFactionWorker);
        return selfBlockDetector.performCheck();
    }


    private int getCurrentMoney() {
        return getObjectsLayer().factionsManager.getCityData(0).money;
    }


    void launchSimulation() {
        launches++;
        System.out.println("TestCheckStability.launchSimulation: " + launches);
        currentResults = new TavResults();
        // Each run gets a fresh random seed, so every match is generated from a different seed.
        long seed = Math.abs(YioGdxGame.random.nextLong());
        gameController.yioGdxGame.applyFullTransitionToUI();
        LoadingParameters loadingParameters = new LoadingParameters();
        loadingParameters.setSeed(seed);
        loadingParameters.setLevelSize(LevelSize.average);
        loadingParameters.setDifficulty(Difficulty.normal);
        loadingParameters.setFactionsQuantity(2);
        loadingParameters.setFlyUp(true);
        loadingParameters.setAiOnly(true);
        gameController.yioGdxGame.loadingManager.startInstantly(LoadingType.skirmish, loadingParameters);
        gameController.yioGdxGame.gameView.appearFactor.setValue(0.6);
        Scenes.notification.show("" + launches + "/" + SIMULATIONS);
    }


    /**
     * aiDebugData is used directly as the index into failedContracts, so it must lie between 0 and
     * 3.
     */
    public void onContractFailed(Contract contract) {
        failedContracts[contract.aiDebugData]++;
    }


    public void onContractTaken(Contract contract) {
        takenContracts++;
    }


    public void onContractCompleted(Contract contract) {
        completedContracts++;
    }
}
