/*
 * Builds a staggered hex grid of building-placement nodes over the level bounds enlarged by a
 * third of the node spacing, then keeps per-node occupied flags. The constructor spawns and links
 * the nodes, trims and tags the edges and registers the nodes in posMap; obstacle types are filled
 * in later by onAdvancedStuffCreated. updateOccupiedStates clears and re-tags the flags around
 * buildings, while tagNearbyAreaAsOccupied only adds tags. Both run one posMap looper that reads
 * the shared refPoint and refMaxDistance fields, so those are set just before each apply.
 */
package yio.tro.meow.game.general.city;

import java.util.ArrayList;

import yio.tro.meow.game.general.nature.NaturalObstaclesManager;
import yio.tro.meow.game.general.nature.ObstacleCell;
import yio.tro.meow.game.general.nature.ObstacleType;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.posmap.AbstractPmObjectYio;
import yio.tro.meow.stuff.posmap.PmLooper;
import yio.tro.meow.stuff.posmap.PosMapYio;

public class BmGraph {

    RectangleYio incBounds;
    PosMapYio posMap;
    public ArrayList<BmNode> nodes;
    BuildingsManager buildingsManager;
    public BmEmptyNodeFinder emptyNodeFinder;
    float defSize;
    float sectorSize;
    BmNode[][] matrix;
    int width, height;
    PointYio tempPoint;
    /**
     * Offset 1 is the default; every caller that widens the offset sets it back to 1 after apply.
     */
    PmLooper<BmGraph> loopUpdateOccupied;
    PointYio refPoint;
    float refMaxDistance;


    public BmGraph(BuildingsManager buildingsManager) {
        this.buildingsManager = buildingsManager;
        tempPoint = new PointYio();
        // Node spacing is 70% of defRadius, so defRadius 10 puts nodes 7 apart along a row.
        defSize = buildingsManager.defRadius * 0.7f;
        nodes = new ArrayList<>();
        refPoint = new PointYio();
        emptyNodeFinder = new BmEmptyNodeFinder(buildingsManager);

        // initPosMap and initMatrix both need incBounds, and initMatrix adds every node to posMap
        // at its end, so this order is required.
        initIncBounds();
        initPosMap();
        initMatrix();
        initLoopers();
    }


    private void addNodesToPosMap() {
        for (BmNode node : nodes) {
            posMap.addObject(node);
        }
    }


    private RectangleYio getLevelBounds() {
        return incBounds;
    }


    private void initIncBounds() {
        incBounds = new RectangleYio();
        incBounds.setBy(buildingsManager.objectsLayer.gameController.sizeManager.levelBounds);
        incBounds.increase(defSize / 3);
    }


    private void initLoopers() {
        loopUpdateOccupied = new PmLooper<BmGraph>(this, 1) {
            @Override
            public void process(ArrayList<AbstractPmObjectYio> sr) {
                for (int i = 0; i < sr.size(); i++) {
                    BmNode node = (BmNode) sr.get(i);

                    // Flags are only set, never cleared here; the exact distanceTo leaves nodes in
                    // scanned sectors but outside refMaxDistance untouched.
                    if (node.occupied) continue;
                    if (node.position.distanceTo(refPoint) > refMaxDistance) continue;

                    node.occupied = true;
                }
            }
        };
    }


