/*
 * Models one road graph vertex and its construction lifecycle. spawn registers the node with
 * RoadsManager and arms two factors: a freeze delay and a plan (construction) timer. move is
 * ticked repeatedly. It holds the node while its parent is unbuilt, then runs the freeze delay,
 * then the plan timer. When the plan timer reaches 1 the node is marked built and reported back to
 * the manager. Links are stored on both ends, road type changes are pushed to derivative links and
 * the city ground manager, and encode writes the node as space-separated text.
 */
package yio.tro.meow.game.general.city;

import java.util.ArrayList;

import yio.tro.meow.Yio;
import yio.tro.meow.game.export.Encodeable;
import yio.tro.meow.game.general.nature.AbstractNode;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

public class RoadNode extends AbstractNode implements Encodeable{

    /**
     * Measured in the same units as objectsLayer.timeSinceMatchStarted, against which spawnTime is
     * compared.
     */
    public static final int SPAWN_BLOCK_DELAY = 100;
    public int backupValue;
    RoadsManager roadsManager;
    public ArrayList<RoadNode> adjacentNodes;
    public int id;
    public RoadType roadType;
    public boolean needsToBeShown;
    public ArrayList<RmLink> derivativeLinks;
    public FactorYio freezeFactor, planFactor;
    public int faction;
    boolean planMode, frozen;
    public boolean built;
    RoadNode parentNode;
    public int walkValue;
    public Building linkedBuilding;
    public boolean taggedByAi;
    public int spawnTime;


    public RoadNode(RoadsManager roadsManager) {
        this.roadsManager = roadsManager;
        adjacentNodes = new ArrayList<>();
        id = -1;
        roadType = RoadType.normal;
        needsToBeShown = false;
        derivativeLinks = new ArrayList<>();
        freezeFactor = new FactorYio();
        planFactor = new FactorYio();
        faction = -1;
        planMode = true;
        frozen = true;
        built = false;
        parentNode = null;
        walkValue = 0;
        linkedBuilding = null;
        taggedByAi = false;
        // Taken from the match clock at construction; isSpawnBlockActive and encode both read it.
        spawnTime = roadsManager.objectsLayer.timeSinceMatchStarted;
    }


    void spawn(int spawnerTime, int faction, RoadType roadType, long duration, RoadNode parentNode) {
        this.faction = faction;
        this.parentNode = parentNode;

        // The freeze delay grows with spawnerTime; for example, spawnerTime 3 and duration 200
        // give 600 ms of freeze before planning may advance.
        long spawnDelay = spawnerTime * duration;
        freezeFactor.appear(MovementType.simple, FactorYio.convertMillisToSpeed(spawnDelay));
        planFactor.appear(MovementType.simple, FactorYio.convertMillisToSpeed(duration));

        roadsManager.onNodeAdded(this);
        // The constructor already set normal, so for a normal road this call returns early and no
        // change listeners run.
        setRoadType(roadType);
    }


    public float getRoadThickness() {
        return RoadsManager.getThickness(roadType);
    }


    @Override
    protected void updatePmPosition() {
        pmPosition.setBy(position.center);
    }


    public boolean isInPlanMode() {
        return planMode;
    }


    /**
     * Jumps straight to built without touching the freeze state, so frozen keeps its current value
     * and onUnfrozen is not reported here.
     */
    void forceConstruction() {
        planFactor.setValue(1);
        onBuilt();
    }


    /**
     * Adds the link on both sides with no duplicate check, so linking the same pair twice lists
     * each node twice.
     */
    void linkTo(RoadNode n) {
        adjacentNodes.add(n);
        n.adjacentNodes.add(this);
        updateNeedsToBeShown();
        n.updateNeedsToBeShown();
    }


    private void onBuilt() {
        planMode = false;
        built = true;
        roadsManager.onBuilt(this);
    }


    public boolean isFrozen() {
        return frozen;
    }


    @Override
    public ArrayList<? extends AbstractNode> getAdjacentNodes() {
        return adjacentNodes;
    }


    void move() {
        // While moveFreezeProcess returns true, the plan factor is not advanced, so construction
        // starts only after the freeze stage has ended.
        if (moveFreezeProcess()) return;
        if (!planFactor.move()) return;
        if (planFactor.getProgress() != 1) return;
        onBuilt();
    }


