/*
 * Creates, tracks and saves the player's match objectives. generate draws goal types at random
 * without repeats and sizes each target by difficulty. While the match runs, moveActually drives
 * repeatUpdate, which calls update; update marks goals completed and refreshes progress values
 * that can be measured from the world. Other progress values only grow through the on* event
 * callbacks, and these count only faction 0, the faction treated as the player. encode and decode
 * turn the goals list into comma-separated records.
 */
package yio.tro.meow.game.general.goals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.general.AbstractGameplayManager;
import yio.tro.meow.game.general.Difficulty;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.game.general.city.CityData;
import yio.tro.meow.game.general.city.FactionsManager;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.game.general.city.MineralsManager;
import yio.tro.meow.game.general.city.RmLink;
import yio.tro.meow.game.general.laws.LawType;
import yio.tro.meow.game.general.tutorial.FeatureType;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RepeatYio;

public class GoalsManager extends AbstractGameplayManager {

    public ArrayList<Goal> goals;
    RepeatYio<GoalsManager> repeatUpdate;
    private ArrayList<GoalType> tempTypes;
    private ArrayList<LawType> tempLaws;


    public GoalsManager(ObjectsLayer objectsLayer) {
        super(objectsLayer);
        goals = new ArrayList<>();
        tempTypes = new ArrayList<>();
        tempLaws = new ArrayList<>();
        initRepeats();
    }


    /**
     * Returns -1 for goal types whose progress is not measured here, such as pass_laws, stock or
     * the mineral counters. update skips those, so their currentValue is left to the event
     * callbacks.
     */
    private int calculateCurrentValueDynamically(Goal goal) {
        switch (goal.type) {
            case bankrupt_opponents:
                return countDeadOpponents();
            case survive:
                return objectsLayer.timeSinceMatchStarted;
            case accumulate_money:
                return objectsLayer.factionsManager.getHumanCityData().money;
            case raise_engagement:
                return (int) objectsLayer.populationManager.politicalEngagement;
            case build_roads:
                return measureRoadsLengthInKm();
            case fill_area:
                return objectsLayer.buildingsManager.calculateFilledArea(0) * 1000;
            case reach_population:
                return objectsLayer.factionsManager.getHumanCityData().population;
            case accumulate_minerals:
                return countStoredMinerals();
            case build_all_extractors:
                return countBuiltExtractorTypes();
            default:
                return -1;
        }
    }


    /**
     * For threshold goals this compares the currentValue stored on an earlier update, because
     * update refreshes the value only after this check. A target reached now is therefore detected
     * one update later.
     */
    private boolean detectCompletion(Goal goal) {
        switch (goal.type) {
            default:
                System.out.println("GoalsManager.detectCompletion: not specified for " + goal.type);
                return false;
            case bankrupt_opponents:
                // The goal needs every faction except the player's to be dead. For example, with 4
                // factions it needs 3 dead opponents.
                return countDeadOpponents() == objectsLayer.factionsManager.factionsQuantity - 1;
            case scout_favorite_food:
                return goal.currentValue > 0;
            case get_into_debt:
                return objectsLayer.factionsManager.getHumanCityData().money < 0;
            case get_out_of_debt:
                // Finishing debt only counts once the get_into_debt goal in the same list has
                // already been marked completed.
                if (!getGoal(GoalType.get_into_debt).completed) return false;
                return objectsLayer.factionsManager.getHumanCityData().money > 0;
            case learn_city_names:
                return objectsLayer.cityNamesManager.isOpponentCityNameVisible();
            case survive:
                return objectsLayer.timeSinceMatchStarted >= goal.target;

            // default result == current >= target
            case accumulate_money:
            case pass_laws:
            case stock:
            case raise_engagement:
            case build_roads:
            case fill_area:
            case produce_minerals:
            case extract_minerals:
            case reach_population:
            case accumulate_minerals:
            case fail_contracts:
            case build_all_extractors:
                return goal.currentValue >= goal.target;

            // special behaviors
            case pass_certain_law:
                // For this type, target stores a LawType ordinal chosen in generateParams rather
                // than an amount.
                LawType lawType = LawType.values()[goal.target];
                return objectsLayer.lawsManager.isPassed(lawType);
            case demand:
                return objectsLayer.demandManager.getMostPopularMineralType() == goal.mineralType;
        }
    }