    private void initMatrix() {
        RectangleYio levelBounds = getLevelBounds();
        float dx = defSize;
        // Row spacing is the height of an equilateral triangle: with defSize 7, rows are about
        // 6.06 apart, and a diagonal neighbour is sqrt(3.5² + 6.06²) ≈ 7 away.
        float dy = (float) (Math.sqrt(3) / 2 * defSize);
        width = (int) (levelBounds.width / dx);
        height = (int) (levelBounds.height / dy);
        matrix = new BmNode[width][height];

        // spawn nodes
        int id = 0;
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                BmNode node = new BmNode(this);
                matrix[x][y] = node;
                nodes.add(node);
                tempPoint.x = levelBounds.x + dx / 2 + x * dx;
                if (y % 2 == 0) tempPoint.x += dx / 2;
                tempPoint.y = levelBounds.y + dy / 2 + y * dy;
                node.spawn(id, tempPoint);
                id++;
            }
        }

        linkMatrix();
        removeRedundantNodes();
        tagPerimeter();
        addNodesToPosMap();
    }


    private void initPosMap() {
        sectorSize = buildingsManager.defRadius * 2.1f;
        posMap = new PosMapYio(getLevelBounds(), sectorSize);
    }


    /**
     * Interior nodes end with six links: even rows get (x±1,y), (x,y±1) and (x+1,y±1); odd rows
     * get (x±1,y), (x,y±1) and (x−1,y±1). The odd-row diagonal runs from matrix[x][y+1] to
     * matrix[x+1][y], matching the half-spacing shift of even rows.
     */
    private void linkMatrix() {
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                if (x < width - 1) {
                    matrix[x][y].linkTo(matrix[x + 1][y]);
                }
                if (y < height - 1) {
                    matrix[x][y].linkTo(matrix[x][y + 1]);
                }
                if (x < width - 1 && y < height - 1) {
                    if (y % 2 == 0) {
                        matrix[x][y].linkTo(matrix[x + 1][y + 1]);
                    } else {
                        matrix[x][y + 1].linkTo(matrix[x + 1][y]);
                    }
                }
            }
        }
    }


    private void removeRedundantNodes() { // removes top and right redundant nodes
        for (int y = 0; y < height; y++) {
            if (y % 2 == 0) {
                removeNode(matrix[width - 1][y]); // right nodes
            }
        }
        // When height is even, the top row has an odd index, so its two end nodes are dropped too.
        // Removed nodes stay in matrix, so tagPerimeter can still index every cell.
        if (height % 2 == 0) {
            removeNode(matrix[width - 1][height - 1]);
            removeNode(matrix[0][height - 1]);
        }
    }


    private void tagPerimeter() {
        for (int y = 0; y < height; y++) {
            matrix[0][y].perimeter = true;
            matrix[width - 1][y].perimeter = true;
            // Even rows lost their last node, so the node at width - 2 becomes the edge of those
            // rows.
            if (y % 2 == 0) {
                matrix[width - 2][y].perimeter = true;
            }
        }

        for (int x = 0; x < width; x++) {
            matrix[x][0].perimeter = true;
            matrix[x][height - 1].perimeter = true;
        }
    }


    /**
     * A single pass in list order turns a free node with no free neighbour into rock; nodes
     * checked earlier are not checked again when a later neighbour turns to rock.
     */
    private void tagSingleNodesAsObstacles() {
        for (BmNode n : nodes) {
            if (n.isObstacle()) continue;
            if (n.hasNonObstacleAdjacentNode()) continue;
            n.obstacleType = ObstacleType.rock;
        }
    }


    private void updateObstacles() {
        NaturalObstaclesManager obstaclesManager = buildingsManager.objectsLayer.naturalObstaclesManager;
        for (BmNode node : nodes) {
            ObstacleCell cell = obstaclesManager.getCell(node.position);
            if (cell == null) continue;
            node.obstacleType = cell.type;
        }
    }


    /**
     * A linear scan by fastDistanceTo that skips perimeter nodes and every obstacle type, water
     * included; returns null when no node qualifies.
     */
    BmNode findClosestNodeForConstruction(PointYio pos) {
        BmNode result = null;
        float resultDistance = 0;

        for (int i = 0; i < nodes.size(); i++) {
            BmNode n = nodes.get(i);
            if (n.perimeter) continue;
            if (n.isObstacle()) continue;
            float fastDistance = pos.fastDistanceTo(n.position);
            if (result == null || fastDistance < resultDistance) {
                result = n;
                resultDistance = fastDistance;
            }
        }

        return result;
    }


    public void onAdvancedStuffCreated() {
        updateObstacles();
        tagSingleNodesAsObstacles();
    }


    void removeNode(BmNode nodeToRemove) {
        nodes.remove(nodeToRemove);
        for (int i = 0; i < nodeToRemove.adjacentNodes.size(); i++) {
            BmNode adjacentNode = nodeToRemove.adjacentNodes.get(i);
            adjacentNode.onAdjacentNodeRemoved(nodeToRemove);
        }
    }


    /**
     * Widens the looper offset to cover the radius, like updateOccupiedStates, and resets it to 1
     * afterwards.
     */
    public void tagNearbyAreaAsOccupied(BmNode n, BType bType) {
        // Adds tags around n without clearing earlier ones, so the nodes the finder accepts pile
        // up until updateOccupiedStates resets every flag.
        refPoint.setBy(n.position);
        refMaxDistance = buildingsManager.getCollisionRadius(bType);
        // The offset grows with the radius in sector units: radius 50 with sectorSize 21 gives
        // (int)(2.38 + 1) = 3.
        int newOffset = (int) (refMaxDistance / sectorSize + 1);
        loopUpdateOccupied.setOffset(newOffset);
        loopUpdateOccupied.apply(posMap, refPoint);
        loopUpdateOccupied.setOffset(1);
    }


    public void updateOccupiedStates(BType bType) {
        updateOccupiedStates(bType, false);
    }


    public void updateOccupiedStates(BType bType, boolean exclusiveAfterArena) {
        // first, clear occupied states of all nodes
        for (int i = 0; i < nodes.size(); i++) {
            nodes.get(i).occupied = false;
        }

        // then, tag nodes around buildings
        refMaxDistance = buildingsManager.getCollisionRadius(bType);
        for (int i = 0; i < buildingsManager.buildings.size(); i++) {
            Building building = buildingsManager.buildings.get(i);
            refPoint.setBy(building.position.center);

            int newOffset = (int) (refMaxDistance / sectorSize + 1);
            loopUpdateOccupied.setOffset(newOffset);
            loopUpdateOccupied.apply(posMap, refPoint);
            loopUpdateOccupied.setOffset(1);
        }

        if (exclusiveAfterArena) {
            // Each road node with an active spawn block reserves a circle of 1.5 times the storage
            // radius, shifted half that distance along the block angle: a storage radius of 20
            // gives radius 30 centred 15 away.
            refMaxDistance = buildingsManager.getCollisionRadius(BType.storage) * 1.5f;
            int newOffset = (int) (refMaxDistance / sectorSize + 1);

            ArrayList<RoadNode> roadNodes = buildingsManager.objectsLayer.roadsManager.nodes;
            for (int i = 0; i < roadNodes.size(); i++) {
                RoadNode node = roadNodes.get(i);
                if (!node.isSpawnBlockActive()) continue;
                refPoint.setBy(node.position.center);
                refPoint.relocateRadial(refMaxDistance / 2, node.getSpawnBlockAngle());
                loopUpdateOccupied.setOffset(newOffset);
                loopUpdateOccupied.apply(posMap, refPoint);
                loopUpdateOccupied.setOffset(1);
            }
        }
    }


    public void updateOccupiedStatesSlowly() {
        for (BmNode node : nodes) {
            // Sets every flag directly from isCloseToBuilding, without the looper or a bType
            // radius, overwriting the old values.
            node.occupied = buildingsManager.isCloseToBuilding(node.position);
        }
    }
}
