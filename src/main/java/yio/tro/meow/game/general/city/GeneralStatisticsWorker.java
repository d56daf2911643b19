/*
 * Match-wide counters for money, contracts, minerals and human results, reached through a lazily
 * created singleton. initialize drops the instance, so the next getInstance starts fresh, and
 * onBasicStuffCreated zeroes every counter. encode saves five counters as space-separated numbers.
 * decode zeroes all counters and restores those five, so contractsCompleted, humanEarned and
 * humanLawsPassed are 0 after loading.
 */
package yio.tro.meow.game.general.city;

import yio.tro.meow.game.export.Encodeable;
import yio.tro.meow.game.general.economics.Contract;

public class GeneralStatisticsWorker implements Encodeable {

    private static GeneralStatisticsWorker instance;
    public int moneySpent;
    public int moneyEarned;
    public int contractsTaken;
    public int contractsCompleted;
    public int mineralsExtracted;
    public int mineralsProduced;
    public int humanEarned;
    public int humanLawsPassed;


    public static GeneralStatisticsWorker getInstance() {
        if (instance == null) instance = new GeneralStatisticsWorker();
        return instance;
    }


    public static void initialize() {
        instance = null;
    }


    /**
     * Expects at least five fields in this order: moneySpent, moneyEarned, contractsTaken,
     * mineralsExtracted, mineralsProduced. For example, "10 20 3 4 5" gives moneySpent 10 and
     * mineralsProduced 5. Shorter input leaves every counter at zero.
     */
    public void decode(String source) {
        onBasicStuffCreated();

        if (source.length() < 5) return;

        String[] split = source.split(" ");
        if (split.length < 5) return;

        moneySpent = Integer.valueOf(split[0]);
        moneyEarned = Integer.valueOf(split[1]);
        contractsTaken = Integer.valueOf(split[2]);
        mineralsExtracted = Integer.valueOf(split[3]);
        mineralsProduced = Integer.valueOf(split[4]);
    }


    @Override
    public String encode() {
        return moneySpent + " " + moneyEarned + " " + contractsTaken + " " + mineralsExtracted + " " + mineralsProduced;
    }


    public void onBasicStuffCreated() {
        moneySpent = 0;
        moneyEarned = 0;
        contractsTaken = 0;
        mineralsExtracted = 0;
        mineralsProduced = 0;
        contractsCompleted = 0;
        humanEarned = 0;
        humanLawsPassed = 0;
    }


    public void onContractCompleted(int faction, Contract contract) {
        contractsCompleted++;

        // Faction 0 is treated as the human player here without checking aiOnly; the same holds in
        // onLawPassed.
        if (faction == 0) {
            humanEarned += contract.award;
        }
    }


    public void onContractTaken() {
        contractsTaken++;
    }


    public void onLawPassed(int faction) {
        if (faction == 0) {
            humanLawsPassed++;
        }
    }


    public void onMineralExtracted() {
        mineralsExtracted++;
    }


    public void onMineralProduced() {
        mineralsProduced++;
    }


    public void onMoneyEarned(int value) {
        moneyEarned += value;
    }


    public void onMoneySpent(int value) {
        moneySpent += value;
    }
}
