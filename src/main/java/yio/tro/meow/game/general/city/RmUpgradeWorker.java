/*
 * Upgrades the roads of a single faction step by step. apply first turns one busy footpath segment
 * into normal road. Then, while highways stay at or under 40% of the city's nodes, it turns the
 * busiest normal segment into highway. Nodes enter through onNodeAdded. A segment is the set the
 * WaveWorker collects from a start node.
 */
package yio.tro.meow.game.general.city;

import java.util.ArrayList;

import yio.tro.meow.game.general.nature.AbstractNode;
import yio.tro.meow.game.general.nature.WaveWorker;

public class RmUpgradeWorker {

    double highwayPercentage;
    RoadsManager roadsManager;
    int faction;
    ArrayList<RoadNode> cityNodes;
    WaveWorker wave;
    public ArrayList<AbstractNode> tempList;
    public static final int NORMAL_UPGRADE_REQUIREMENT = 150;
    public static final int FOOTPATH_UPGRADE_REQUIREMENT = 50;


    public RmUpgradeWorker(RoadsManager roadsManager, int faction) {
        this.roadsManager = roadsManager;
        this.faction = faction;
        cityNodes = new ArrayList<>();
        tempList = new ArrayList<>();

        initWaves();
    }


    private void initWaves() {
        wave = new WaveWorker() {
            @Override
            protected boolean condition(AbstractNode previousNode, AbstractNode abstractNode) {
                if (abstractNode == null) return true;
                RoadNode roadNode = (RoadNode) abstractNode;
                // Nodes with three or more adjacent nodes fail the condition, so the wave does not
                // spread through junctions.
                if (roadNode.adjacentNodes.size() >= 3) return false;
                return true;
            }

            @Override
            protected ArrayList<? extends AbstractNode> getNodes() {
                return cityNodes;
            }
        };
    }


    private void upgradeFootpaths() {
        for (int i = 0; i < cityNodes.size(); i++) {
            RoadNode node = cityNodes.get(i);
            // Takes the first qualifying footpath node in insertion order and returns, so at most
            // one footpath segment is upgraded per call.
            if (node.roadType != RoadType.footpath) continue;
            if (node.walkValue < FOOTPATH_UPGRADE_REQUIREMENT) continue;
            upgradeSegment(node, RoadType.normal, true);
            return;
        }
    }


    private void upgradeNormals() {
        highwayPercentage = calculateHighwaysPercentage();
        // E.g. 5 highway nodes out of 10 gives 0.5 and skips the upgrade; an empty list gives NaN,
        // which fails the test, and the loop then finds no candidate.
        if (highwayPercentage > 0.4) return;

        RoadNode bestRoadNode = null;
        for (int i = 0; i < cityNodes.size(); i++) {
            RoadNode node = cityNodes.get(i);
            if (node.roadType != RoadType.normal) continue;
            if (node.walkValue < NORMAL_UPGRADE_REQUIREMENT) continue;
            // Keeps the node with the strictly highest walkValue of at least 150; on a tie the
            // earlier node stays.
            if (bestRoadNode != null && node.walkValue <= bestRoadNode.walkValue) continue;
            bestRoadNode = node;
        }
        if (bestRoadNode == null) return;

        upgradeSegment(bestRoadNode, RoadType.highway, false);
    }


    void apply() {
        // Footpaths go first, and their walkValue is reset to 0, so a segment just made normal
        // cannot also reach highway in the same call.
        upgradeFootpaths();
        upgradeNormals();
    }


    double calculateHighwaysPercentage() {
        int c = 0;
        for (int i = 0; i < cityNodes.size(); i++) {
            RoadNode node = cityNodes.get(i);
            if (node.roadType != RoadType.highway) continue;
            c++;
        }
        return (double) c / (double) cityNodes.size();
    }


    void onNodeAdded(RoadNode node) {
        if (node.faction != faction) return;
        cityNodes.add(node);
    }


    void upgradeSegment(RoadNode startNode, RoadType roadType, boolean withWvReset) {
        tempList.clear();
        wave.apply(startNode, tempList);
        for (AbstractNode abstractNode : tempList) {
            RoadNode node = (RoadNode) abstractNode;
            node.setRoadType(roadType);
            // Only the footpath upgrade resets walkValue; highway upgrades keep the counts.
            if (withWvReset) node.walkValue = 0;
        }
    }
}
