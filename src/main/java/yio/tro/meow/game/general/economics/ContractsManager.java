/*
 * Keeps a fixed array of offered contract slots, where a slot's index equals its contract's id,
 * and drives every faction's taken contracts. moveActually advances three repeating actions. The
 * first ages offers and counts down taken contracts. The second refills the lowest free slot. The
 * third lets each city's storages hand minerals to its taken contracts, which end either in
 * completion (award plus reputation) or in failure (fine minus reputation). The last slot always
 * holds a trash contract sized to faction 0's largest stock. A taken contract stays in its slot
 * marked taken and also sits in the city's list. onCompleted and onFailed clear both, using the
 * id.
 */
package yio.tro.meow.game.general.economics;

import java.util.Arrays;

import yio.tro.meow.SoundManager;
import yio.tro.meow.SoundType;
import yio.tro.meow.Yio;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.game.general.AbstractGameplayManager;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.game.general.city.CityData;
import yio.tro.meow.game.general.city.CityStatistics;
import yio.tro.meow.game.general.city.ExpenseType;
import yio.tro.meow.game.general.city.GeneralStatisticsWorker;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.game.general.city.MineralsManager;
import yio.tro.meow.game.general.city.MoneySymbol;
import yio.tro.meow.game.general.laws.LawsManager;
import yio.tro.meow.game.general.laws.ModType;
import yio.tro.meow.game.general.news.NewsType;
import yio.tro.meow.game.tests.AbstractTest;
import yio.tro.meow.game.tests.TestAiViability;
import yio.tro.meow.game.tests.TestPreciseAiMeasure;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.elements.gameplay.MessageType;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.RepeatYio;

public class ContractsManager extends AbstractGameplayManager {

    /**
     * Array length. Index 11, the last slot, is reserved for trash contracts by createContract's
     * hard-coded check.
     */
    public static final int SLOTS_QUANTITY = 12;
    /**
     * Time scale for early-game easing. At timeSinceMatchStarted 150 the basic-mineral chance is
     * halved, and at 300 it reaches zero while reputation requirements reach full range.
     */
    public static final int EASY_TIME = 300;
    /**
     * A null entry means a free slot, and spawnContractIfNecessary fills it.
     */
    public Contract[] contracts;
    public boolean autoTake; // if human should take new contracts automatically
    // first detect passed seconds
    RepeatYio<ContractsManager> repeatCountTime = new RepeatYio<ContractsManager>(this, 60) {
        @Override
        public void performAction() {
            parent.onSecondPassed();
        }
    };
    // this action attempts to spawn new contracts if necessary
    RepeatYio<ContractsManager> repeatSpawn = new RepeatYio<ContractsManager>(this, 30) {
        @Override
        public void performAction() {
            parent.spawnContractIfNecessary();
        }
    };
    // storages give away minerals for taken contracts
    RepeatYio<ContractsManager> repeatProcess = new RepeatYio<ContractsManager>(this, 60) {
        @Override
        public void performAction() {
            parent.process();
        }
    };
    // this action makes human take contracts automatically when possible
    RepeatYio<ContractsManager> repeatAutoTake = new RepeatYio<ContractsManager>(this, 60) {
        @Override
        public void performAction() {
            parent.automaticallyTakeContracts();
        }
    };


    public ContractsManager(ObjectsLayer objectsLayer) {
        super(objectsLayer);

        contracts = new Contract[SLOTS_QUANTITY];
    }