    /**
     * Fills target, mineralType or both, depending on the type. Types listed under no-parameter
     * cases keep the target of 0 set by the constructor.
     */
    private void generateParams(Goal goal, Random random) {
        switch (goal.type) {
            default:
                System.out.println("GoalsManager.generateParams: not specified for " + goal.type);
                break;

            // no parameters required
            case bankrupt_opponents:
            case scout_favorite_food:
            case get_into_debt:
            case get_out_of_debt:
            case learn_city_names:
                break;
            case survive:
                goal.setTarget(getSurviveParam(random));
                break;
            case accumulate_money:
                goal.setTarget(getAccumulateMoneyParam(random));
                break;
            case pass_laws:
                goal.setTarget(getPassLawsParam(random));
                break;
            case stock:
                goal.setTarget(getStockParam(random));
                break;
            case raise_engagement:
                goal.setTarget(getRaiseEngagementParam(random));
                break;
            case demand:
                goal.setMineralType(MineralType.values()[random.nextInt(MineralType.values().length)]);
                break;
            case build_roads:
                goal.setTarget(getBuildRoadsParam(random));
                break;
            case fill_area:
                goal.setTarget(getFillAreaParam(random));
                break;
            case produce_minerals:
                goal.setTarget(getProduceMineralsParam(random));
                goal.setMineralType(MineralsManager.advancedTypes[random.nextInt(MineralsManager.advancedTypes.length)]);
                break;
            case extract_minerals:
                goal.setTarget(getExtractMineralsParam(random));
                goal.setMineralType(MineralsManager.basicTypes[random.nextInt(MineralsManager.basicTypes.length)]);
                break;
            case reach_population:
                goal.setTarget(getReachPopulationParam(random));
                break;
            case accumulate_minerals:
                goal.setTarget(getAccumulateMineralsParam(random));
                break;
            case fail_contracts:
                goal.setTarget(getFailContractsParam(random));
                break;
            case pass_certain_law:
                updateTempLaws();
                // The law is drawn only from the whitelist in isValidForPassCertainLaw, and its
                // ordinal is kept as the target.
                goal.setTarget(tempLaws.get(random.nextInt(tempLaws.size())).ordinal());
                break;
            case build_all_extractors:
                // The target of 4 matches the four extractor building kinds that
                // countBuiltExtractorTypes can count.
                goal.setTarget(4);
                break;
        }
    }


    /**
     * The base is 750 to 999 and is scaled down for easier difficulties. Any difficulty without a
     * case here, such as hard, keeps the base. The compound multiplication truncates back to int;
     * for example, 900 on normal becomes 720.
     */
    private int getAccumulateMineralsParam(Random random) {
        int result = 750 + random.nextInt(250);
        switch (getDifficulty()) {
            case normal:
                result *= 0.8;
                break;
            case easy:
                result *= 0.6;
                break;
            case absent:
                result *= 0.4;
                break;
        }
        return result;
    }


    private int getAccumulateMoneyParam(Random random) {
        // For example, a draw of 300000 becomes 180000 on easy and 120000 on absent.
        int result = 100000 + random.nextInt(500000);
        switch (getDifficulty()) {
            case normal:
                result *= 0.8;
                break;
            case easy:
                result *= 0.6;
                break;
            case absent:
                result *= 0.4;
                break;
        }
        return result;
    }


    private int getBuildRoadsParam(Random random) {
        int result = 5000 + random.nextInt(9000);
        switch (getDifficulty()) {
            case normal:
                result *= 0.9;
                break;
            case easy:
                result *= 0.8;
                break;
            case absent:
                result *= 0.7;
                break;
        }
        return result;
    }


    private Difficulty getDifficulty() {
        return objectsLayer.getDifficulty();
    }


    /**
     * Each difficulty sets a fixed base and a random 0 to 19 is added. For example, easy gives 90
     * to 109, and hard keeps 150 to 169.
     */
    private int getExtractMineralsParam(Random random) {
        int result = 150;
        switch (getDifficulty()) {
            case normal:
                result = 120;
                break;
            case easy:
                result = 90;
                break;
            case absent:
                result = 60;
                break;
        }
        result += random.nextInt(20);
        return result;
    }


