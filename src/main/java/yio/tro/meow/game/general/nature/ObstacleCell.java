/*
 * A square cell of the obstacle grid that holds its indices, type, rectangle and center. Neighbour
 * lookups go through the owning manager, which returns null past the grid edge.
 */
package yio.tro.meow.game.general.nature;

import yio.tro.meow.stuff.Direction;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;

public class ObstacleCell {

    public int x, y;
    NaturalObstaclesManager naturalObstaclesManager;
    public RectangleYio position;
    public PointYio center;
    public ObstacleType type;
    public boolean algoFlag;


    public ObstacleCell(NaturalObstaclesManager naturalObstaclesManager, int x, int y) {
        this.naturalObstaclesManager = naturalObstaclesManager;
        this.x = x;
        this.y = y;
        position = new RectangleYio();
        type = ObstacleType.empty;
        center = new PointYio();
    }


    public ObstacleCell getAdjacentCell(Direction direction) {
        switch (direction) {
            case up:
                return naturalObstaclesManager.getCell(x, y + 1);
            case right:
                return naturalObstaclesManager.getCell(x + 1, y);
            case down:
                return naturalObstaclesManager.getCell(x, y - 1);
            case left:
                return naturalObstaclesManager.getCell(x - 1, y);
        }
        // Any direction other than the four handled cases gives null.
        return null;
    }


    public boolean isObstacle() {
        return type != ObstacleType.empty;
    }


    /**
     * Water counts as walkable even though isObstacle reports it as an obstacle. Every type other
     * than empty and water is not walkable.
     */
    public boolean isWalkable() {
        switch (type) {
            default:
                return false;
            case empty:
            case water:
                return true;
        }
    }


    @Override
    public String toString() {
        return "[ObstacleCell: " + x + " " + y + "]";
    }


    /**
     * Cell (x, y) gets its corner at the bounds origin plus x and y times size, e.g. cell (2, 3)
     * with size 10 starts at origin + (20, 30). center lies half a size further in each direction.
     */
    void updatePosition(float size) {
        RectangleYio levelBounds = naturalObstaclesManager.getLevelBounds();
        position.width = size;
        position.height = size;
        position.x = levelBounds.x + x * size;
        position.y = levelBounds.y + y * size;
        center.x = position.x + position.width / 2;
        center.y = position.y + position.height / 2;
    }
}