    /**
     * Treats faction 0 as the human. Scans slots in index order and takes only the first untaken,
     * non-trash contract whose reputation requirement is met and whose mineral has at least 10
     * units stored, so at most one contract is taken per call.
     */
    private void automaticallyTakeContracts() {
        if (!autoTake) return;
        CityData humanCityData = objectsLayer.factionsManager.getHumanCityData();
        CityStatistics humanStatistics = objectsLayer.factionsManager.getStatistics(0);
        Contract pickedContract = null;
        for (int i = 0; i < contracts.length; i++) {
            Contract contract = contracts[i];
            if (contract == null) continue;
            if (contract.taken) continue;
            if (contract.trash) continue;
            if (humanCityData.reputation < contract.reputationRequirement) continue;
            if (humanStatistics.getStorageQuantity(contract.mineralType) < 10) continue;
            pickedContract = contract;
            break;
        }
        if (pickedContract == null) return;

        take(0, pickedContract);

        // update scene
        Scenes.economicsMenu.onContractTakenByHumanAutomatically();
    }


    /**
     * Example: with reputationRequirement 50 the multiplier is 1 + 3 * 0.5 = 2.5. Wool halves the
     * base value. Timber multiplies it by 0.8 and truncates it to a whole number. The demand
     * multiplier, the difficulty multiplier and the optional law quartering then scale it, and the
     * final cast truncates the product.
     */
    private int calculateBaseAward(Contract contract) {
        float baseProfitage = contract.quantity * (300 + 40 * Yio.getRTSV()) * 1.3f;

        switch (contract.mineralType) {
            case wool:
                baseProfitage /= 2;
                break;
            case timber:
                baseProfitage = (int) (baseProfitage * 0.8);
                break;
        }

        float multiplier = 1 + 3 * (contract.reputationRequirement / 100f);

        float profitage = baseProfitage
                * objectsLayer.demandManager.getProfitMultiplier(contract.mineralType)
                * getAwardMultiplierByDifficulty();

        if (LawsManager.isEnabled(ModType.bad_contracts_good_stock)) {
            profitage /= 4;
        }

        return (int) (multiplier * profitage);
    }


    /**
     * Runs after the base award is set, so the fine derived from award doubles as well. Each
     * mineral type belongs to at most one group, so a single award doubles at most once.
     */
    private void checkToApplyLaw(Contract contract) {
        if (LawsManager.subsidizeIronMining) {
            switch (contract.mineralType) {
                case iron:
                case tools:
                case armor:
                    contract.award *= 2;
                    break;
            }
        }
        if (LawsManager.subsidizeFisheries) {
            switch (contract.mineralType) {
                case fish:
                case food:
                case carpet:
                    contract.award *= 2;
                    break;
            }
        }
    }


    private void checkToFail(CityData cityData, Contract contract) {
        if (!contract.isFailed()) return;
        onFailed(cityData, contract);
    }


    /**
     * At most 20 units move per call across all storages, taken from storages in list order.
     * Example: a contract needing 30 with storages holding 12 and 15 gets 12 from the first
     * storage, then 8 from the second, and stops with 20 delivered. Once completed, onCompleted
     * removes the contract from the city's list, and the loop condition stops further transfers.
     */
    private void eatMinerals(CityData cityData, Contract contract) {
        int budgetEaten = 20;
        for (int i = 0; i < cityData.storages.size(); i++) {
            Building storage = cityData.storages.get(i);
            while (!contract.isCompleted() &&
                    storage.inventoryComponent.contains(contract.mineralType) &&
                    budgetEaten > 0
            ) {
                budgetEaten--;
                contract.deliveredMinerals++;
                storage.inventoryComponent.take(contract.mineralType);
                if (contract.isCompleted()) {
                    onCompleted(cityData, contract);
                    break;
                }
            }
            if (budgetEaten == 0) return;
        }
    }


    private void notifyTestOnCompleted(Contract contract) {
        AbstractTest currentTest = objectsLayer.gameController.yioGdxGame.currentTest;
        if (currentTest == null) return;

        if (currentTest instanceof TestAiViability) {
            ((TestAiViability) currentTest).onContractCompleted(contract);
        }

        if (currentTest instanceof TestPreciseAiMeasure) {
            ((TestPreciseAiMeasure) currentTest).onContractCompleted(contract);
        }
    }