    /**
     * The draw is 1 to 3 and then capped. Easy and absent therefore always give 1, and normal
     * gives at most 2.
     */
    private int getFailContractsParam(Random random) {
        int max = 3;
        switch (getDifficulty()) {
            case normal:
                max = 2;
                break;
            case easy:
            case absent:
                max = 1;
                break;
        }
        return Math.min(max, random.nextInt(3) + 1);
    }


    private int getFillAreaParam(Random random) {
        int result = 9000 + random.nextInt(15000);
        switch (getDifficulty()) {
            case normal:
                result *= 0.9;
                break;
            case easy:
                result *= 0.8;
                break;
            case absent:
                result *= 0.7;
                break;
        }
        return result;
    }


    private int getProduceMineralsParam(Random random) {
        int result = 90;
        switch (getDifficulty()) {
            case normal:
                result = 70;
                break;
            case easy:
                result = 50;
                break;
            case absent:
                result = 30;
                break;
        }
        result += random.nextInt(20);
        return result;
    }


    /**
     * The difficulty sets both the starting value and how far it can drop. Normal gives 75 minus 0
     * to 39, that is 36 to 75. Absent gives 25 minus 0 to 9, that is 16 to 25. The floor of 15
     * bounds the result from below.
     */
    private int getRaiseEngagementParam(Random random) {
        int result = 99;
        int range = 40;
        switch (getDifficulty()) {
            case hard:
                result = 99;
                break;
            case normal:
                result = 75;
                break;
            case easy:
                result = 50;
                range = 30;
                break;
            case absent:
                result = 25;
                range = 10;
                break;
        }
        result -= random.nextInt(range);
        return Math.max(15, result);
    }


    /**
     * The first goal is picked separately and does not use tempTypes. Its draw gives
     * bankrupt_opponents 70% of the time when there is more than one faction, survive up to 0.95,
     * and reach_population otherwise. With a single faction, survive takes the whole first 95%.
     */
    private GoalType getRandomGoalType(Random random, int index) {
        if (index == 0) {
            float f = random.nextFloat();
            if (f < 0.70 && objectsLayer.factionsManager.factionsQuantity > 1) return GoalType.bankrupt_opponents;
            if (f < 0.95) return GoalType.survive;
            return GoalType.reach_population;
        }
        return tempTypes.get(random.nextInt(tempTypes.size()));
    }


    private int getReachPopulationParam(Random random) {
        int result = 80000 + random.nextInt(30000);
        switch (getDifficulty()) {
            case normal:
                result *= 0.85;
                break;
            case easy:
                result *= 0.7;
                break;
            case absent:
                result *= 0.5;
                break;
        }
        return result;
    }


    private int getStockParam(Random random) {
        int result = 200000 + random.nextInt(500000);
        switch (getDifficulty()) {
            case normal:
                result *= 0.8;
                break;
            case easy:
                result *= 0.6;
                break;
            case absent:
                result *= 0.4;
                break;
        }
        return result;
    }


    /**
     * Starts from a whole number of units by difficulty, multiplies by 60 and adds 0 to 179. For
     * example, normal gives 300 to 479, which detectCompletion compares with
     * timeSinceMatchStarted.
     */
    private int getSurviveParam(Random random) {
        int result = 6;
        switch (getDifficulty()) {
            case hard:
                result = 6;
                break;
            case normal:
                result = 5;
                break;
            case easy:
                result = 4;
                break;
            case absent:
                result = 3;
                break;
        }
        result *= 60;
        result += random.nextInt(180);
        return result;
    }


    private void initRepeats() {
        // The anonymous subclass is how update gets called periodically. Its parent field is this
        // manager, and 30 is passed to RepeatYio.
        repeatUpdate = new RepeatYio<GoalsManager>(this, 30) {
            @Override
            public void performAction() {
                parent.update();
            }
        };
    }


    /**
     * Whitelist of laws that a pass_certain_law goal may require. Any law not listed here can
     * never become that goal's target.
     */
    public static boolean isValidForPassCertainLaw(LawType lawType) {
        switch (lawType) {
            default:
                return false;
            case forgive_debts:
            case ban_newspaper:
            case clear_reputation:
            case prohibit_wool_production:
            case prohibit_getting_annoyed:
            case deteriorate_living_conditions:
            case announce_holiday:
            case print_money:
            case subsidize_iron_mining:
            case subsidize_fisheries:
            case establish_labor_unions:
            case introduce_censorship:
                return true;
        }
    }


    private void onCompleted(Goal goal) {
        System.out.println("GoalsManager.onCompleted");
    }


