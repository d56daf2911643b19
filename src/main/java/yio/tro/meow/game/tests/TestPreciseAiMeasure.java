/*
 * Runs a batch of AI-only skirmish matches headlessly and prints statistics on how the AI's
 * economy fares. execute() loops launchSimulation and performSingleSimulation, which ticks the
 * game until DURATION minutes pass while populateResults samples money and mid-game snapshots into
 * currentResults. onTargetTimeReached then adds end-of-run measures and files the record in
 * resultsList. onTestFinished prints tables and comparisons that split runs into winners and
 * losers with isSuccessful, then exits the JVM. The public on* callbacks feed contract and stuck
 * counters into the current run's record.
 */
package yio.tro.meow.game.tests;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import yio.tro.meow.Yio;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.game.general.Difficulty;
import yio.tro.meow.game.general.GameController;
import yio.tro.meow.game.general.LevelSize;
import yio.tro.meow.game.general.ai.AiFactionWorker;
import yio.tro.meow.game.general.ai.AiSelfBlockDetector;
import yio.tro.meow.game.general.city.BTraits;
import yio.tro.meow.game.general.city.BType;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.game.general.city.DemandManager;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.game.general.city.MineralsManager;
import yio.tro.meow.game.general.economics.Contract;
import yio.tro.meow.game.loading.LoadingParameters;
import yio.tro.meow.game.loading.LoadingType;

public class TestPreciseAiMeasure extends AbstractTest{

    /**
     * Number of matches run back to back, and the denominator of the progress bar.
     */
    public static final int SIMULATIONS = 500;
    /**
     * Minimum printed width of each table column, so per-minute values line up under the minute
     * indexes.
     */
    public static final int COLUMN_WIDTH = 8;
    /**
     * Match length in whole game minutes, and also the number of columns in the money, average and
     * win-rate tables.
     */
    public static final int DURATION = 12;
    /**
     * Matches started so far, counted in launchSimulation and used only to size the progress bar.
     */
    int launches;
    ArrayList<TavResults> resultsList;
    /**
     * takenContracts and completedContracts accumulate over all runs, unlike the per-run counts
     * kept in TavResults.
     */
    int takenContracts;
    int completedContracts;
    /**
     * Starts at -1 in execute so the very first call redraws, even though that call has zero
     * filled bars.
     */
    int previousBars;
    /**
     * Record of the match in progress, replaced by launchSimulation and handed to resultsList by
     * onTargetTimeReached.
     */
    TavResults currentResults;


    private void checkToShowProgress() {
        // Maps finished launches onto 60 bars, e.g. 250 of 500 launches gives 30 bars; the console
        // is redrawn only when this count changes, at most 61 times per test.
        int bars = (int) (launches / (float) SIMULATIONS * 60);
        if (bars == previousBars) return;
        previousBars = bars;
        clearConsole();
        System.out.println("      " + generateProgressBar(bars, 60));
        System.out.println("      " + generateProgressBar(bars, 60));
        System.out.println(generateEmptyScreen(7));
    }


    private void clearConsole() {
        System.out.println(generateEmptyScreen(5));
    }


    private ArrayList<Building> getBuildings() {
        // Every per-run measure reads faction 0, the single faction that launchSimulation
        // requests.
        return getObjectsLayer().factionsManager.getBuildings(0);
    }


    private int getCurrentMoney() {
        return getObjectsLayer().factionsManager.getCityData(0).money;
    }


    private void onTargetTimeReached() {
        // These readings describe the board at the moment the loop passes DURATION, and must be
        // filed before launchSimulation replaces currentResults.
        currentResults.selfBlockDetected = detectSelfBlock();
        updateSpecialtyDistribution();
        currentResults.extractionDemand = calculateCurrentExtractionDemand();
        currentResults.normalizedExtractionDemand = calculateNormalizedExtractionDemand();
        currentResults.factoriesWithoutSpecialty = countFactoriesWithoutSpecialty();
        resultsList.add(currentResults);
    }


