/*
 * Holds one faction's city state: money, reputation, annoyance, contracts, building counts and
 * lists, and resource stock and expenses keyed by index 0 to 3. The constructor puts a zero entry
 * under every stock, expense and building-type key, because getStock, getExpenses, increaseStock
 * and onSpawned unbox map values and would throw on a missing key. encode joins the fields with
 * ">" and writes each list as comma-separated entries, and the decode methods read those lists
 * back. Contracts are decoded only by id through the contracts manager, so that manager must
 * already hold them. Money changes are also reported to GeneralStatisticsWorker.
 */
package yio.tro.meow.game.general.city;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import yio.tro.meow.game.export.Encodeable;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.economics.Contract;
import yio.tro.meow.stuff.name_generator.NameGenerator;

public class CityData implements Encodeable{

    public int faction;
    public String name;
    public int money;
    public HashMap<BType, Integer> mapQuantities; // quantity of buildings of each type
    public HashMap<Integer, Integer> mapExpenses;
    public ArrayList<Contract> contracts; // taken by the city
    public int reputation;
    public HashMap<Integer, Integer> mapStock; // resources in cities
    public ArrayList<Building> storages;
    public ArrayList<Building> buildings;
    public int population;
    public int housingDemand;
    public int currentHousesQuantity;
    public float annoyance;
    public float frustrationDelta;
    public boolean alive;
    public int timeInDebt;
    public CityColor color;


    public CityData(int faction) {
        this.faction = faction;
        money = 0;
        initMapQuantities();
        contracts = new ArrayList<>();
        reputation = 50; // init value
        storages = new ArrayList<>();
        buildings = new ArrayList<>();
        population = 0;
        housingDemand = 0;
        currentHousesQuantity = 0;
        annoyance = 0;
        frustrationDelta = 0;
        alive = true;
        timeInDebt = 0;
        // The faction number indexes CityColor directly, so it must be lower than the number of
        // CityColor constants or this throws.
        color = CityColor.values()[faction];

        initMapStock();
        initMapExpenses();
        randomizeName();
    }


    /**
     * Keys 0 to 3 match the keys that initMapStock creates, so increaseStock and resetStock always
     * find both entries for an index in that range.
     */
    private void initMapExpenses() {
        mapExpenses = new HashMap<>();
        for (int i = 0; i < 4; i++) {
            mapExpenses.put(i, 0);
        }
    }


    private void initMapQuantities() {
        mapQuantities = new HashMap<>();
        for (BType bType : BType.values()) {
            mapQuantities.put(bType, 0);
        }
    }


    private void initMapStock() {
        mapStock = new HashMap<>();
        for (int i = 0; i < 4; i++) {
            mapStock.put(i, 0);
        }
    }


    /**
     * Annoyance is clamped to the range 0 to 100 after every change.
     */
    public void changeAnnoyance(float delta) {
        annoyance += delta;
        limitAnnoyance();
    }


    /**
     * Clamps reputation to 0..99 and returns the change actually applied, not the requested one:
     * at 95 with delta +10, reputation becomes 99 and 4 is returned.
     */
    public int changeReputation(int delta) {
        int oldReputation = reputation;
        reputation += delta;
        if (reputation < 0) reputation = 0;
        if (reputation > 99) {
            reputation = 99;
        }
        return reputation - oldReputation;
    }


    public boolean containsContract(int id) {
        for (Contract contract : contracts) {
            if (contract.id == id) return true;
        }
        return false;
    }


    /**
     * Linear scan; true when any taken contract is for the given mineral.
     */
    public boolean containsContract(MineralType mineralType) {
        for (int i = 0; i < contracts.size(); i++) {
            Contract contract = contracts.get(i);
            if (contract.mineralType == mineralType) return true;
        }
        return false;
    }


    public void decodeContracts(String encoded, ObjectsLayer objectsLayer) {
        for (String contractEncoded : encoded.split(",")) {
            // Entries shorter than three characters are skipped, which covers the "-" written for
            // an empty list; the first space-separated token of an encoded contract is taken as
            // its id.
            if (contractEncoded.length() < 3) continue;
            int id = Integer.valueOf(contractEncoded.split(" ")[0]);
            Contract contract = objectsLayer.contractsManager.getContract(id);
            // Unknown ids are logged and dropped rather than aborting the rest of the decode.
            if (contract == null) {
                System.out.println("CityData.decodeContracts: problem, can't find contract by id");
                continue;
            }
            contracts.add(contract);
        }
    }


    public void decodeExpenses(String halfCode) {
        for (String expensesCode : halfCode.split(",")) {
            // Each entry is "index value", for example "2 15", which sets expenses for key 2 to
            // 15; "0 0" is exactly three characters and still passes the length check.
            if (expensesCode.length() < 3) continue;
            String elements[] = expensesCode.split(" ");
            int index = Integer.valueOf(elements[0]);
            int value = Integer.valueOf(elements[1]);
            mapExpenses.put(index, value);
        }
    }


    public void decodeStock(String halfCode) {
        for (String stockCode : halfCode.split(",")) {
            if (stockCode.length() < 3) continue;
            String elements[] = stockCode.split(" ");
            int index = Integer.valueOf(elements[0]);
            int value = Integer.valueOf(elements[1]);
            mapStock.put(index, value);
        }
    }


