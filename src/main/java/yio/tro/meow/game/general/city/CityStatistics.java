/*
 * Builds a snapshot of one faction's stored minerals and farm count from its buildings, and lets
 * that faction sell half of its most plentiful mineral. update rebuilds the map from zero each
 * time, so the numbers hold only until inventories change. The sell path refreshes the map, picks
 * the largest type, removes units through eatMinerals, credits the faction's money, and refreshes
 * again.
 */
package yio.tro.meow.game.general.city;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.menu.elements.gameplay.MessageType;
import yio.tro.meow.menu.scenes.Scenes;

public class CityStatistics {


    /**
     * Holds a key for every MineralType from construction on, which getStorageQuantity and
     * increaseStorageQuantity need, since they unbox the value and a missing key would throw.
     */
    public HashMap<MineralType, Integer> mapStorageQuantities;

    ObjectsLayer objectsLayer;
    int faction;
    /**
     * Rebuilt by update; it counts all farms of the faction, whether or not they store minerals.
     */
    public int farms;


    public CityStatistics(ObjectsLayer objectsLayer, int faction) {
        this.objectsLayer = objectsLayer;
        this.faction = faction;
        farms = 0;

        initStorageQuantities();
    }


    private void clearStorageQuantities() {
        for (MineralType mineralType : MineralType.values()) {
            mapStorageQuantities.put(mineralType, 0);
        }
    }


    private void increaseStorageQuantity(MineralType mineralType, int delta) {
        int value = mapStorageQuantities.get(mineralType);
        mapStorageQuantities.put(mineralType, value + delta);
    }


    private void initStorageQuantities() {
        mapStorageQuantities = new HashMap<>();
        clearStorageQuantities();
    }


    /**
     * Drains buildings in the faction's list order, taking from the inventory first and then from
     * the buffer, and stops once amount units are gone. If the faction holds fewer units, it
     * removes all of them and ends. amount must be positive, because the zero check comes after
     * each decrement.
     */
    void eatMinerals(MineralType mineralType, int amount) {
        for (Building building : objectsLayer.factionsManager.getBuildings(faction)) {
            if (!building.canStoreMinerals()) continue;
            while (building.inventoryComponent.contains(mineralType)) {
                building.inventoryComponent.take(mineralType);
                amount--;
                if (amount == 0) return;
            }
            while (building.bufferComponent.contains(mineralType)) {
                building.bufferComponent.removeManually(mineralType);
                amount--;
                if (amount == 0) return;
            }
        }
    }


    /**
     * The first entry is taken outright, and later entries replace it only if strictly larger, so
     * ties and an all-zero map keep whichever type the HashMap yields first.
     */
    public MineralType getMaxStoredMineralType() {
        MineralType maxType = null;
        int currentMax = 0;
        Set<Map.Entry<MineralType, Integer>> entrySet = mapStorageQuantities.entrySet();
        for (Map.Entry<MineralType, Integer> entry : entrySet) {
            if (maxType == null || entry.getValue() > currentMax) {
                maxType = entry.getKey();
                currentMax = entry.getValue();
            }
        }
        return maxType;
    }


    public int getStorageQuantity(MineralType mineralType) {
        return mapStorageQuantities.get(mineralType);
    }


    /**
     * Example: if the largest type has 7 units, amount is 7 / 2 = 3 and the payout is 3 times that
     * type's sell price.
     */
    public void onSellHalfMineralsRequested() {
        // Refreshes first so the choice and quantity match current inventories.
        update();
        MineralType mineralType = getMaxStoredMineralType();
        int quantity = getStorageQuantity(mineralType);
        int amount = quantity / 2;
        // A quantity of 0 or 1 halves to 0, so nothing is sold.
        if (amount == 0) return;

        int price = PriceManager.getSellPrice(mineralType) * amount;
        if (objectsLayer.factionsManager.isHuman(faction)) {
            // Only a human faction sees the income message; the sale happens for any faction.
            Scenes.simulationOverlay.say(MessageType.good, "+" + MoneySymbol.getInstance().wrap(price));
        }
        eatMinerals(mineralType, amount);
        objectsLayer.factionsManager.getCityData(faction).increaseMoney(price);
        // Refreshes again so readers see the totals after the removal.
        update();
    }


    public void update() {
        clearStorageQuantities();
        farms = 0;
        ArrayList<Building> buildings = objectsLayer.factionsManager.getBuildings(faction);
        for (int i = 0; i < buildings.size(); i++) {
            Building building = buildings.get(i);
            if (building.type == BType.farm) {
                farms++;
            }
            // Farms are counted before this skip, so they are counted even when they cannot store
            // minerals.
            if (!building.canStoreMinerals()) continue;

            Set<Map.Entry<MineralType, Integer>> entrySet = building.inventoryComponent.getMap().entrySet();
            for (Map.Entry<MineralType, Integer> entry : entrySet) {
                int value = entry.getValue();
                if (value == 0) continue;
                increaseStorageQuantity(entry.getKey(), value);
            }

            // Each buffer item counts as one unit of its mineral type.
            for (BcItem item : building.bufferComponent.items) {
                increaseStorageQuantity(item.mineralType, 1);
            }
        }
    }
}