    private void onTestFinished() {
        System.out.println();
        System.out.println("TestPreciseAiMeasure.onTestFinished");
        // Calls end() before any printing, then prints the report sections in a fixed order and
        // terminates the process with System.exit(0).
        end();
        printIndexes();
        System.out.println();
        printMoneyTable();
        System.out.println("---");
        printAverage();
        System.out.println();
        printWinRate();
        System.out.println();
        System.out.println("---");
        System.out.println(getFinishMessage());
        printContractsInfo();
        printSelfBlockInfo();
        printContractsTakenComparison();
        printDemandComparison();
        printDowntimeComparison();
        System.exit(0);
    }


    private void performSingleSimulation() {
        // Basic demand is sampled once, straight after loading and before the first tick.
        launchSimulation();
        updateBasicDemand();
        while (true) {
            // Each pass advances the shared tick counter, then runs the logic step before the
            // visual step.
            GameController.tick++;
            getObjectsLayer().moveActually();
            getObjectsLayer().moveVisually();

            // Dividing the match time by 60 gives whole elapsed minutes.
            int minute = getObjectsLayer().timeSinceMatchStarted / 60;
            // Sampling happens before the exit check, so the tick that reaches minute 12 still
            // records the final money value.
            populateResults(minute);
            if (minute >= DURATION) break;
        }
        onTargetTimeReached();
    }


    private void populateResults(int minute) {
        // money is recorded once per elapsed minute
        if (currentResults.money.size() < minute) {
            currentResults.money.add(getCurrentMoney());
        }
        // Each snapshot is taken on the first tick of its minute, because the -1 check blocks
        // later overwrites: production and extraction at minute 6, reputation at 3, downtime at 5.
        if (minute == 6) {
            if (currentResults.midGameProduction == -1) {
                currentResults.midGameProduction = calculateCurrentProduction();
                currentResults.midGameExtraction = calculateCurrentExtraction();
            }
        }
        if (minute == 3) {
            if (currentResults.midGameReputation == -1) {
                currentResults.midGameReputation = getCurrentReputation();
            }
        }
        if (minute == 5) {
            if (currentResults.midGameDowntime == -1) {
                currentResults.midGameDowntime = getCurrentDowntime();
            }
        }
    }


    private void printAverage() {
        for (int minute = 0; minute < DURATION; minute++) {
            // Column i averages money index i over all runs and truncates it to an int before
            // compact formatting.
            System.out.print(fillWithSpaces(Yio.getCompactValueString((int) calculateAverageMoney(minute))));
        }
    }


    private void printContractsInfo() {
        // Totals span every run, so the rate mixes contracts from all matches.
        System.out.println("Contract success rate: " + calculateContractSuccessRate() + "% (" + completedContracts + "/" + takenContracts + ")");
    }


    private void printContractsTakenComparison() {
        // Each comparison printer calls its average with false for runs that went negative and
        // true for runs that stayed non-negative.
        float loserValue = calculateAverageContractsTaken(false);
        float winnerValue = calculateAverageContractsTaken(true);
        System.out.println("Contracts taken (loser vs winner): " + loserValue + " - " + winnerValue);
    }


    private void printDemandComparison() {
        double loserValue = calculateAverageBasicDemand(false);
        double winnerValue = calculateAverageBasicDemand(true);
        System.out.println("Basic demand (loser vs winner): " + loserValue + " - " + winnerValue);
    }


    private void printDowntimeComparison() {
        double loserValue = calculateAverageDowntime(false);
        double winnerValue = calculateAverageDowntime(true);
        System.out.println("AI Downtime (loser vs winner): " + loserValue + " - " + winnerValue);
    }


    private void printExtractionDemandComparison() {
        double loserValue = calculateAverageExtractionDemand(false);
        double winnerValue = calculateAverageExtractionDemand(true);
        System.out.println("Average extraction weight (loser vs winner): " + loserValue + " - " + winnerValue);
        loserValue = calculateAverageNormalizedExtractionDemand(false);
        winnerValue = calculateAverageNormalizedExtractionDemand(true);
        System.out.println("Normalized extraction weight (loser vs winner): " + loserValue + " - " + winnerValue);
    }


