/*
 * Holds minerals that are on their way to a building and releases them into its inventory when
 * their delivery time runs out. A transfer from another building finds a road path over the
 * faction's nodes, reports it to the logistics view and the touch mode, and turns the path into a
 * delay. move, called repeatedly, counts each item's time down and hands finished items to the
 * inventory. encode writes the pending items out as text.
 */
package yio.tro.meow.game.general.city;

import java.util.ArrayList;

import yio.tro.meow.RefreshRateDetector;
import yio.tro.meow.game.export.Encodeable;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.tutorial.FeatureType;
import yio.tro.meow.game.touch_modes.TouchMode;
import yio.tro.meow.stuff.object_pool.ObjectPoolYio;

public class BufferComponent implements Encodeable{

    Building building;
    public ArrayList<BcItem> items;
    private ArrayList<RoadNode> tempList;
    ObjectPoolYio<BcItem> pool;


    public BufferComponent(Building building) {
        this.building = building;
        items = new ArrayList<>();
        tempList = new ArrayList<>();
        initPools();
    }


    /**
     * Delay units per road node by road type, with other types adding nothing; calculateTravelTime
     * multiplies each unit by 200 ms.
     */
    public static long getDelay(RoadNode roadNode) {
        switch (roadNode.roadType) {
            default:
                return 0;
            case bridge:
                return 5;
            case normal:
                return 4;
            case highway:
                return 1;
            case footpath:
                return 6;
        }
    }


    private ArrayList<RoadNode> getNodes(){
        return getObjectsLayer().factionsManager.getNodes(building.faction);
    }


    private ObjectsLayer getObjectsLayer() {
        return building.buildingsManager.objectsLayer;
    }


    private void initPools() {
        pool = new ObjectPoolYio<BcItem>(items) {
            @Override
            public BcItem createObject() {
                return new BcItem();
            }
        };
    }


    /**
     * The item leaves items through the pool bound to that list before its mineral is put into the
     * building's inventory.
     */
    private void onReachedZero(BcItem bcItem) {
        pool.removeFromExternalList(bcItem);
        building.inventoryComponent.add(bcItem.mineralType);
    }


    private void updateTempListAsWay(Building srcBuilding) {
        tempList = getObjectsLayer().crowdsManager.pathFinder.findWay(getNodes(), srcBuilding.entryNode, building.entryNode, tempList);
    }


    /**
     * Capacity is checked before an item is taken from the pool; false means the mineral was
     * refused and no item was created.
     */
    public boolean add(MineralType mineralType, long deliveryMillis) {
        if (!building.canFitMoreMinerals()) return false;

        BcItem bcItem = pool.getFreshObject();
        bcItem.mineralType = mineralType;
        bcItem.millisLeft = deliveryMillis;
        return true;
    }


    // add mineral from srcBuilding
    public boolean add(MineralType mineralType, Building srcBuilding) {
        if (!building.canFitMoreMinerals()) return false;

        // tempList is passed in and replaced by findWay's result, and that path feeds both the
        // logistics views and the travel time.
        updateTempListAsWay(srcBuilding);
        getObjectsLayer().logisticsViewManager.onMineralTransferred(tempList, srcBuilding, building, mineralType);
        TouchMode.tmLogistics.onMineralTransferred(srcBuilding, building, mineralType);
        long deliveryMillis = calculateTravelTime(tempList, srcBuilding);

        return add(mineralType, deliveryMillis);
    }


    /**
     * E.g. three normal nodes and one highway give (4+4+4+1)*200 = 2600 ms; with chaos 0.4 the
     * multiplier is 1.2, giving 3120. The compound *= with a float truncates the product back to
     * long.
     */
    public long calculateTravelTime(ArrayList<RoadNode> path, Building srcBuilding) {
        long millis = 0;

        for (RoadNode roadNode : path) {
            millis += getDelay(roadNode) * 200;
        }

        millis *= getChaosSlowDownMultiplier(srcBuilding);

        return millis;
    }


    public boolean contains(MineralType type) {
        for (int i = 0; i < items.size(); i++) {
            BcItem bcItem = items.get(i);
            if (bcItem.mineralType == type) return true;
        }
        return false;
    }


    @Override
    public String encode() {
        // An empty buffer encodes as "-"; otherwise every item's encoding is followed by "!", the
        // last one included.
        if (items.size() == 0) return "-";

        StringBuilder stringBuilder = new StringBuilder();
        for (BcItem bcItem : items) {
            stringBuilder.append(bcItem.encode());
            stringBuilder.append("!");
        }

        return stringBuilder.toString();
    }


    float getChaosSlowDownMultiplier(Building srcBuilding) {
        if (getObjectsLayer().simplificationManager.isDisabled(FeatureType.chaos)) return 1;
        // The larger chaos of the two endpoints sets the slowdown; e.g. c = 0.4 gives 1 + 0.2 =
        // 1.2.
        float c = Math.max(building.chaosComponent.chaos, srcBuilding.chaosComponent.chaos);
        return 1 + c * 0.5f;
    }


    void move() {
        if (!building.hasInventory()) return;

        float refreshRate = RefreshRateDetector.getInstance().refreshRate;
        // reversed loop because items can be removed while iterating
        for (int i = items.size() - 1; i >= 0; i--) {
            BcItem bcItem = items.get(i);
            // Subtracts one frame's duration; at 60 Hz that is about 16.7 ms, so a 2600 ms
            // delivery finishes after about 156 calls.
            bcItem.millisLeft -= 1000f / refreshRate;
            if (bcItem.millisLeft > 0) continue;

            // Clamped so an overshoot doesn't leave a negative time before the item is released.
            bcItem.millisLeft = 0;
            onReachedZero(bcItem);
        }
    }


    /**
     * Only the first item with this mineral goes, taken straight from items; nothing changes if
     * none match.
     */
    public void removeManually(MineralType mineralType) {
        for (int i = 0; i < items.size(); i++) {
            BcItem bcItem = items.get(i);
            if (bcItem.mineralType == mineralType) {
                items.remove(i);
                break;
            }
        }
    }


    void showInConsole() {
        System.out.println();
        System.out.println("BufferComponent.showInConsole");
        for (BcItem bcItem : items) {
            System.out.println("- " + bcItem.mineralType + " " + bcItem.millisLeft);
        }
    }
}
