/*
 * One cell of the resource grid, with the same indices and rectangle layout as its ObstacleCell.
 * NaturalResourcesManager fills type, parent and algoValue during its flood.
 */
package yio.tro.meow.game.general.nature;

import yio.tro.meow.stuff.Direction;
import yio.tro.meow.stuff.RectangleYio;

public class ResourceCell {

    public ObstacleType type;
    NaturalResourcesManager naturalResourcesManager;
    public RectangleYio position;
    int x, y;
    public boolean algoFlag;
    /**
     * The obstacle cell whose type this cell carries: either its own, or the seed it was reached
     * from.
     */
    public ObstacleCell parent;
    /**
     * The spread steps left during a flood, from 7 at a seed down to 0.
     */
    public int algoValue;


    public ResourceCell(NaturalResourcesManager naturalResourcesManager, int x, int y) {
        this.naturalResourcesManager = naturalResourcesManager;
        this.x = x;
        this.y = y;
        position = new RectangleYio();
        type = ObstacleType.empty;
        parent = null;
    }


    /**
     * Edge cells get null from the bounds-checked getCell, and so does any direction other than
     * these four.
     */
    ResourceCell getAdjacentCell(Direction direction) {
        switch (direction) {
            case up:
                return naturalResourcesManager.getCell(x, y + 1);
            case right:
                return naturalResourcesManager.getCell(x + 1, y);
            case down:
                return naturalResourcesManager.getCell(x, y - 1);
            case left:
                return naturalResourcesManager.getCell(x - 1, y);
        }
        return null;
    }


    @Override
    public String toString() {
        return "[ResourceCell: " + x + " " + y + "]";
    }


    void updatePosition(float size) {
        RectangleYio levelBounds = naturalResourcesManager.getLevelBounds();
        position.width = size;
        position.height = size;
        position.x = levelBounds.x + x * size;
        position.y = levelBounds.y + y * size;
    }
}
