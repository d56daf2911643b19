/*
 * Counts the minerals of each type that a building holds and sets how many it may hold. The count
 * map exists only for buildings whose hasInventory() is true, and it starts with every MineralType
 * at zero. Capacity is set on spawn from the building type. add leaves the room check to the
 * building, take and takeRandomMineral remove one unit, and encode writes each type with its
 * count.
 */
package yio.tro.meow.game.general.city;

import java.util.HashMap;
import java.util.Map;

import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.export.Encodeable;

public class InventoryComponent implements Encodeable {

    public static final int STORAGE_CAPACITY = 27;
    public int capacity;
    private HashMap<MineralType, Integer> map;
    Building building;


    public InventoryComponent(Building building) {
        this.building = building;

        if (!building.hasInventory()) return;

        map = new HashMap<>();

        clear();
    }


    /**
     * Storage and core get 27, factory gets 5, and every other type gets 0.
     */
    private void updateCapacity() {
        switch (building.type) {
            default:
                capacity = 0;
                break;
            case storage:
            case core:
                capacity = STORAGE_CAPACITY;
                break;
            case factory:
                capacity = 5;
                break;
        }
    }


    public boolean add(MineralType mineralType) {
        // Whether there is room is decided by building.canFitMoreMinerals(), not by capacity here.
        if (!building.canFitMoreMinerals()) return false;

        map.put(mineralType, map.get(mineralType) + 1);

        return true;
    }


    public void clear() {
        // Every mineral type is put in the map, so later gets for a type find a number instead of
        // null.
        for (MineralType mineralType : MineralType.values()) {
            map.put(mineralType, 0);
        }
    }


    public boolean contains(MineralType mineralType) {
        return map.get(mineralType) > 0;
    }


    @Override
    public String encode() {
        if (map.size() == 0) return "-";

        StringBuilder stringBuilder = new StringBuilder();
        // Each entry is written as the type, ">", the count and "!"; for example, a type with
        // count 3 becomes its name followed by ">3!".
        for (Map.Entry<MineralType, Integer> e : map.entrySet()) {
            stringBuilder.append(e.getKey());
            stringBuilder.append(">");
            stringBuilder.append(e.getValue());
            stringBuilder.append("!");
        }

        return stringBuilder.toString();
    }


    public HashMap<MineralType, Integer> getMap() {
        return map;
    }


    public int getQuantity() {
        int q = 0;
        for (Integer value : map.values()) {
            q += value;
        }
        return q;
    }


    public int getQuantity(MineralType mineralType) {
        return map.get(mineralType);
    }


    void onSpawned() {
        updateCapacity();
    }


    public void take(MineralType mineralType) {
        int prevValue = map.get(mineralType);
        // Taking from a zero count is ignored, so counts never go negative.
        if (prevValue == 0) return;
        map.put(mineralType, prevValue - 1);
    }


    /**
     * Picks random types until it finds one with a nonzero count; the early return on an empty
     * inventory ensures such a type exists, so the loop ends. With only one type held, draws
     * repeat until that type comes up.
     */
    public void takeRandomMineral() {
        if (getQuantity() == 0) return;

        MineralType mineralType;
        while (true) {
            mineralType = MineralType.values()[YioGdxGame.random.nextInt(MineralType.values().length)];
            if (getQuantity(mineralType) == 0) continue;
            break;
        }

        take(mineralType);
    }
}