    @Override
    public String encode() {
        // Field order here is the save format, so any reader must split on ">" in this same order;
        // annoyance is written as float text, alive as true or false, and color by its enum name.
        return
                faction + ">" +
                money + ">" +
                reputation + ">" +
                encodeContracts() + ">" +
                name + ">" +
                annoyance + ">" +
                alive + ">" +
                timeInDebt + ">" +
                encodeStock() + ">" +
                encodeExpenses() + ">" +
                color;
    }


    String encodeContracts() {
        // An empty list becomes "-"; a non-empty one ends with a trailing comma, which split(",")
        // drops when decoding.
        if (contracts.size() == 0) return "-";
        StringBuilder builder = new StringBuilder();
        for (Contract contract : contracts) {
            builder.append(contract.encode()).append(",");
        }
        return builder.toString();
    }


    String encodeExpenses() {
        if (mapExpenses.size() == 0) return "-";
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<Integer, Integer> entry : mapExpenses.entrySet()) {
            builder.append(entry.getKey()).append(" ").append(entry.getValue()).append(",");
        }
        return builder.toString();
    }


    String encodeStock() {
        if (mapStock.size() == 0) return "-";
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<Integer, Integer> entry : mapStock.entrySet()) {
            builder.append(entry.getKey()).append(" ").append(entry.getValue()).append(",");
        }
        return builder.toString();
    }


    public int getExpenses(int index) {
        return mapExpenses.get(index);
    }


    public int getStock(int index) {
        return mapStock.get(index);
    }


    /**
     * True as soon as any resource index holds a positive amount.
     */
    public boolean hasSomeStock() {
        for (Integer value : mapStock.values()) {
            if (value > 0) return true;
        }
        return false;
    }


    /**
     * Besides changing the balance, the amount is counted as earnings in the global statistics.
     */
    public void increaseMoney(int delta) {
        money += delta;

        GeneralStatisticsWorker.getInstance().onMoneyEarned(delta);
    }


    /**
     * Adds to both maps under the same index: with stock 3 and expenses 10, a call with
     * expensesIncValue 5 and stockIncValue 2 leaves stock 5 and expenses 15.
     */
    public void increaseStock(int i, int expensesIncValue, int stockIncValue) {
        int oldStock = mapStock.get(i);
        mapStock.put(i, oldStock + stockIncValue);

        int oldExpenses = mapExpenses.get(i);
        mapExpenses.put(i, oldExpenses + expensesIncValue);
    }


    public void limitAnnoyance() {
        if (annoyance < 0) annoyance = 0;
        if (annoyance > 100) annoyance = 100;
    }


    public void onBankruptcy() {
        for (Building building : buildings) {
            building.updateBankrupt();
        }
    }


    /**
     * Every built building is tracked, and storage-type buildings are also added to storages; the
     * per-type counts are changed only in onSpawned.
     */
    public void onBuilt(Building building) {
        buildings.add(building);
        if (building.type == BType.storage) {
            storages.add(building);
        }
    }


    /**
     * Increments the count for the building's type, and adds core buildings to storages alongside
     * storage buildings.
     */
    public void onSpawned(Building building) {
        int quantity = mapQuantities.get(building.type);
        mapQuantities.put(building.type, quantity + 1);
        if (building.type == BType.core) {
            storages.add(building);
        }
    }


    /**
     * A new generator is configured on each call, and its result replaces the name; the
     * constructor calls this, so every new city starts with a generated name.
     */
    public void randomizeName() {
        NameGenerator nameGenerator = new NameGenerator();
        nameGenerator.addGroup("a", "a a o o e u");
        nameGenerator.addGroup("b", "t p d g k l b");
        nameGenerator.addGroup("r", "r t tr p rp s d z");
        nameGenerator.addGroup("v", "w f h l v n m");
        nameGenerator.addMask("babaav");
        nameGenerator.addMask("avaraba");
        nameGenerator.addMask("ravvaar");
        nameGenerator.addMask("bbabar");
        nameGenerator.addMask("vavvar");
        nameGenerator.addMask("bvaraab");
        nameGenerator.addMask("ararab");
        name = nameGenerator.generate();
    }


    /**
     * Besides dropping it from this city, the contract's remaining lifetime is set to zero.
     */
    public void removeContract(Contract contract) {
        contracts.remove(contract);
        contract.lifeTimeLeft = 0;
    }


    /**
     * Clears stock and expenses together for that index, keeping the two maps in step.
     */
    public void resetStock(int factoryIndex) {
        mapStock.put(factoryIndex, 0);
        mapExpenses.put(factoryIndex, 0);
    }


    /**
     * There is no lower bound here, so money can go negative; the amount is recorded as spending
     * in the global statistics.
     */
    public void subtractMoney(int delta) {
        money -= delta;

        GeneralStatisticsWorker.getInstance().onMoneySpent(delta);
    }


    public void takeContract(Contract contract) {
        contracts.add(contract);
    }


    @Override
    public String toString() {
        return "[CityData: " + faction + " contracts=" + contracts.size() + "]";
    }
}