    private void notifyTestOnFailed(Contract contract) {
        AbstractTest currentTest = objectsLayer.gameController.yioGdxGame.currentTest;
        if (currentTest == null) return;

        if (currentTest instanceof TestAiViability) {
            ((TestAiViability) currentTest).onContractFailed(contract);
        }

        if (currentTest instanceof TestPreciseAiMeasure) {
            ((TestPreciseAiMeasure) currentTest).onContractFailed(contract);
        }
    }


    private void notifyTestOnTaken(Contract contract) {
        AbstractTest currentTest = objectsLayer.gameController.yioGdxGame.currentTest;
        if (currentTest == null) return;

        if (currentTest instanceof TestAiViability) {
            ((TestAiViability) currentTest).onContractTaken(contract);
        }

        if (currentTest instanceof TestPreciseAiMeasure) {
            ((TestPreciseAiMeasure) currentTest).onContractTaken(contract);
        }
    }


    /**
     * Frees the slot and the city's list entry before paying out, so the contract can't be
     * processed again. changeReputation returns the change it actually applied, and that value is
     * what gets announced.
     */
    private void onCompleted(CityData cityData, Contract contract) {
        contract.kill();
        contracts[contract.id] = null;
        cityData.removeContract(contract);

        int profit = contract.award;

        cityData.increaseMoney(profit);
        Scenes.economicsMenu.onContractEnded(cityData, contract, profit);

        // Example: 200 time units into the match the gain is max(2, 10 - 4) = 6.
        int repChange = calculateReputationChange(true);
        repChange = cityData.changeReputation(repChange);

        if (shouldPlayerBeNotifiedAboutContractEnd(cityData)) {
            sayAboutCompletion(profit);
            sayAboutReputationGain(repChange);
            SoundManager.playSound(SoundType.coin);
        }

        notifyTestOnCompleted(contract);

        GeneralStatisticsWorker.getInstance().onContractCompleted(cityData.faction, contract);
    }


    /**
     * Applies to every faction. The fine is charged and logged as an expense for any city, and the
     * news item and the goals notice are added whoever failed. Only the messages and sound are
     * limited to the human.
     */
    private void onFailed(CityData cityData, Contract contract) {
        contract.kill();
        contracts[contract.id] = null;
        cityData.removeContract(contract);

        int expenses = calculateFine(contract);
        cityData.subtractMoney(expenses);
        objectsLayer.expensesManager.onMoneySpent(cityData.faction, ExpenseType.other, expenses);
        Scenes.economicsMenu.onContractEnded(cityData, contract, -expenses);

        int repChange = calculateReputationChange(false);
        repChange = cityData.changeReputation(repChange);

        notifyTestOnFailed(contract);

        if (shouldPlayerBeNotifiedAboutContractEnd(cityData)) {
            sayAboutFailure(expenses);
            sayAboutReputationLoss(repChange);
            SoundManager.playSound(SoundType.fail);
        }

        objectsLayer.newsManager.add(NewsType.contract_failed);
        objectsLayer.goalsManager.onContractFailed(cityData.faction);
    }


    /**
     * A completed contract has already been ended, so the fail check runs only while units are
     * still owed.
     */
    private void processContract(CityData cityData, Contract contract) {
        eatMinerals(cityData, contract);
        if (contract.isCompleted()) return;

        checkToFail(cityData, contract);
    }


    /**
     * Frees slots whose offer time ran out or whose contract was killed. Taken contracts stop
     * aging in onSecondPassed, so they are not freed here until they end.
     */
    private void removeDeadContractsFromList() {
        for (int i = 0; i < contracts.length; i++) {
            Contract contract = contracts[i];
            if (contract == null) continue;
            if (!contract.isAlive()) {
                contracts[i] = null;
            }
        }
    }


    private void sayAboutCompletion(int profit) {
        if (DebugFlags.testingModeEnabled) return;

        String message = LanguagesManager.getInstance().getString("contract_completed");

        Scenes.simulationOverlay.say(
                MessageType.good,
                message + ", +" + MoneySymbol.getInstance().wrap(profit)
        );
    }


