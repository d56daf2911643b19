/*
 * One point of a road route: either an existing node to reuse or, when node is null, a free
 * position where addNodes creates a new node.
 */
package yio.tro.meow.game.general.city;

import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.object_pool.ReusableYio;

public class RpwPoint implements ReusableYio {

    RoadNode node;
    public PointYio point;


    public RpwPoint() {
        point = new PointYio();
    }


    @Override
    public boolean isReadyToBeRemoved() {
        return false;
    }


    @Override
    public void reset() {
        point.reset();
        node = null;
    }


    public void setNode(RoadNode roadNode) {
        this.node = roadNode;
    }
}
