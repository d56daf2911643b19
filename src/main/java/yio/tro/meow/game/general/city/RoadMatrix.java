/*
 * Divides the level into square cells so that spatial questions about roads can be answered
 * quickly. onRoadAdded walks each new link and marks the cells it crosses with one of its two end
 * nodes; only the first node to reach a cell is kept. The lookups scan a square window of cells
 * around a point and use each cell's first node or its centre. onCgmCircleSpawned goes the other
 * way, from cells to the links of their nodes.
 */
package yio.tro.meow.game.general.city;

import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;

public class RoadMatrix {

    RoadsManager roadsManager;
    public float cellSize;
    public int width, height;
    public RoadCell[][] array;
    PointYio tempPoint;


    public RoadMatrix(RoadsManager roadsManager) {
        this.roadsManager = roadsManager;
        // Cell size follows the screen width (2%), not the level size.
        cellSize = GraphicsYio.width * 0.02f;
        tempPoint = new PointYio();

        // The +1 covers the leftover strip: a level 1000 wide with cells 15 wide gives 66 full
        // cells plus one, so 67.
        width = (int) (getLevelBounds().width / cellSize) + 1;
        height = (int) (getLevelBounds().height / cellSize) + 1;
        initArray();
    }


    private void initArray() {
        array = new RoadCell[width][height];

        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                array[i][j] = new RoadCell(this, i, j);
                array[i][j].updatePosition(cellSize);
            }
        }
    }


    private void linkCellToNode(RoadCell roadCell, RoadNode roadNode) {
        if (roadCell == null) return;
        // A cell keeps whichever node claimed it first; later roads crossing it leave it
        // unchanged.
        if (roadCell.hasLinkedNodes()) return;

        roadCell.addNode(roadNode);
    }


    public RoadNode findClosestNodeNearby(PointYio touchPoint, int radius) {
        int startX = (int) ((touchPoint.x - getLevelBounds().x) / cellSize);
        int startY = (int) ((touchPoint.y - getLevelBounds().y) / cellSize);

        // Clamping keeps the window inside the grid; a point far off the grid gives x0 > x1, and
        // the method returns null.
        int x0 = Math.max(0, startX - radius);
        int x1 = Math.min(width - 1, startX + radius);
        int y0 = Math.max(0, startY - radius);
        int y1 = Math.min(height - 1, startY + radius);

        RoadNode outputNode = null;
        float closestDist = 0;

        for (int i = x0; i <= x1; i++) {
            for (int j = y0; j <= y1; j++) {
                if (array[i][j].hasLinkedNodes()) {
                    // Only each cell's first node is considered, measured from the node's own
                    // centre.
                    RoadNode possibleNode = array[i][j].linkedNodes.get(0);
                    float curDist = (float) possibleNode.position.center.distanceTo(touchPoint);
                    if (outputNode == null || curDist < closestDist) {
                        outputNode = possibleNode;
                        closestDist = curDist;
                    }
                }
            }
        }

        return outputNode;
    }


    RoadNode findClosestRoadNearbyForEntry(PointYio position, float maxDistance) {
        RoadCell positionCell = getCell(position);
        // Unlike findClosestNodeNearby, a position outside the grid returns null at once.
        if (positionCell == null) return null;

        // One extra cell of radius covers a maxDistance that ends partway into a cell; e.g.
        // maxDistance 25 with cellSize 10 scans 3 cells each way.
        int cellRadius = (int) (maxDistance / cellSize) + 1;
        int startX = (int) ((position.x - getLevelBounds().x) / cellSize);
        int startY = (int) ((position.y - getLevelBounds().y) / cellSize);

        int x0 = Math.max(0, startX - cellRadius);
        int x1 = Math.min(width - 1, startX + cellRadius);
        int y0 = Math.max(0, startY - cellRadius);
        int y1 = Math.min(height - 1, startY + cellRadius);

        RoadNode outputNode = null;
        float closestDist = 0;

        for (int i = x0; i <= x1; i++) {
            for (int j = y0; j <= y1; j++) {
                RoadCell roadCell = array[i][j];
                if (!roadCell.hasLinkedNodes()) continue;

                RoadNode node = roadCell.linkedNodes.get(0);
                // A cell whose first node already has a linkedBuilding is skipped, even if other
                // nodes in that cell are free.
                if (node.linkedBuilding != null) continue;

                tempPoint.set(roadCell.position.x + roadCell.position.width / 2, roadCell.position.y + roadCell.position.height / 2);
                // The distance is taken from the cell centre, not from the node, so it can differ
                // from the node-to-point distance by up to half a cell diagonal.
                float curDist = tempPoint.distanceTo(position);
                if (curDist > maxDistance) continue;

                if (outputNode == null || curDist < closestDist) {
                    outputNode = roadCell.linkedNodes.get(0);
                    closestDist = curDist;
                }
            }
        }

        return outputNode;
    }


    public RoadCell getCell(int x, int y) {
        if (x < 0 || x > width - 1) return null;
        if (y < 0 || y > height - 1) return null;
        return array[x][y];
    }


    public RoadCell getCell(PointYio position) {
        // Casting truncates toward zero, so a point less than one cell left of or below the level
        // bounds still maps to cell 0 instead of null.
        return getCell((int) ((position.x - getLevelBounds().x) / cellSize), (int) ((position.y - getLevelBounds().y) / cellSize));
    }


    RectangleYio getLevelBounds() {
        return roadsManager.objectsLayer.gameController.sizeManager.levelBounds;
    }


    boolean isCloseEnoughToRoads(CircleYio circle, float closeRadiusRatio) {
        if (getCell(circle.center) == null) return false;

        int cellRadius = (int) (circle.radius / cellSize) + 1;
        int startX = (int) ((circle.center.x - getLevelBounds().x) / cellSize);
        int startY = (int) ((circle.center.y - getLevelBounds().y) / cellSize);

        int x0 = Math.max(0, startX - cellRadius);
        int x1 = Math.min(width - 1, startX + cellRadius);
        int y0 = Math.max(0, startY - cellRadius);
        int y1 = Math.min(height - 1, startY + cellRadius);

        for (int i = x0; i <= x1; i++) {
            for (int j = y0; j <= y1; j++) {
                if (!array[i][j].hasLinkedNodes()) continue;
                RectangleYio cellPosition = array[i][j].position;
                tempPoint.set(cellPosition.x + cellPosition.width / 2, cellPosition.y + cellPosition.height / 2);
                // Returns true as soon as any road cell centre lies within closeRadiusRatio times
                // the radius; e.g. a ratio of 0.5 and a radius of 40 means within 20.
                if (tempPoint.distanceTo(circle.center) < closeRadiusRatio * circle.radius) return true;
            }
        }

        return false;
    }


    boolean isFarEnoughFromRoads(CircleYio circle) {
        // A circle centred outside the grid counts as not far enough.
        if (getCell(circle.center) == null) return false;

        int cellRadius = (int) (circle.radius / cellSize) + 1;
        int startX = (int) ((circle.center.x - getLevelBounds().x) / cellSize);
        int startY = (int) ((circle.center.y - getLevelBounds().y) / cellSize);

        int x0 = Math.max(0, startX - cellRadius);
        int x1 = Math.min(width - 1, startX + cellRadius);
        int y0 = Math.max(0, startY - cellRadius);
        int y1 = Math.min(height - 1, startY + cellRadius);

        for (int i = x0; i <= x1; i++) {
            for (int j = y0; j <= y1; j++) {
                if (!array[i][j].hasLinkedNodes()) continue;
                RectangleYio cellPosition = array[i][j].position;
                tempPoint.set(cellPosition.x + cellPosition.width / 2, cellPosition.y + cellPosition.height / 2);
                // Any road cell centre within 70% of the radius fails the check, e.g. within 14
                // for a radius of 20.
                if (tempPoint.distanceTo(circle.center) < 0.7f * circle.radius) return false;
            }
        }

        return true;
    }


    public boolean isInCollision(PointYio point) {
        RoadCell roadCell = getCell(point);
        if (roadCell == null) return false;
        return roadCell.hasLinkedNodes();
    }


    public void onCgmCircleSpawned(CgmCircle cgmCircle) {
        RoadCell startCell = getCell(cgmCircle.position.center);
        if (startCell == null) return;

        int cellRadius = (int) (cgmCircle.position.radius / cellSize) + 1;

        int x0 = startCell.x - cellRadius;
        int x1 = startCell.x + cellRadius;
        int y0 = startCell.y - cellRadius;
        int y1 = startCell.y + cellRadius;

        for (int i = x0; i <= x1; i++) {
            for (int j = y0; j <= y1; j++) {
                // There is no clamping here; getCell(i, j) returns null for indices outside the
                // grid, and those are skipped.
                RoadCell roadCell = getCell(i, j);
                if (roadCell == null) continue;

                for (RoadNode roadNode : roadCell.linkedNodes) {
                    for (RmLink rmLink : roadNode.derivativeLinks) {
                        // Each link from a node in range takes the circle and loses its cached
                        // flag. setCached(false) keeps cgmCircle, so the link is drawn directly
                        // until the circle reports cached.
                        rmLink.cgmCircle = cgmCircle;
                        rmLink.setCached(false);
                    }
                }
            }
        }
    }


    void onRoadAdded(RoadNode one, RoadNode two) {
        // Half-cell steps keep consecutive samples at most half a cell apart along the line.
        float step = cellSize / 2;
        int checksNumber = (int) (one.position.center.distanceTo(two.position.center) / step);
        double angle = one.position.center.angleTo(two.position.center);
        tempPoint.setBy(one.position.center);
        RoadNode curRoadNode = one;
        for (int i = 0; i < checksNumber; i++) {
            linkCellToNode(getCell(tempPoint), curRoadNode);
            tempPoint.relocateRadial(step, angle);

            // Samples past the midpoint go to node two: with 10 checks, samples 0 to 6 link to one
            // and samples 7 to 9 link to two, because the switch happens after sample 6 is linked.
            if (i > checksNumber / 2) {
                curRoadNode = two;
            }
        }
        // The last sample falls short of node two's centre, so the cell under node two is linked
        // explicitly.
        linkCellToNode(getCell(two.position.center), two);

    }
}