    private void sayAboutContractTaken(int faction) {
        if (!objectsLayer.factionsManager.isHuman(faction)) return;

        Scenes.simulationOverlay.say(
                MessageType.neutral,
                LanguagesManager.getInstance().getString("contract_taken")
        );
    }


    private void sayAboutFailure(int profit) {
        String message = LanguagesManager.getInstance().getString("contract_failed");

        Scenes.simulationOverlay.say(
                MessageType.bad,
                message + ", -" + MoneySymbol.getInstance().wrap(profit)
        );
    }


    private void sayAboutReputationGain(int amount) {
        if (amount == 0) return;
        if (DebugFlags.testingModeEnabled) return;

        String message = LanguagesManager.getInstance().getString("reputation");

        Scenes.simulationOverlay.say(
                MessageType.good,
                message + " +" + amount
        );
    }


    private void sayAboutReputationLoss(int amount) {
        if (amount == 0) return;

        String message = LanguagesManager.getInstance().getString("reputation");

        Scenes.simulationOverlay.say(
                MessageType.bad,
                message + " " + amount
        );
    }


    private boolean shouldPlayerBeNotifiedAboutContractEnd(CityData cityData) {
        return objectsLayer.factionsManager.isHuman(cityData.faction);
    }


    /**
     * 30% of the award, truncated. An award of 1000 gives a fine of 300.
     */
    public int calculateFine(Contract contract) {
        return (int) (contract.award * 0.3);
    }


    /**
     * Integer division by 50. Success gives +10 at the start and falls to a floor of +2 by time
     * 400. Failure gives -2 at the start and grows to a cap of -10 by time 400.
     */
    int calculateReputationChange(boolean success) {
        if (success) {
            return Math.max(2, 10 - objectsLayer.timeSinceMatchStarted / 50);
        }
        return -Math.min(10, 2 + objectsLayer.timeSinceMatchStarted / 50);
    }


    /**
     * Basic minerals allow up to 3 contracts of one type and others allow 2. Taken contracts still
     * in slots count toward the limit, but trash ones don't.
     */
    boolean canMineralTypeBePickedForNewContract(MineralType mineralType) {
        if (MineralsManager.isBasic(mineralType)) {
            return countContracts(mineralType) < 3;
        }
        return countContracts(mineralType) < 2;
    }


    void clear() {
        Arrays.fill(contracts, null);
    }


    int countContracts(MineralType mineralType) {
        int count = 0;

        for (int i = 0; i < contracts.length; i++) {
            Contract contract = contracts[i];
            if (contract == null) continue;
            if (contract.mineralType != mineralType) continue;
            if (contract.trash) continue;
            count++;
        }

        return count;
    }


    /**
     * progress grows 0.01 per time unit, plus an extra 0.03 per unit after 600. At time 0,
     * progress is 1 and quantity is 12 to 18. For quantity 15, fulfillmentTime = 2.5 * 1.2 * 15 +
     * 15 = 60. At time 700, progress = 8 + 3 = 11, quantity is about 39 to 59, and the time factor
     * bottoms out at 1, giving 1.2 * quantity + 15. The award is computed after quantity and
     * reputation because it depends on both.
     */
    Contract createContract(int index) {
        if (index == 11) {
            return createTrash(index);
        }

        float progress = 1 + 0.01f * objectsLayer.timeSinceMatchStarted;

        int limit = objectsLayer.timeSinceMatchStarted - 600;
        if (limit > 0) {
            progress += 0.03f * limit;
        }

        Contract contract = new Contract();
        contract.mineralType = getLimitedMineralTypeForContract();
        contract.quantity = (int) (Math.sqrt(progress) * (12 + YioGdxGame.random.nextInt(7)));
        contract.fulfillmentTime = (int) (Math.max(1, 3 - 0.5f * progress) * 1.2f * contract.quantity + 15);
        contract.reputationRequirement = getReputationRequirementForNewContract();
        contract.award = calculateBaseAward(contract);
        contract.lifeTimeLeft = 90 + YioGdxGame.random.nextInt(40);
        contract.id = index;

        checkToApplyLaw(contract);

        return contract;
    }


