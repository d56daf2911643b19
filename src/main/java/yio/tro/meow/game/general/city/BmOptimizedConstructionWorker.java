/*
 * Places up to a requested number of buildings of one type around a spawn point on the node graph.
 * apply resets the graph nodes inside a frame circle around the spawn and marks those near
 * existing buildings as occupied. It then starts at the nearest usable node and spreads a wave
 * outward in random order. A node the wave reaches is accepted if it is free, not water and meets
 * the road-distance rules. Accepting a node marks its own surroundings occupied, so later picks
 * keep their distance, and every accepted node is spawned at the end.
 */
package yio.tro.meow.game.general.city;

import java.util.ArrayList;

import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.general.nature.ObstacleType;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.posmap.AbstractPmObjectYio;
import yio.tro.meow.stuff.posmap.PmLooper;
import yio.tro.meow.stuff.posmap.PmSectorIndex;

public class BmOptimizedConstructionWorker {


    BuildingsManager buildingsManager;
    int faction;
    BType bType;
    ArrayList<BmNode> propagationList;
    private float collisionRadius;
    CircleYio frame;
    /**
     * Incremented once per apply; the wave may enter a node only while the node's operationId
     * equals this value, so nodes outside the reset frame and nodes already queued (set to -1) are
     * both skipped.
     */
    int operationId;
    PointYio spawnPosition;
    PmSectorIndex pmSectorIndex;
    ArrayList<BmNode> resultList;
    int targetQuantity;
    CircleYio tempCircle;
    /**
     * Center shared with loopTagOccupied, which reads it while tagNearbyNodes runs.
     */
    PointYio refPoint;
    private boolean requireRoadProximity;
    PmLooper<BmOptimizedConstructionWorker> loopResetBmNodes;
    PmLooper<BmOptimizedConstructionWorker> loopNearbyBuildings;
    PmLooper<BmOptimizedConstructionWorker> loopTagOccupied;


    public BmOptimizedConstructionWorker(BuildingsManager buildingsManager) {
        this.buildingsManager = buildingsManager;
        frame = new CircleYio();
        operationId = 0;
        pmSectorIndex = new PmSectorIndex();
        propagationList = new ArrayList<>();
        spawnPosition = new PointYio();
        tempCircle = new CircleYio();
        resultList = new ArrayList<>();
        refPoint = new PointYio();
        initLoopers();
    }


    /**
     * Setting -1 makes canPropagateTo reject the node from now on, so each node enters the
     * propagation list at most once per apply.
     */
    private void addToPropagationList(BmNode bmNode) {
        bmNode.operationId = -1;
        propagationList.add(bmNode);
    }


    private BmGraph getGraph() {
        return buildingsManager.graph;
    }


    private BmNode getRandomNodeFromPropagationList() {
        return propagationList.get(YioGdxGame.random.nextInt(propagationList.size()));
    }


    private void initLoopers() {
        loopResetBmNodes = new PmLooper<BmOptimizedConstructionWorker>(this, 1) {
            @Override
            public void process(ArrayList<AbstractPmObjectYio> list) {
                for (int i = 0; i < list.size(); i++) {
                    BmNode bmNode = (BmNode) list.get(i);
                    // Stamping the current operationId is what opens this node to the wave;
                    // occupied is cleared so flags from an earlier apply don't carry over.
                    bmNode.operationId = operationId;
                    bmNode.occupied = false;
                }
            }
        };
        loopNearbyBuildings = new PmLooper<BmOptimizedConstructionWorker>(this, 1) {
            @Override
            public void process(ArrayList<AbstractPmObjectYio> list) {
                for (int i = 0; i < list.size(); i++) {
                    Building building = (Building) list.get(i);
                    tagNearbyNodes(building.position.center);
                }
            }
        };
        loopTagOccupied = new PmLooper<BmOptimizedConstructionWorker>(this, 1) {
            @Override
            public void process(ArrayList<AbstractPmObjectYio> list) {
                for (int i = 0; i < list.size(); i++) {
                    BmNode bmNode = (BmNode) list.get(i);
                    if (bmNode.occupied) continue;
                    if (bmNode.position.distanceTo(refPoint) > collisionRadius) continue;
                    bmNode.occupied = true;
                }
            }
        };
    }


    /**
     * A node is accepted only if it is unoccupied, not water, far enough from roads and, for types
     * with guaranteed road proximity, also close enough to one. On acceptance its surroundings are
     * tagged occupied, which is how spacing between the new buildings is kept.
     */
    private void onNodeReached(BmNode bmNode, BmNode previousNode) {
        if (bmNode.occupied) return;
        if (bmNode.obstacleType == ObstacleType.water) return;
        if (!isFarEnoughFromRoads(bmNode)) return;
        if (requireRoadProximity && !isCloseEnoughToRoads(bmNode)) return;
        resultList.add(bmNode);
        tagNearbyNodes(bmNode.position);
    }


    private void prepareBmNodes() {
        // Number of sectors covering the frame radius, plus one; e.g. radius 100 with sectorSize
        // 40 gives (int)(2.5 + 1) = 3 sectors each way.
        int sectorRadius = (int) (frame.radius / getGraph().sectorSize + 1);
        loopResetBmNodes.setOffset(sectorRadius);
        loopResetBmNodes.apply(getGraph().posMap, frame.center);
    }


