/*
 * For one building, finds the first building reached along its faction's road nodes that can
 * receive a mineral, or that holds a given mineral. Each search runs a WaveWorker from the
 * building's entry node. onNodeReached tests the building linked to each reached node and stores
 * the first suitable one in resultBuilding. Both waves share resultBuilding, which is cleared
 * before each search, and argMineralType carries the wanted mineral to the take wave.
 */
package yio.tro.meow.game.general.city;

import java.util.ArrayList;

import yio.tro.meow.game.general.nature.AbstractNode;
import yio.tro.meow.game.general.nature.WaveWorker;

public class LogisticsComponent {

    Building building;
    WaveWorker waveFindToDump;
    Building resultBuilding;
    WaveWorker waveFindToTake;
    MineralType argMineralType;


    public LogisticsComponent(Building building) {
        this.building = building;

        initWaves();
    }


    private ArrayList<RoadNode> getNodes() {
        return building.buildingsManager.objectsLayer.factionsManager.getNodes(building.faction);
    }


    private void initWaves() {
        // A node returns true, and is passed over, when it has no building or its building is
        // unbuilt, cannot store minerals, is in cleaning mode or is full. The first building that
        // passes is stored and false is returned.
        waveFindToDump = new WaveWorker() {
            @Override
            protected boolean condition(AbstractNode source, AbstractNode target) {
                return true;
            }


            @Override
            protected ArrayList<? extends AbstractNode> getNodes() {
                return LogisticsComponent.this.getNodes();
            }


            @Override
            protected boolean onNodeReached(AbstractNode nodeReached, AbstractNode parent) {
                // Nodes come from the faction's RoadNode list, so the cast holds. The building
                // checked is the one linked to the reached node.
                RoadNode roadNode = (RoadNode) nodeReached;
                Building b = roadNode.linkedBuilding;
                if (b == null) return true;
                if (!b.built) return true;
                if (!b.canStoreMinerals()) return true;
                if (b.chaosComponent.isInCleaningMode()) return true;
                if (!b.canFitMoreMinerals()) return true;

                resultBuilding = b;
                return false;
            }
        };

        // Uses the same filters as the dump wave, except the building must hold at least one unit
        // of argMineralType rather than have room.
        waveFindToTake = new WaveWorker() {
            @Override
            protected boolean condition(AbstractNode source, AbstractNode target) {
                return true;
            }


            @Override
            protected ArrayList<? extends AbstractNode> getNodes() {
                return LogisticsComponent.this.getNodes();
            }


            @Override
            protected boolean onNodeReached(AbstractNode nodeReached, AbstractNode parent) {
                RoadNode roadNode = (RoadNode) nodeReached;
                Building b = roadNode.linkedBuilding;
                if (b == null) return true;
                if (!b.built) return true;
                if (!b.canStoreMinerals()) return true;
                if (b.chaosComponent.isInCleaningMode()) return true;
                if (!b.inventoryComponent.contains(argMineralType)) return true;

                resultBuilding = b;
                return false;
            }
        };
    }


    /**
     * Returns null without a valid entry node, or when no road-connected building qualifies.
     */
    Building findNearestBuildingToDumpMineral() {
        if (!building.hasValidEntryNode()) return null;
        resultBuilding = null;
        waveFindToDump.apply(building.entryNode);
        return resultBuilding;
    }


    Building findNearestBuildingToTakeMineral(MineralType mineralType) {
        if (!building.hasValidEntryNode()) return null;
        resultBuilding = null;
        // Set before apply because the take wave reads it during the search.
        argMineralType = mineralType;
        waveFindToTake.apply(building.entryNode);
        return resultBuilding;
    }


    void move() {

    }


    void onEntryNodeSet() {

    }
}