    /**
     * Refreshes faction 0's statistics first so the sizing uses current stock. Quantity is 90% of
     * the largest stored mineral, capped at 250 and raised to at least 10 to 15. Wool is used when
     * nothing is stored.
     */
    Contract createTrash(int index) {
        CityStatistics statistics = objectsLayer.factionsManager.getStatistics(0);
        statistics.update();

        Contract contract = new Contract();
        contract.mineralType = statistics.getMaxStoredMineralType();
        if (contract.mineralType == null) {
            contract.mineralType = MineralType.wool;
        }
        contract.quantity = (int) (statistics.getStorageQuantity(contract.mineralType) * 0.9);
        contract.quantity = Math.min(contract.quantity, 250);
        contract.quantity = Math.max(contract.quantity, 10 + YioGdxGame.random.nextInt(6));
        contract.fulfillmentTime = 22 + YioGdxGame.random.nextInt(8);
        contract.reputationRequirement = 1;
        contract.award = 400 + YioGdxGame.random.nextInt(500);
        contract.lifeTimeLeft = 25 + YioGdxGame.random.nextInt(6);
        contract.id = index;
        contract.trash = true;

        return contract;
    }


    /**
     * Expects comma-separated entries in encode's format. Entries shorter than 3 characters, such
     * as the "-" placeholders, are skipped and their slots stay empty. Each decoded contract goes
     * back to the slot given by its id.
     */
    public void decode(String string) {
        clear();

        String[] parts = string.split(",");

        for (String valueString : parts) {
            if (valueString.length() < 3) continue;

            Contract contract = new Contract();
            contract.decode(valueString);
            contracts[contract.id] = contract;
        }
    }


    @Override
    public void dispose() {

    }


    /**
     * Writes one comma-terminated entry per slot. Empty and trash slots become "-", so trash is
     * never restored and its slot is refilled later.
     */
    @Override
    public String encode() {
        StringBuilder sb = new StringBuilder();

        for (Contract contract : contracts) {
            if (contract == null || contract.trash) {
                sb.append("-");
            } else {
                sb.append(contract.encode());
            }
            sb.append(",");
        }

        return sb.toString();
    }


    /**
     * Difficulties not listed, including any harder ones, keep the base award.
     */
    float getAwardMultiplierByDifficulty() {
        switch (objectsLayer.getDifficulty()) {
            case normal:
                return 1.5f;
            case easy:
                return 2f;
            case absent:
                return 3f;
            default:
                return 1f;
        }
    }


    /**
     * Linear falloff: 0.9 at time 0, 0.45 at time 150, and 0 from time 300 onward.
     */
    double getBasicContractChance() {
        double x = 1d * objectsLayer.timeSinceMatchStarted / EASY_TIME;
        if (x >= 1) return 0;
        return 0.9 * (1 - x);
    }


    public Contract getContract(int index) {
        return contracts[index];
    }


    /**
     * Matches by id only, returning the first city whose list holds that id, or null when no city
     * has taken it.
     */
    public CityData getContractor(Contract contract) {
        for (CityData city : objectsLayer.factionsManager.mapCityData.values()) {
            if (city.containsContract(contract.id)) {
                return city;
            }
        }
        return null;
    }


    /**
     * Tries up to 50 random picks that respect the per-type caps. If none fits, it returns one
     * unrestricted pick, so a cap can be exceeded.
     */
    MineralType getLimitedMineralTypeForContract() {
        int limit = 50;
        while (limit-- > 0) {
            MineralType mineralType = getMineralTypeForNewContract();
            if (canMineralTypeBePickedForNewContract(mineralType)) return mineralType;
        }
        return getMineralTypeForNewContract();
    }