    private void printFactoriesWithoutSpecialty() {
        double loserValue = calculateAverageFactoriesWithoutSpecialty(false);
        double winnerValue = calculateAverageFactoriesWithoutSpecialty(true);
        System.out.println("Factories without specialty (loser vs winner): " + loserValue + " - " + winnerValue);
    }


    private void printFastestLosers() {
        ArrayList<TavResults> reversedList = new ArrayList<>(resultsList);
        for (TavResults results : reversedList) {
            // Index 11 is the last money sample of a 12-minute run, and it becomes the sort key.
            results.comparisonValue = results.money.get(11);
        }
        // Sorting a copy leaves resultsList in run order; the first five entries after sorting are
        // printed as the worst cases, which needs at least five runs.
        Collections.sort(reversedList);
        System.out.print("Worst results, seed:    ");
        for (int i = 0; i < 5; i++) {
            TavResults worstResult = reversedList.get(i);
            System.out.print(fillWithSpaces("" + worstResult.seed, 12));
        }
        System.out.println();
        System.out.print("Worst results, AI seed: ");
        for (int i = 0; i < 5; i++) {
            TavResults worstResult = reversedList.get(i);
            System.out.print(fillWithSpaces("" + worstResult.aiSeed, 12));
        }
        System.out.println();
    }


    private void printFirstContractTimeComparison() {
        int loserValue = calculateAverageFirstContractTime(false);
        int winnerValue = calculateAverageFirstContractTime(true);
        System.out.println("First contract time (loser vs winner): " + loserValue + " - " + winnerValue);
    }


    private void printIndexes() {
        for (int minute = 0; minute < DURATION; minute++) {
            // Header row: the minute index printed above each money column.
            System.out.print(fillWithSpaces("" + minute));
        }
    }


    private void printMidGameComparison() {
        double loserExtractionValue = calculateAverageMidGameExtraction(false);
        double winnerExtractionValue = calculateAverageMidGameExtraction(true);
        double loserProductionValue = calculateAverageMidGameProduction(false);
        double winnerProductionValue = calculateAverageMidGameProduction(true);
        System.out.println("Mid game extraction (loser vs winner): " + loserExtractionValue + " - " + winnerExtractionValue);
        System.out.println("Mid game production (loser vs winner): " + loserProductionValue + " - " + winnerProductionValue);
    }


    private void printMoneyTable() {
        for (TavResults tavResults : resultsList) {
            // One row per run, each cell the compact string of one per-minute money sample.
            for (int money : tavResults.money) {
                System.out.print(fillWithSpaces(Yio.getCompactValueString(money)));
            }
            System.out.println();
        }
    }


    private void printReputationComparison() {
        double loserValue = calculateAverageReputation(false);
        double winnerValue = calculateAverageReputation(true);
        System.out.println("Mid game reputation (loser vs winner): " + loserValue + " - " + winnerValue);
    }


    private void printSelfBlockInfo() {
        System.out.println("Self block: " + calculateSelfBlockPercentage() + "% with winRate " + calculateSelfBlockWinRate() + "%");
    }


    private void printSpecialtyDistribution() {
        double[] loserDistribution = normalize(generateSpecialtyDistribution(false));
        double[] winnerDistribution = normalize(generateSpecialtyDistribution(true));
        System.out.println("Specialties (loser vs winner): " + Arrays.toString(loserDistribution) + " - " + Arrays.toString(winnerDistribution));
    }


    private void printStuckCorrelation() {
        double loserValue = calculateAverageStuckCounter(false);
        double winnerValue = calculateAverageStuckCounter(true);
        System.out.println("AI stuck (loser vs winner): " + loserValue + " - " + winnerValue);
    }


    private void printWinRate() {
        for (int minute = 0; minute < DURATION; minute++) {
            // Column m shows the share of runs whose money stayed non-negative up to sample m,
            // e.g. 450 of 500 runs prints 90%.
            System.out.print(fillWithSpaces(calculateSuccessRate(minute) + "%"));
        }
    }


