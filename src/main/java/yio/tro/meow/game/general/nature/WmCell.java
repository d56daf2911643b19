/*
 * One square of the water grid, holding its grid indices, its rectangle and centre in level
 * coordinates, and the active flag that marks it as water.
 */
package yio.tro.meow.game.general.nature;

import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;

public class WmCell {

    WaterMatrix waterMatrix;
    int x, y;
    public RectangleYio position;
    public boolean active;
    public PointYio center;

    
    public WmCell(WaterMatrix waterMatrix, int x, int y) {
        this.waterMatrix = waterMatrix;
        this.x = x;
        this.y = y;
        position = new RectangleYio();
        active = false;
        center = new PointYio();
    }


    /**
     * Places the cell by its indices from the level bounds origin, e.g. cell (3, 2) with cs 10 and
     * bounds at (0, 0) gets its corner at (30, 20) and its centre at (35, 25).
     */
    void updatePosition(float cs) {
        RectangleYio lb = waterMatrix.getLevelBounds();
        position.width = cs;
        position.height = cs;
        position.x = lb.x + x * cs;
        position.y = lb.y + y * cs;

        center.x = position.x + position.width / 2;
        center.y = position.y + position.height / 2;
    }
}
