/*
 * Collects a batch of free graph nodes around a start node where buildings of one type can go. A
 * wave search spreads from the start node in random order over walkable, non-perimeter nodes
 * within half of GraphicsYio.width of the start. It accepts each reached node that is unoccupied,
 * not water and far enough from roads, and, when asked, also close enough to roads. Accepting a
 * node tags the area around it as occupied in the graph, so later candidates inside that radius
 * fail the occupied check.
 */
package yio.tro.meow.game.general.city;

import java.util.ArrayList;

import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.general.nature.AbstractNode;
import yio.tro.meow.game.general.nature.ObstacleType;
import yio.tro.meow.game.general.nature.WaveWorker;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;

public class BmEmptyNodeFinder {

    BuildingsManager buildingsManager;
    BType bType;
    boolean requireRoadProximity;
    WaveWorker wave;
    int targetSize;
    ArrayList<BmNode> resultNodes;
    CircleYio tempCircle;
    BmNode startNode;
    float maxAllowedDistance;


    public BmEmptyNodeFinder(BuildingsManager buildingsManager) {
        this.buildingsManager = buildingsManager;
        bType = null;
        resultNodes = new ArrayList<>();
        tempCircle = new CircleYio();
        maxAllowedDistance = GraphicsYio.width * 0.5f;
        initWaves();
    }


    private void addNodeToResultList(BmNode n) {
        resultNodes.add(n);
        buildingsManager.graph.tagNearbyAreaAsOccupied(n, bType);
    }


    private void initWaves() {
        wave = new WaveWorker() {

            @Override
            protected boolean condition(AbstractNode child, AbstractNode parent) {
                // Once the batch is full, no further nodes are let into the wave.
                if (resultNodes.size() == targetSize) return false;

                BmNode childNode = (BmNode) child;
                if (!childNode.isWalkable()) return false;

                if (childNode.perimeter) return false;

                if (startNode.position.fastDistanceTo(childNode.position) > maxAllowedDistance) return false;

                return true;
            }


            @Override
            protected ArrayList<? extends AbstractNode> getNodes() {
                return buildingsManager.graph.nodes;
            }


            @Override
            protected boolean onNodeReached(AbstractNode nodeReached, AbstractNode parent) {
                if (resultNodes.size() == targetSize) return true;

                BmNode n = (BmNode) nodeReached;

                // Rejected nodes return true, the same value as an ordinary accept; only a full
                // batch calls stop() and returns false.
                if (n.occupied) return true;
                if (n.obstacleType == ObstacleType.water) return true;
                if (!isFarEnoughFromRoads(n)) return true;
                if (requireRoadProximity && !isCloseEnoughToRoads(n)) return true;

                addNodeToResultList(n);

                if (resultNodes.size() == targetSize) {
                    stop();
                    return false;
                }

                return true;
            }


            @Override
            protected AbstractNode pickNodeToExpand() {
                // Expanding a random entry of the propagation list makes the batch shape vary
                // between calls from the same start.
                if (propagationList.size() == 0) return null;
                return propagationList.get(YioGdxGame.random.nextInt(propagationList.size()));
            }
        };
    }


    /**
     * The callbacks read startNode, bType and requireRoadProximity, so these are set before apply.
     * Returns the shared resultNodes list, holding at most amount nodes or fewer if the wave runs
     * out; it is cleared on the next call. With amount 0 both callbacks see a full batch and
     * nothing is added.
     */
    ArrayList<BmNode> findMultipleNodesInBatch(BmNode startNode, BType bType, int amount, boolean requireRoadProximity) {
        this.startNode = startNode;
        this.bType = bType;
        this.requireRoadProximity = requireRoadProximity;
        resultNodes.clear();
        targetSize = amount;
        wave.apply(startNode);
        return resultNodes;
    }


    boolean isCloseEnoughToRoads(BmNode n) {
        if (n.isObstacle()) return false;

        tempCircle.center.setBy(n.position);
        tempCircle.radius = buildingsManager.getCollisionRadius(bType);
        // Storage uses 60% of its collision radius for this test, so a radius of 10 becomes 6.
        if (bType == BType.storage) {
            tempCircle.radius *= 0.6f;
        }

        return buildingsManager.objectsLayer.roadsManager.matrix.isCloseEnoughToRoads(tempCircle, 1.5f);
    }


    boolean isFarEnoughFromRoads(BmNode n) {
        tempCircle.center.setBy(n.position);
        tempCircle.radius = buildingsManager.getCollisionRadius(bType);
        return buildingsManager.objectsLayer.roadsManager.matrix.isFarEnoughFromRoads(tempCircle);
    }

}