    private void updateBasicDemand() {
        DemandManager demandManager = getObjectsLayer().demandManager;
        int count = 0;
        for (MineralType type : MineralsManager.basicTypes) {
            // A basic mineral is counted when its profit multiplier is at least 1; types below 1
            // are skipped.
            boolean demand = demandManager.getProfitMultiplier(type) < 1;
            if (demand) continue;
            count++;
        }
        currentResults.basicDemand = count;
    }


    private void updateSpecialtyDistribution() {
        for (Building building : getBuildings()) {
            if (building.isNot(BType.factory)) continue;
            int specialtyIndex = building.specialty;
            // Factories with specialty -1 have none and are left out; any other value is used
            // directly as an index into the run's distribution array.
            if (specialtyIndex == -1) continue;
            currentResults.specialtyDistribution[specialtyIndex]++;
        }
    }


    float calculateAverageBasicContractsTaken(boolean mode) {
        // The float count keeps sum / countF a float division, so the average is not truncated
        // before rounding.
        int sum = 0;
        float countF = 0;
        for (TavResults tavResults : resultsList) {
            // Mode selects the group, true for successful runs and false for the others, according
            // to isSuccessful over the full duration.
            if (isSuccessful(tavResults) != mode) continue;
            countF++;
            sum += tavResults.basicContractsTaken;
        }
        return (float) Yio.roundUp(sum / countF);
    }


    double calculateAverageBasicDemand(boolean mode) {
        double sum = 0;
        int count = 0;
        for (TavResults tavResults : resultsList) {
            if (isSuccessful(tavResults) != mode) continue;
            count++;
            sum += tavResults.basicDemand;
        }
        // With no run in the selected group this is 0/0 in double arithmetic, which gives NaN.
        return Yio.roundUp(sum / (double) count);
    }


    float calculateAverageContractsTaken(boolean mode) {
        int sum = 0;
        float countF = 0;
        for (TavResults tavResults : resultsList) {
            if (isSuccessful(tavResults) != mode) continue;
            countF++;
            sum += tavResults.contractsTaken;
        }
        return (float) Yio.roundUp(sum / countF);
    }


    double calculateAverageDowntime(boolean mode) {
        double sum = 0;
        int count = 0;
        for (TavResults tavResults : resultsList) {
            if (isSuccessful(tavResults) != mode) continue;
            count++;
            sum += tavResults.midGameDowntime;
        }
        return Yio.roundUp(sum / (double) count);
    }


    double calculateAverageExtractionDemand(boolean mode) {
        double sum = 0;
        int count = 0;
        for (TavResults tavResults : resultsList) {
            if (isSuccessful(tavResults) != mode) continue;
            count++;
            sum += tavResults.extractionDemand;
        }
        return Yio.roundUp(sum / (double) count);
    }


    double calculateAverageFactoriesWithoutSpecialty(boolean mode) {
        double sum = 0;
        int count = 0;
        for (TavResults tavResults : resultsList) {
            if (isSuccessful(tavResults) != mode) continue;
            count++;
            sum += tavResults.factoriesWithoutSpecialty;
        }
        return Yio.roundUp(sum / (double) count);
    }


    int calculateAverageFirstContractTime(boolean mode) {
        double sum = 0;
        int count = 0;
        for (TavResults tavResults : resultsList) {
            if (isSuccessful(tavResults) != mode) continue;
            count++;
            sum += tavResults.firstContractTime;
        }
        // Unlike the other averages, this one is truncated to an int instead of rounded.
        return (int) (sum / (double) count);
    }


    double calculateAverageMidGameExtraction(boolean mode) {
        double sum = 0;
        int count = 0;
        for (TavResults tavResults : resultsList) {
            if (isSuccessful(tavResults) != mode) continue;
            count++;
            sum += tavResults.midGameExtraction;
        }
        return Yio.roundUp(sum / (double) count);
    }


    double calculateAverageMidGameProduction(boolean mode) {
        double sum = 0;
        int count = 0;
        for (TavResults tavResults : resultsList) {
            if (isSuccessful(tavResults) != mode) continue;
            count++;
            sum += tavResults.midGameProduction;
        }
        return Yio.roundUp(sum / (double) count);
    }