    MineralType getMineralTypeForNewContract() {
        double basicMineralChance = getBasicContractChance();
        if (YioGdxGame.random.nextDouble() < basicMineralChance) {
            return MineralsManager.basicTypes[YioGdxGame.random.nextInt(MineralsManager.basicTypes.length)];
        }
        return objectsLayer.demandManager.getMineralTypeByWeight(YioGdxGame.random.nextFloat());
    }


    /**
     * x is clamped to the range 0.5 to 1 and scales a random 1 to 99. At time 0 the requirement is
     * 1 to 49. From time 300 on it is 1 to 99, never below 1.
     */
    int getReputationRequirementForNewContract() {
        double x = 1d * objectsLayer.timeSinceMatchStarted / EASY_TIME;
        x = Math.min(Math.max(x, 0.5), 1);

        double value = x * (1 + YioGdxGame.random.nextInt(99));
        int result = (int) Math.max(1, value);
        return result;
    }


    @Override
    public void moveActually() {
        repeatCountTime.move();
        repeatSpawn.move();
        repeatProcess.move();
    }


    /**
     * Auto-taking runs on the visual tick, separate from the simulation timers in moveActually.
     */
    @Override
    public void moveVisually() {
        repeatAutoTake.move();
    }


    /**
     * Each call fills only the lowest free slot, so repeating it SLOTS_QUANTITY times fills the
     * whole array, with trash going into slot 11.
     */
    @Override
    public void onAdvancedStuffCreated() {
        for (int i = 0; i < SLOTS_QUANTITY; i++) {
            spawnContractIfNecessary();
        }
    }


    /**
     * Offers age only while untaken. Taken contracts instead count down through each city's own
     * list.
     */
    void onSecondPassed() {
        for (Contract contract : contracts) {
            if (contract == null) continue;
            if (contract.taken) continue;

            contract.decreaseLifeTime();
        }

        int factionsQuantity = objectsLayer.factionsManager.factionsQuantity;
        for (int factionIndex = 0; factionIndex < factionsQuantity; factionIndex++) {
            CityData cityData = objectsLayer.factionsManager.getCityData(factionIndex);
            for (Contract contract : cityData.contracts) {
                contract.decreaseCountDown();
            }
        }
    }


    /**
     * When processContract ends the current contract, it leaves the city's list. Stepping i back
     * keeps the next contract from being skipped.
     */
    void process() {
        for (CityData cityData : objectsLayer.factionsManager.mapCityData.values()) {
            for (int i = 0; i < cityData.contracts.size(); i++) {
                Contract contract = cityData.contracts.get(i);
                int sizeBefore = cityData.contracts.size();
                processContract(cityData, contract);
                if (cityData.contracts.size() < sizeBefore) i--;
            }
        }
    }


    public void showInConsole() {
        System.out.println();
        System.out.println("ContractsManager.showInConsole");
        for (Contract contract : contracts) {
            System.out.println("- " + contract);
        }
    }


    /**
     * Fills at most one slot per call, always the lowest free index, after expired offers are
     * cleared.
     */
    void spawnContractIfNecessary() {
        removeDeadContractsFromList();

        for (int i = 0; i < contracts.length; i++) {
            Contract contract = contracts[i];
            if (contract == null) {
                // found free slot
                contracts[i] = createContract(i);
                return;
            }
        }
    }


    /**
     * The contract is added to the city's list and then started, while it stays in its slot marked
     * taken so it is no longer offered. Faction 0 takes contracts through the same path when
     * auto-take is on.
     */
    public void take(int faction, Contract contract) {
        objectsLayer.factionsManager.getCityData(faction).takeContract(contract);
        contract.onTaken();

        Scenes.economicsMenu.onContractTaken(faction, contract);
        sayAboutContractTaken(faction);
        GeneralStatisticsWorker.getInstance().onContractTaken();
        notifyTestOnTaken(contract);
    }
}