    private void updateTempLaws() {
        tempLaws.clear();
        for (LawType lawType : LawType.values()) {
            if (isValidForPassCertainLaw(lawType)) {
                tempLaws.add(lawType);
            }
        }
    }


    /**
     * Rebuilt before each generated goal so that types already in the goals list cannot be drawn
     * again. The debt, city-name, extractor and favourite-food types are always removed, so
     * generate never produces them after the first slot.
     */
    private void updateTempTypeList() {
        tempTypes.clear();
        tempTypes.addAll(Arrays.asList(GoalType.values())); // refill with all possible
        for (Goal goal : goals) {                           // remove those that are selected
            tempTypes.remove(goal.type);
        }

        // conditions
        if (objectsLayer.factionsManager.factionsQuantity == 1) {
            tempTypes.remove(GoalType.bankrupt_opponents);
        }
        tempTypes.remove(GoalType.get_into_debt);
        tempTypes.remove(GoalType.get_out_of_debt);
        tempTypes.remove(GoalType.learn_city_names);
        tempTypes.remove(GoalType.build_all_extractors);
        tempTypes.remove(GoalType.scout_favorite_food);
    }


    /**
     * Returns true for an empty goals list.
     */
    public boolean areAllGoalsCompleted() {
        for (Goal goal : goals) {
            if (!goal.completed) return false;
        }
        return true;
    }


    public void clear() {
        goals.clear();
    }


    /**
     * Counts how many of the four extractor kinds faction 0 owns, not how many buildings. The
     * result is 0 to 4, and duplicates of the same kind add nothing.
     */
    int countBuiltExtractorTypes() {
        FactionsManager factionsManager = objectsLayer.factionsManager;
        boolean hasFarm = false;
        boolean hasSawmill = false;
        boolean hasQuarry = false;
        boolean hasFisherman = false;
        for (Building building : factionsManager.getBuildings(0)) {
            switch (building.type) {
                case farm:
                    hasFarm = true;
                    break;
                case sawmill:
                    hasSawmill = true;
                    break;
                case quarry:
                    hasQuarry = true;
                    break;
                case fisherman_hut:
                    hasFisherman = true;
                    break;
            }
        }
        int result = 0;
        if (hasFarm) result++;
        if (hasSawmill) result++;
        if (hasQuarry) result++;
        if (hasFisherman) result++;
        return result;
    }


    /**
     * Faction 0 is skipped so that only opponents are counted.
     */
    public int countDeadOpponents() {
        int count = 0;
        for (CityData cityData : objectsLayer.factionsManager.mapCityData.values()) {
            if (cityData.faction == 0) continue;
            if (cityData.alive) continue;
            count++;
        }
        return count;
    }


    /**
     * Adds, for each storage-capable building of faction 0, every inventory amount plus the number
     * of items in its buffer.
     */
    int countStoredMinerals() {
        int result = 0;
        for (Building building : objectsLayer.factionsManager.getBuildings(0)) {
            if (!building.canStoreMinerals()) continue;
            for (Integer value : building.inventoryComponent.getMap().values()) {
                result += value;
            }
            result += building.bufferComponent.items.size();
        }
        return result;
    }


    public void decode(String string) {
        clear();
        // Strings shorter than 5 characters, including the "-" that encode writes for an empty
        // list, leave the list empty. split drops the trailing empty part left by the final comma.
        if (string.length() < 5) return;
        for (String part : string.split(",")) {
            if (part.length() < 5) continue;
            Goal goal = new Goal(this);
            goal.decode(part);
            goals.add(goal);
        }
    }


    @Override
    public void dispose() {

    }


    @Override
    public String encode() {
        // "-" marks an empty list. Every goal record is followed by a comma, including the last
        // one.
        if (goals.size() == 0) return "-";
        StringBuilder builder = new StringBuilder();
        for (Goal goal : goals) {
            builder.append(goal.encode()).append(",");
        }
        return builder.toString();
    }


    /**
     * clear discards existing goals. Each slot refreshes tempTypes before the new goal joins the
     * list, then its type is chosen and its parameters are generated.
     */
    public void generate(Random random, int maxGoals) {
        clear();
        for (int i = 0; i < maxGoals; i++) {
            updateTempTypeList();
            Goal goal = new Goal(this);
            goals.add(goal);

            goal.setGoalType(getRandomGoalType(random, i));
            generateParams(goal, random);
        }
    }