    float calculateAverageMoney(int minute) {
        int count = 0;
        float sum = 0;
        for (TavResults tavResults : resultsList) {
            // Runs with too few samples are skipped rather than counted as zero; if no run has the
            // index, the result is 0.
            if (tavResults.money.size() <= minute) continue;
            sum += tavResults.money.get(minute);
            count++;
        }
        if (count == 0) return 0;
        return sum / count;
    }


    double calculateAverageNormalizedExtractionDemand(boolean mode) {
        double sum = 0;
        int count = 0;
        for (TavResults tavResults : resultsList) {
            if (isSuccessful(tavResults) != mode) continue;
            count++;
            sum += tavResults.normalizedExtractionDemand;
        }
        return Yio.roundUp(sum / (double) count);
    }


    double calculateAverageReputation(boolean mode) {
        double sum = 0;
        int count = 0;
        for (TavResults tavResults : resultsList) {
            if (isSuccessful(tavResults) != mode) continue;
            count++;
            sum += tavResults.midGameReputation;
        }
        return Yio.roundUp(sum / (double) count);
    }


    double calculateAverageStuckCounter(boolean mode) {
        double sum = 0;
        int count = 0;
        for (TavResults tavResults : resultsList) {
            if (isSuccessful(tavResults) != mode) continue;
            count++;
            sum += tavResults.aiStuckCounter;
        }
        return Yio.roundUp(sum / (double) count);
    }


    int calculateContractSuccessRate() {
        // Float division: 3 completed of 4 taken gives 75; with no contracts taken the quotient is
        // NaN, and casting NaN to int yields 0.
        return (int) ((float) completedContracts / takenContracts * 100);
    }


    int calculateCurrentExtraction() {
        int count = 0;
        for (Building building : getBuildings()) {
            // Only extractors that report isActive count toward the mid-game extraction figure.
            if (!building.isExtractor()) continue;
            if (!building.isActive()) continue;
            count++;
        }
        return count;
    }


    float calculateCurrentExtractionDemand() {
        float sum = 0;
        int count = 0;
        for (Building building : getBuildings()) {
            if (!building.isExtractor()) continue;
            // Averages demand weight over every extractor, active or not, using the mineral each
            // extractor type yields; with no extractors the result is 0/0, which is NaN.
            count++;
            MineralType mineralType = BTraits.getExtractedMineralType(building.type);
            sum += getObjectsLayer().demandManager.getWeight(mineralType);
        }
        return sum / count;
    }


    int calculateCurrentProduction() {
        int count = 0;
        for (Building building : getBuildings()) {
            if (building.isNot(BType.factory)) continue;
            count++;
        }
        return count;
    }


    float calculateNormalizedExtractionDemand() {
        float rawValue = calculateCurrentExtractionDemand();
        float minWeight = getObjectsLayer().demandManager.getMinWeight();
        // Rescales the average weight into the span between the manager's minimum and maximum
        // weights, e.g. raw 1.5 with min 1 and max 2 gives 0.5.
        return (rawValue - minWeight) / (getObjectsLayer().demandManager.getMaxWeight() - minWeight);
    }


    int calculateSelfBlockPercentage() {
        int count = 0;
        for (TavResults tavResults : resultsList) {
            if (!tavResults.selfBlockDetected) continue;
            count++;
        }
        // Truncating percentage of runs flagged as self-blocked, e.g. 37 of 500 gives 7.4 and
        // prints 7.
        return (int) ((float) count / resultsList.size() * 100);
    }


    int calculateSelfBlockWinRate() {
        // The empty-list guard covers only resultsList; if no run was self-blocked, totalCases is
        // 0, the float division gives NaN, and the cast returns 0.
        if (resultsList.size() == 0) return 0;
        float totalCases = 0;
        float successCount = 0;
        for (TavResults tavResults : resultsList) {
            if (!tavResults.selfBlockDetected) continue;
            totalCases++;
            if (!isSuccessful(tavResults)) continue;
            successCount++;
        }
        // Share of self-blocked runs that still counted as successful.
        return (int) (successCount / totalCases * 100);
    }