    private boolean moveFreezeProcess() {
        // An unbuilt parent stalls the node entirely, and the freeze factor does not progress
        // meanwhile.
        if (parentNode != null && !parentNode.built) return true;
        // When the freeze factor reports no movement, control passes on to the plan stage.
        if (!freezeFactor.move()) return false;
        if (freezeFactor.getProgress() == 1) {
            unfreeze();
            return false;
        }
        return true;
    }


    private void unfreeze() {
        frozen = false;
        roadsManager.onUnfrozen(this);
        // Dropping the parent makes getParentNodeId return -1 from now on.
        parentNode = null;
    }


    /**
     * Gives the direction from the first neighbour toward this node, which suits the
     * single-neighbour case that isSpawnBlockActive requires; with no neighbours, get(0) throws.
     */
    public double getSpawnBlockAngle() {
        RoadNode n0 = adjacentNodes.get(0);
        return n0.position.center.angleTo(position.center);
    }


    /**
     * Returns null when the node has no neighbours.
     */
    public RoadNode findClosestAdjacentNode(PointYio pos) {
        RoadNode result = null;
        float dist = 0;
        for (RoadNode n: adjacentNodes) {
            float newDist = n.position.center.distanceTo(pos);
            if (result == null || newDist < dist) {
                result = n;
                dist = newDist;
            }
        }

        return result;
    }


    public void setRoadType(RoadType roadType) {
        if (this.roadType == roadType) return;
        // Once a node is a bridge it stays a bridge, and later type requests are ignored.
        if (this.roadType == RoadType.bridge) return;
        RoadType previousRoadType = this.roadType;
        this.roadType = roadType;
        onRoadTypeChanged(previousRoadType);
    }


    private void onRoadTypeChanged(RoadType previousRoadType) {
        for (RmLink link: derivativeLinks) {
            link.updateRoadType();
        }
        roadsManager.objectsLayer.cityGroundManager.onRoadTypeChanged(previousRoadType, this);
    }


    public void onLinkCreated(RmLink rmLink) {
        derivativeLinks.add(rmLink);
    }


    public boolean isSpawnBlockActive() {
        if (roadType == RoadType.footpath) return false;
        if (adjacentNodes.size() != 1) return false;
        // For example, with spawnTime 40 the block holds while the clock is at most 140 and lapses
        // at 141.
        return roadsManager.objectsLayer.timeSinceMatchStarted - spawnTime <= SPAWN_BLOCK_DELAY;
    }


    public boolean isLinkedTo(RoadNode node) {
        return adjacentNodes.contains(node);
    }


    private void updateNeedsToBeShown() {
        // Always resets to false, whatever linking happened.
        needsToBeShown = false;
    }


    public boolean isOnEdgeOfBridge() {
        // True only for a node with exactly two neighbours where exactly one of them is a bridge.
        if (adjacentNodes.size() != 2) return false;

        RoadNode n0 = adjacentNodes.get(0);
        RoadNode n1 = adjacentNodes.get(1);

        if (n0.roadType == RoadType.bridge && n1.roadType != RoadType.bridge) return true;
        if (n0.roadType != RoadType.bridge && n1.roadType == RoadType.bridge) return true;

        return false;
    }


    public RoadNode getAdjacentBridgeNode() {
        for (RoadNode n: adjacentNodes) {
            if (n.roadType == RoadType.bridge) return n;
        }

        return null;
    }


    @Override
    public String encode() {
        // The trailing spawnTime field is written only while the spawn block is active, so a
        // decoder must treat it as optional.
        String spawnBlockText = "";
        if (isSpawnBlockActive()) {
            spawnBlockText = spawnTime + " ";
        }

        // Field order is id, road type, faction, built, walkValue, parent id, then x and y rounded
        // to two places; every field is followed by a space.
        return "" + id + " " +
                roadType + " " +
                faction + " " +
                built + " " +
                walkValue + " " +
                getParentNodeId() + " " +
                Yio.roundUp(position.center.x, 2) + " " +
                Yio.roundUp(position.center.y, 2) + " " +
                spawnBlockText;
    }


    int getParentNodeId() {
        if (parentNode == null) return -1;
        return parentNode.id;
    }


    @Override
    public String toString() {
        return "[RoadNode: " + id + "]";
    }
}