    /**
     * Returns the first goal of the given type or null. The event callbacks rely on the null to
     * ignore goals that were not generated.
     */
    Goal getGoal(GoalType goalType) {
        for (Goal goal : goals) {
            if (goal.type == goalType) return goal;
        }
        return null;
    }


    /**
     * The draw is 1 to 3, capped at 2 unless the difficulty is hard.
     */
    int getPassLawsParam(Random random) {
        int max = 2;
        Difficulty difficulty = getDifficulty();
        if (difficulty == Difficulty.hard) {
            max = 3;
        }
        return Math.min(random.nextInt(3) + 1, max);
    }


    /**
     * Adds up the drawn lengths of links whose first endpoint belongs to faction 0, then divides
     * by a thousandth of the screen width. For example, with a width of 1000 the divisor is 1, so
     * a total length of 3500 gives 3500.
     */
    int measureRoadsLengthInKm() {
        float result = 0;
        for (RmLink link : objectsLayer.roadsManager.links) {
            if (link.one.faction != 0) continue;
            result += link.viewLine.length;
        }
        return (int) (result / (0.001f * GraphicsYio.width));
    }


    @Override
    public void moveActually() {
        repeatUpdate.move();
    }


    @Override
    public void moveVisually() {

    }


    @Override
    public void onAdvancedStuffCreated() {

    }


    public void onBasicStuffCreated() {

    }


    /**
     * Like the callbacks below, this ignores other factions and does nothing when no goal of the
     * matching type exists.
     */
    public void onContractFailed(int faction) {
        if (faction != 0) return;
        Goal goal = getGoal(GoalType.fail_contracts);
        if (goal == null) return;
        goal.currentValue++;
    }


    public void onLawPassed(int faction) {
        if (faction != 0) return;
        Goal goal = getGoal(GoalType.pass_laws);
        if (goal == null) return;
        goal.currentValue++;
    }


    public void onMineralExtracted(int faction, MineralType mineralType) {
        if (faction != 0) return;
        Goal goal = getGoal(GoalType.extract_minerals);
        if (goal == null) return;
        // Only extractions of the mineral chosen in generateParams count toward the goal.
        if (goal.mineralType != mineralType) return;
        goal.currentValue++;
    }


    public void onMineralProduced(int faction, MineralType mineralType) {
        if (faction != 0) return;
        Goal goal = getGoal(GoalType.produce_minerals);
        if (goal == null) return;
        if (goal.mineralType != mineralType) return;
        goal.currentValue++;
    }


    public void onMoneyRaisedOnStockMarket(int faction, int money) {
        if (faction != 0) return;
        Goal goal = getGoal(GoalType.stock);
        if (goal == null) return;
        // Adds the amount raised, so the progress is the sum of money, not a count of events.
        goal.currentValue += money;
    }


    /**
     * Has no faction check. Setting the value to 1 is enough for the greater-than-zero test in
     * detectCompletion.
     */
    public void onSpyReportChecked() {
        Goal goal = getGoal(GoalType.scout_favorite_food);
        if (goal == null) return;
        goal.currentValue = 1;
    }


    public void randomize() {
        clear();
        // Picks 3 or 4 goals and uses a new unseeded Random for the draws.
        int maxGoals = 3 + YioGdxGame.random.nextInt(2);
        Random random = new Random();
        generate(random, maxGoals);
        Scenes.notification.show("Goals randomized");
        showInConsole();
    }


    public void showInConsole() {
        System.out.println();
        System.out.println("GoalsManager.showInConsole");
        for (Goal goal : goals) {
            System.out.println("- " + goal.encode());
        }
    }


    void update() {
        // When the goals feature is disabled, neither completion nor progress is updated.
        if (objectsLayer.simplificationManager.isDisabled(FeatureType.goals)) return;

        for (Goal goal : goals) {
            // Completed goals are never checked or refreshed again, so their stored value stays as
            // it was.
            if (goal.completed) continue;
            if (detectCompletion(goal)) {
                goal.completed = true;
                onCompleted(goal);
                continue;
            }
            int value = calculateCurrentValueDynamically(goal);
            // A value of -1 means this type's progress comes from the event callbacks, so the
            // stored value is kept.
            if (value == -1) continue;
            goal.currentValue = value;
        }
    }
}
