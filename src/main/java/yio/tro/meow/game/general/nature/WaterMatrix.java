/*
 * Rasterises rivers onto a grid of square cells, each 1% of screen width, that covers the level
 * bounds; a cell is active where water lies. updateActiveStates clears every flag and then fills
 * each triangle of three mutually adjacent river balls by sweeping lines across it. Queries then
 * read the flags: collision checks, a nearest-water search over the whole grid or over cells under
 * a 5x5 block of obstacle cells, and an angle for a fisherman hut. tempPoint, basePoint,
 * adjacentCells and tempList are scratch buffers shared between methods, so results held in them
 * are overwritten by the next call.
 */
package yio.tro.meow.game.general.nature;

import java.util.ArrayList;

import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;

public class WaterMatrix {

    RiversManager riversManager;
    public int width, height;
    public WmCell[][] array;
    public float cellSize;
    PointYio tempPoint;
    PointYio basePoint;
    WmCell[] adjacentCells;
    ArrayList<WmCell> tempList;


    public WaterMatrix(RiversManager riversManager) {
        this.riversManager = riversManager;
        cellSize = GraphicsYio.width * 0.01f;
        tempPoint = new PointYio();
        // The +1 covers a partial cell at the edge, e.g. level width 1055 and cellSize 10 give 105
        // + 1 = 106 columns.
        width = (int) (getLevelBounds().width / cellSize) + 1;
        height = (int) (getLevelBounds().height / cellSize) + 1;
        basePoint = new PointYio();
        adjacentCells = new WmCell[8];
        tempList = new ArrayList<>();

        initArray();
    }


    /**
     * Samples the four quarter points of the obstacle cell; an entry is null when a point falls
     * outside the grid, which findClosestActiveCell skips.
     */
    private void addToTempListByObstacleCell(ObstacleCell cell) {
        RectangleYio pos = cell.position;
        tempPoint.set(pos.x + pos.width * 0.25f, pos.y + pos.height * 0.25f);
        tempList.add(getCell(tempPoint));
        tempPoint.set(pos.x + pos.width * 0.75f, pos.y + pos.height * 0.25f);
        tempList.add(getCell(tempPoint));
        tempPoint.set(pos.x + pos.width * 0.25f, pos.y + pos.height * 0.75f);
        tempList.add(getCell(tempPoint));
        tempPoint.set(pos.x + pos.width * 0.75f, pos.y + pos.height * 0.75f);
        tempList.add(getCell(tempPoint));
    }