    private void tagOccupiedNodes() {
        // A building up to collisionRadius outside the frame can still cover nodes inside it, so
        // the search reaches that much further.
        int sectorRadius = (int) ((frame.radius + collisionRadius) / buildingsManager.sectorSize + 1);
        loopNearbyBuildings.setOffset(sectorRadius);
        loopNearbyBuildings.apply(buildingsManager.posMap, frame.center);
    }


    private void updateFrame() {
        frame.center.setBy(spawnPosition);
        // A radius of a tenth of the screen width bounds how far the wave can spread, because only
        // nodes reset inside this frame can be entered.
        frame.radius = GraphicsYio.width * 0.1f;
    }


    void apply(int faction, PointYio spawnPosition, BType bType, int quantity, boolean force) {
        this.faction = faction;
        this.spawnPosition.setBy(spawnPosition);
        this.bType = bType;
        this.targetQuantity = quantity;
        // Must change before prepareBmNodes stamps nodes, so stamps from the previous call no
        // longer match.
        operationId++;

        collisionRadius = buildingsManager.getCollisionRadius(bType);
        requireRoadProximity = BTraits.isRoadProximityGuaranteed(bType);
        resultList.clear();
        updateFrame();
        prepareBmNodes();
        tagOccupiedNodes();

        // If no node qualifies, findStartNode returns null, launchWave exits at once and nothing
        // is spawned.
        BmNode startNode = findStartNode();
        launchWave(startNode);

        if (resultList.size() == 0) return;

        for (BmNode bmNode : resultList) {
            buildingsManager.spawnBuilding(bmNode, bType, faction, force);
        }
    }


    boolean canPropagateTo(BmNode dst, BmNode src) {
        if (dst.operationId != operationId) return false;
        if (!dst.isWalkable()) return false;
        if (dst.perimeter) return false;
        return true;
    }


    /**
     * Finds the non-perimeter, non-obstacle node nearest the spawn position, scanning the same
     * square of sectors that prepareBmNodes reset; with the strict comparison the first of equally
     * distant nodes wins.
     */
    BmNode findStartNode() {
        pmSectorIndex.updateByPoint(getGraph().posMap, spawnPosition);
        int r = (int) (frame.radius / getGraph().sectorSize + 1);

        BmNode result = null;
        float bestDist = 0;

        // check sectors
        for (int i = pmSectorIndex.x - r; i <= pmSectorIndex.x + r; i++) {
            for (int j = pmSectorIndex.y - r; j <= pmSectorIndex.y + r; j++) {
                ArrayList<AbstractPmObjectYio> pmChain = getGraph().posMap.getSector(i, j);
                if (pmChain != null && pmChain.size() != 0) {

                    // go through chain
                    for (int k = 0; k < pmChain.size(); k++) {
                        BmNode node = (BmNode) pmChain.get(k);

                        if (node.perimeter) continue;
                        if (node.isObstacle()) continue;

                        float dist = spawnPosition.distanceTo(node.position);
                        if (result != null && dist >= bestDist) continue;

                        result = node;
                        bestDist = dist;
                    }
                }
            }
        }

        return result;
    }


    boolean isCloseEnoughToRoads(BmNode bmNode) {
        if (bmNode.isObstacle()) return false;
        tempCircle.center.setBy(bmNode.position);
        tempCircle.radius = collisionRadius;
        // For storage the test circle shrinks to 60% of the collision radius, e.g. 20 becomes 12,
        // before the road check with factor 1.5.
        if (bType == BType.storage) {
            tempCircle.radius *= 0.6f;
        }
        return buildingsManager.objectsLayer.roadsManager.matrix.isCloseEnoughToRoads(tempCircle, 1.5f);
    }


    boolean isFarEnoughFromRoads(BmNode bmNode) {
        tempCircle.center.setBy(bmNode.position);
        tempCircle.radius = collisionRadius;
        return buildingsManager.objectsLayer.roadsManager.matrix.isFarEnoughFromRoads(tempCircle);
    }


    void launchWave(BmNode startNode) {
        propagationList.clear();
        if (startNode == null) return;

        addToPropagationList(startNode);
        onNodeReached(startNode, null);

        while (propagationList.size() > 0) {
            // Taking a random queued node instead of the oldest makes the spread irregular rather
            // than ring by ring.
            BmNode currentNode = getRandomNodeFromPropagationList();

            propagationList.remove(currentNode);

            // propagate
            for (int i = 0; i < currentNode.adjacentNodes.size(); i++) {
                BmNode adjacentNode = currentNode.adjacentNodes.get(i);

                if (!canPropagateTo(adjacentNode, currentNode)) continue;

                // if we can propagate, we do
                addToPropagationList(adjacentNode);
                onNodeReached(adjacentNode, currentNode);

                // normal exit procedure
                if (resultList.size() == targetQuantity) {
                    return;
                }
            }
        }
    }


    void tagNearbyNodes(PointYio center) {
        refPoint.setBy(center);
        // Sector offset wide enough to cover collisionRadius around refPoint, using the graph's
        // sector size.
        int sectorRadius = (int) (collisionRadius / getGraph().sectorSize + 1);
        loopTagOccupied.setOffset(sectorRadius);
        loopTagOccupied.apply(getGraph().posMap, refPoint);
    }
}
