/*
 * Keeps a square grid of ObstacleCell over the level bounds, with a cell side of 0.02 of screen
 * width, and answers point and circle queries against it. A point maps to a cell by its offset
 * from the bounds origin divided by cellSize, and points off the grid get null. removeLonelyCells
 * smooths the grid by filling empty cells that are boxed in by obstacles.
 */
package yio.tro.meow.game.general.nature;

import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;

public class NaturalObstaclesManager {

    ObjectsLayer objectsLayer;
    public ObstacleCell[][] map;
    public int width, height;
    float cellSize;
    PointYio tempPoint;


    public NaturalObstaclesManager(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        cellSize = GraphicsYio.width * 0.02f;
        // The +1 covers the remainder of the bounds, e.g. a width of 50.5 cells gives 51 columns.
        width = (int) (getLevelBounds().width / cellSize) + 1;
        height = (int) (getLevelBounds().height / cellSize) + 1;
        tempPoint = new PointYio();
        initMap();
    }


    private void initMap() {
        map = new ObstacleCell[width][height];
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                map[i][j] = new ObstacleCell(this, i, j);
                map[i][j].updatePosition(cellSize);
            }
        }
    }


    public ObstacleCell getCell(int dx, int dy) {
        if (dx < 0 || dx > width - 1 || dy < 0 || dy > height - 1) return null;
        return map[dx][dy];
    }


    public ObstacleCell getCell(PointYio point) {
        // The cast truncates toward zero, so a point less than one cell left of or below the
        // bounds still maps to index 0.
        return getCell((int) ((point.x - getLevelBounds().x) / cellSize), (int) ((point.y - getLevelBounds().y) / cellSize));
    }


    RectangleYio getLevelBounds() {
        return objectsLayer.gameController.sizeManager.levelBounds;
    }


    public boolean isInCollision(CircleYio magicCircle) {
        ObstacleCell centerCell = getCell(magicCircle.center);
        if (centerCell == null) return false;
        // Scans a square of cells around the center that reaches one cell past the radius, e.g. a
        // radius of 2.5 cells gives extraCells 3 and up to a 7 by 7 block. A circle whose center
        // is off the grid counts as no collision, even if it overlaps cells.
        int extraCells = (int) (magicCircle.radius / cellSize) + 1;
        int cx = (int) ((magicCircle.center.x - getLevelBounds().x) / cellSize);
        int cy = (int) ((magicCircle.center.y - getLevelBounds().y) / cellSize);
        int fromX = Math.max(0, cx - extraCells);
        int toX = Math.min(width - 1, cx + extraCells);
        int fromY = Math.max(0, cy - extraCells);
        int toY = Math.min(height - 1, cy + extraCells);

        for (int i = fromX; i <= toX; i++) {
            for (int j = fromY; j <= toY; j++) {
                ObstacleCell cell = map[i][j];
                if (cell.type == ObstacleType.empty) continue;
                RectangleYio position = cell.position;
                tempPoint.set(position.x + position.width / 2, position.y + position.height / 2);
                // Compares cell centers with a strict less-than, so a cell whose center lies
                // exactly on the circle does not collide.
                if (tempPoint.distanceTo(magicCircle.center) < magicCircle.radius) return true;
            }
        }

        return false;
    }


    public boolean isInCollision(PointYio point) {
        ObstacleCell cell = getCell(point);
        if (cell == null) return false;
        return cell.type != ObstacleType.empty;
    }


    /**
     * Reads all four neighbours without bounds checks, so i and j must be interior cells;
     * removeLonelyCells keeps them in range.
     */
    boolean isLonely(int i, int j) {
        if (map[i][j].isObstacle()) return false;
        if (!map[i][j + 1].isObstacle()) return false;
        if (!map[i + 1][j].isObstacle()) return false;
        if (!map[i][j - 1].isObstacle()) return false;
        if (!map[i - 1][j].isObstacle()) return false;
        return true;
    }


    public boolean isWalkable(PointYio point) {
        ObstacleCell cell = getCell(point);
        if (cell == null) return false;
        return cell.isWalkable();
    }


    public void removeLonelyCells() {
        for (int i = 1; i < width - 1; i++) {
            for (int j = 1; j < height - 1; j++) {
                if (isLonely(i, j)) {
                    // The grid changes in place, so a cell filled here already counts as an
                    // obstacle when later cells are checked.
                    map[i][j].type = map[i + 1][j].type;
                }
            }
        }
    }

}