    private void clearStates() {
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                array[i][j].active = false;
            }
        }
    }


    /**
     * Returns null outside the grid instead of throwing.
     */
    private WmCell getCell(int x, int y) {
        if (x < 0 || x > width - 1) return null;
        if (y < 0 || y > height - 1) return null;

        return array[x][y];
    }


    private void initArray() {
        array = new WmCell[width][height];

        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                array[i][j] = new WmCell(this, i, j);
                array[i][j].updatePosition(cellSize);
            }
        }
    }


    /**
     * Tags the centre and, along directions every 0.2 radians (32 of them), the points at r/2 and
     * r, since the second relocation moves on from the first; 0.98 keeps the outer point just
     * inside the ball.
     */
    private void tagNearbyCells(RmBall ball) {
        tag(ball.position.center);
        float r = ball.position.radius * 0.98f;
        double t, dt = 0.2;
        for (t = 0; t < 2 * Math.PI; t += dt) {
            tempPoint.setBy(ball.position.center);
            tempPoint.relocateRadial(r / 2, t);
            tag(tempPoint);
            tempPoint.relocateRadial(r / 2, t);
            tag(tempPoint);
        }
    }


    /**
     * Id checks keep b1 < b2 < b3 (ties aside), so each triangle of mutually adjacent balls is
     * filled once rather than once per ordering.
     */
    private void tagPrecisely() {
        for (RmBall b1 : riversManager.ballsManager.balls) {
            for (RmBall b2 : b1.adjacentBalls) {
                if (b2.id < b1.id) continue;
                for (RmBall b3 : b2.adjacentBalls) {
                    if (b3.id < b2.id) continue;
                    if (!b1.adjacentBalls.contains(b3)) continue;
                    tag(b1.position.center, b2.position.center, b3.position.center);
                }
            }
        }
    }


    private void tagRoughly() {
        for (RmBall ball : riversManager.ballsManager.balls) {
            tagNearbyCells(ball);
        }
    }


    /**
     * Fills the eight neighbours in order, starting at (x, y+1) and turning through (x+1, y+1);
     * slots outside the grid are null.
     */
    private void updateAdjacentCells(WmCell referenceCell) {
        adjacentCells[0] = getCell(referenceCell.x, referenceCell.y + 1);
        adjacentCells[1] = getCell(referenceCell.x + 1, referenceCell.y + 1);
        adjacentCells[2] = getCell(referenceCell.x + 1, referenceCell.y);
        adjacentCells[3] = getCell(referenceCell.x + 1, referenceCell.y - 1);
        adjacentCells[4] = getCell(referenceCell.x, referenceCell.y - 1);
        adjacentCells[5] = getCell(referenceCell.x - 1, referenceCell.y - 1);
        adjacentCells[6] = getCell(referenceCell.x - 1, referenceCell.y);
        adjacentCells[7] = getCell(referenceCell.x - 1, referenceCell.y + 1);
    }


    /**
     * Averages the centres of in-grid, non-active neighbours and adds pi to the angle toward that
     * average, so the result points away from the dry side. If no neighbour qualifies, n is 0 and
     * the division gives a non-finite point, so callers need at least one dry neighbour.
     */
    public double findAngleForFishermanHut(WmCell referenceCell) {
        updateAdjacentCells(referenceCell);
        tempPoint.reset();

        int n = 0;
        for (int i = 0; i < adjacentCells.length; i++) {
            if (adjacentCells[i] == null) continue;
            if (adjacentCells[i].active) continue;
            tempPoint.add(adjacentCells[i].center);
            n++;
        }

        tempPoint.x /= n;
        tempPoint.y /= n;

        return referenceCell.center.angleTo(tempPoint) + Math.PI;
    }


    /**
     * Skips null and inactive cells; returns null if none is active.
     */
    public WmCell findClosestActiveCell(ArrayList<WmCell> list, PointYio pos) {
        WmCell closestCell = null;
        float closestDistance = 0;

        for (WmCell cell : list) {
            if (cell == null || !cell.active) continue;
            float d = cell.center.distanceTo(pos);
            if (closestCell != null && d >= closestDistance) continue;
            closestDistance = d;
            closestCell = cell;
        }

        return closestCell;
    }


    /**
     * Scans the whole grid, so it costs width * height distance checks.
     */
    public WmCell findClosestActiveCell(PointYio pos) {
        WmCell closestCell = null;
        float closestDistance = 0;

        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                WmCell cell = array[i][j];
                if (cell == null || !cell.active) continue;
                float d = cell.center.distanceTo(pos);
                if (closestCell != null && d >= closestDistance) continue;
                closestDistance = d;
                closestCell = cell;
            }
        }

        return closestCell;
    }


    /**
     * Maps the position to a resource cell and its parent obstacle cell, then searches the water
     * cells under the 5x5 obstacle block around it; returns null if any step finds nothing.
     */
    public WmCell findNearbyWaterCell(PointYio pos) {
        ResourceCell resourceCell = riversManager.objectsLayer.naturalResourcesManager.getCell(pos);
        if (resourceCell == null) return null;
        ObstacleCell parentCell = resourceCell.parent;
        if (parentCell == null) return null;
        updateTempList(parentCell);
        return findClosestActiveCell(tempList, pos);
    }


    /**
     * The int cast truncates toward zero, so points up to one cell left of or below the bounds
     * still map to index 0.
     */
    public WmCell getCell(PointYio point) {
        return getCell(
                (int) ((point.x - getLevelBounds().x) / cellSize),
                (int) ((point.y - getLevelBounds().y) / cellSize));
    }


    RectangleYio getLevelBounds() {
        return riversManager.objectsLayer.gameController.sizeManager.levelBounds;
    }


    public boolean isInCollision(PointYio point) {
        WmCell wmCell = getCell(point);
        if (wmCell == null) return false;
        return wmCell.active;
    }


    public void onAdvancedStuffCreated() {

    }


    void tag(PointYio point) {
        WmCell wmCell = getCell(point);

        if (wmCell == null) return;
        if (wmCell.active) return;

        wmCell.active = true;
    }


    /**
     * Walks basePoint from p1 to p2 and draws a line from each base point in the p1-to-p3
     * direction, its length shrinking linearly to zero at p2, which fans across the triangle.
     * Steps are 0.9 of a cell, e.g. p1-p2 distance 100 and cellSize 10 give dt 0.09, about 13 base
     * points. A zero distance returns early to avoid dividing by zero.
     */
    void tag(PointYio p1, PointYio p2, PointYio p3) {
        float distance = p1.distanceTo(p2);
        if (distance == 0) return;
        float t = 0;
        float dt = cellSize * 0.9f / distance;
        double a1 = p1.angleTo(p3);
        float l1 = p1.distanceTo(p3);
        // last step is clamped so that the segment end is always tagged
        while (true) {
            basePoint.x = p1.x + (p2.x - p1.x) * t;
            basePoint.y = p1.y + (p2.y - p1.y) * t;
            tagLine(basePoint, l1 * (1 - t), a1);
            if (t >= 1) return;
            t += dt;
            if (t > 1) t = 1;
        }
    }


    /**
     * Same stepping as the triangle sweep, applied along one line; zero length returns before the
     * division.
     */
    void tagLine(PointYio pA, double lA, double a) {
        if (lA == 0) return;
        float t = 0;
        float dt = (float) (cellSize * 0.9f / lA);
        while (true) {
            tempPoint.setBy(pA);
            tempPoint.relocateRadial(lA * t, a);
            tag(tempPoint);
            if (t >= 1) return;
            t += dt;
            if (t > 1) t = 1;
        }
    }


    /**
     * Clearing must come first, or water from a previous layout would stay tagged.
     */
    public void updateActiveStates() {
        clearStates();
        tagPrecisely();
    }


    /**
     * The block is clamped to the obstacle grid, so edge cells give a smaller block than 5x5.
     */
    void updateTempList(ObstacleCell centerCell) {
        tempList.clear();
        NaturalObstaclesManager nom = riversManager.objectsLayer.naturalObstaclesManager;

        int fromI = Math.max(0, centerCell.x - 2);
        int toI = Math.min(nom.width - 1, centerCell.x + 2);
        int fromJ = Math.max(0, centerCell.y - 2);
        int toJ = Math.min(nom.height - 1, centerCell.y + 2);

        for (int i = fromI; i <= toI; i++) {
            for (int j = fromJ; j <= toJ; j++) {
                addToTempListByObstacleCell(nom.map[i][j]);
            }
        }
    }
}