    int calculateSuccessRate(int minute) {
        if (resultsList.size() == 0) return 0;
        float successCount = 0;
        for (TavResults tavResults : resultsList) {
            if (!isSuccessful(tavResults, minute)) continue;
            successCount++;
        }
        // Truncating percentage, e.g. 333 of 500 gives 66.6 and prints 66.
        return (int) (successCount / (float) resultsList.size() * 100);
    }


    int countFactoriesWithoutSpecialty() {
        int result = 0;
        for (Building building : getBuildings()) {
            if (building.isNot(BType.factory)) continue;
            if (building.hasSpecialty()) continue;
            result++;
        }
        return result;
    }


    boolean detectSelfBlock() {
        // Checks faction 0's AI worker with a new detector built for this single end-of-run check.
        AiFactionWorker aiFactionWorker = getObjectsLayer().aiManager.mapWorkers.get(0);
        AiSelfBlockDetector aiSelfBlockDetector = new AiSelfBlockDetector(aiFactionWorker);
        return aiSelfBlockDetector.performCheck();
    }


    @Override
    protected void execute() {
        // Counters and results are reset, so all figures cover only this invocation; laws are
        // switched off through the debug flag for every match.
        launches = 0;
        resultsList = new ArrayList<>();
        takenContracts = 0;
        completedContracts = 0;
        previousBars = -1;
        DebugFlags.disableLaws = true;

        for (int i = 0; i < SIMULATIONS; i++) {
            performSingleSimulation();
        }

        onTestFinished();
    }


    String fillWithSpaces(String initialValue) {
        return fillWithSpaces(initialValue, COLUMN_WIDTH);
    }


    String fillWithSpaces(String initialValue, int minLength) {
        String value = initialValue;
        // Pads on the left to right-align, e.g. "42" at width 8 becomes six spaces then "42";
        // strings already that long come back unchanged.
        while (value.length() < minLength) {
            value = " " + value;
        }
        return value;
    }


