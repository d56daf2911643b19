/*
 * Holds the numbers one AI test run records, filled in by the tests that create it and ordered by
 * comparisonValue so that a list of runs can be sorted with Collections.sort.
 */
package yio.tro.meow.game.tests;

import java.util.ArrayList;

/**
 * What an AI test run recorded (TestAiViability, TestPreciseAiMeasure). Sorting puts the lowest
 * comparisonValue first. Snapshot fields hold -1 until they are taken.
 */
public class TavResults implements Comparable<TavResults> {

    public ArrayList<Integer> money; // one entry per minute
    public int comparisonValue;
    public long seed;
    public int aiSeed;
    public int midGameProduction;
    public int midGameExtraction;
    public int midGameReputation;
    public int midGameDowntime;
    public int basicDemand;
    public int[] specialtyDistribution; // factories per recipe index
    public float extractionDemand;
    public float normalizedExtractionDemand;
    public int factoriesWithoutSpecialty;
    public int firstContractTime;
    public int contractsTaken;
    public int basicContractsTaken;
    public int aiStuckCounter;
    public boolean selfBlockDetected;


    public TavResults() {
        money = new ArrayList<>();
        comparisonValue = 0;
        seed = 0;
        aiSeed = 0;
        midGameProduction = -1;
        midGameExtraction = -1;
        midGameReputation = -1;
        midGameDowntime = -1;
        basicDemand = 0;
        // The array is fixed at seven slots, so the callers' recipe indices must stay within 0 to
        // 6.
        specialtyDistribution = new int[7];
        extractionDemand = 0;
        normalizedExtractionDemand = 0;
        factoriesWithoutSpecialty = 0;
        // Also starts at -1, so an unset time can be told apart from a real time of 0.
        firstContractTime = -1;
        contractsTaken = 0;
        basicContractsTaken = 0;
        aiStuckCounter = 0;
        selfBlockDetected = false;
    }


    @Override
    public int compareTo(TavResults another) {
        // Integer.compare never overflows, so values far apart still sort in the right order; for
        // example, 5 against 12 gives a negative result and 5 comes first. Runs with equal
        // comparisonValue compare as 0, whatever their other fields hold.
        return Integer.compare(comparisonValue, another.comparisonValue);
    }
}