    String generateEmptyScreen(int height) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < height; i++) {
            // Each blank line is written as CRLF, and the println that prints the result adds one
            // more line break.
            builder.append("\r\n");
        }
        return builder.toString();
    }


    String generateProgressBar(int filled, int total) {
        StringBuilder builder = new StringBuilder();
        // Bars are filled cells followed by dashes and a closing pair of solid cells; filled must
        // not exceed total, or no dashes are drawn.
        int empty = total - filled;
        for (int i = 0; i < filled; i++) builder.append("█");
        for (int i = 0; i < empty; i++) builder.append("-");
        return builder.append("██").toString();
    }


    int[] generateSpecialtyDistribution(boolean mode) {
        // Fixed width of 7, which assumes each run's specialtyDistribution holds at least seven
        // slots.
        int[] result = new int[7];
        for (TavResults tavResults : resultsList) {
            if (isSuccessful(tavResults) != mode) continue;
            for (int j = 0; j < result.length; j++) {
                result[j] += tavResults.specialtyDistribution[j];
            }
        }
        return result;
    }


    double getAverageValue(int[] array) {
        double sum = 0;
        for (int i = 0; i < array.length; i++) {
            sum += array[i];
        }
        // An empty array makes this 0/0, which is NaN.
        return sum / array.length;
    }


    int getBankruptcyMinute(TavResults tavResults) {
        for (int i = 0; i < tavResults.money.size(); i++) {
            Integer value = tavResults.money.get(i);
            // Uses <= 0, so a sample of exactly zero counts as bankrupt here, while isSuccessful
            // fails a run only on negatives.
            if (value <= 0) return i;
        }
        // 99 marks a run that never reached zero and sorts after every real minute.
        return 99;
    }


    int getCurrentDowntime() {
        int count = 0;
        for (Building building : getBuildings()) {
            if (building.isNot(BType.factory)) continue;
            float factor = building.processFactor.getValue();
            // A factory counts as idle unless its process factor lies strictly between 0 and 1, so
            // both 0 and values of 1 or more are counted.
            if (factor > 0 && factor < 1) continue;
            count++;
        }
        return count;
    }


    int getCurrentReputation() {
        return getObjectsLayer().factionsManager.getCityData(0).reputation;
    }


    @Override
    public String getName() {
        return "Precise AI measure";
    }


    int getWorstResultIndex(ArrayList<TavResults> list) {
        // Returns the index of the run that went bankrupt earliest, keeping the first on ties and
        // returning -1 for an empty list.
        int res = -1;
        int moneyIndex = 99;
        for (int i = 0; i < list.size(); i++) {
            TavResults tavResults = list.get(i);
            int mi = getBankruptcyMinute(tavResults);
            if (res == -1 || mi < moneyIndex) {
                res = i;
                moneyIndex = mi;
            }
        }
        return res;
    }


    @Override
    public boolean isInstant() {
        return true;
    }


    boolean isSuccessful(TavResults tavResults) {
        // Uses the last minute index, so with 12 samples all indices 0 to 11 are checked.
        return isSuccessful(tavResults, DURATION - 1);
    }


    // a run counts as successful if money never went negative up to the given minute
    boolean isSuccessful(TavResults tavResults, int minute) {
        ArrayList<Integer> money = tavResults.money;
        // Clamping to the last index lets shorter runs be judged on the samples they have; e.g.
        // minute 11 with 5 samples checks indices 0 to 4, and an empty list checks nothing and
        // counts as success.
        int n = Math.min(minute, money.size() - 1);
        for (int i = 0; i <= n; i++) {
            Integer value = money.get(i);
            if (value < 0) return false;
        }
        return true;
    }


    void launchSimulation() {
        launches++;
        checkToShowProgress();

        currentResults = new TavResults();
        // abs keeps the level seed non-negative for most draws, and it is stored so a run can be
        // reported and reproduced.
        int seed = Math.abs(YioGdxGame.random.nextInt());
        gameController.yioGdxGame.applyFullTransitionToUI();

        LoadingParameters loadingParameters = new LoadingParameters();
        loadingParameters.setSeed(seed);
        loadingParameters.setLevelSize(LevelSize.average);
        loadingParameters.setDifficulty(Difficulty.hard);
        loadingParameters.setFactionsQuantity(1);
        loadingParameters.setFlyUp(true);
        loadingParameters.setAiOnly(true);

        // The skirmish loads synchronously, so the AI manager's seed can be read right after this
        // call.
        gameController.yioGdxGame.loadingManager.startInstantly(LoadingType.skirmish, loadingParameters);
        currentResults.seed = seed;
        currentResults.aiSeed = getObjectsLayer().aiManager.seed;
    }


    double[] normalize(int[] inputArray) {
        double[] res = new double[inputArray.length];
        double averageValue = getAverageValue(inputArray);
        for (int i = 0; i < res.length; i++) {
            // Each count is divided by the mean of the array and rounded with Yio.roundUp, e.g.
            // counts 1 and 3 with mean 2 give 0.5 and 1.5.
            res[i] = Yio.roundUp(inputArray[i] / averageValue);
        }
        return res;
    }


    public void onAiGotStuck(int factionIndex) {
        // Stalls of any faction other than 0 are ignored.
        if (factionIndex != 0) return;
        currentResults.aiStuckCounter++;
    }


    public void onContractCompleted(Contract contract) {
        completedContracts++;
    }


    public void onContractFailed(Contract contract) {

    }


    public void onContractTaken(Contract contract) {
        // The global counter feeds the success rate, while the per-run counts feed the winner
        // versus loser comparisons.
        takenContracts++;
        currentResults.contractsTaken++;
        if (MineralsManager.isBasic(contract.mineralType)) {
            currentResults.basicContractsTaken++;
        }
        // Only the first contract of a run sets this time, in the same match-time units that are
        // divided by 60 to get minutes.
        if (currentResults.firstContractTime == -1) {
            currentResults.firstContractTime = getObjectsLayer().timeSinceMatchStarted;
        }
    }
}
