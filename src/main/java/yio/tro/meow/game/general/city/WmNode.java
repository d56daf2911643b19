/*
 * Grid cell for the wasteland flood fill, holding grid indices, a world-space centre, the
 * neighbour list the wave worker walks, and the active and perimeter flags the fill reads.
 */
package yio.tro.meow.game.general.city;

import java.util.ArrayList;

import yio.tro.meow.game.general.nature.AbstractNode;
import yio.tro.meow.stuff.PointYio;

public class WmNode extends AbstractNode {

    WastelandsManager wastelandsManager;
    public int x, y;
    public PointYio position;
    public ArrayList<WmNode> adjacentNodes;
    public boolean active, perimeter;


    public WmNode(WastelandsManager wastelandsManager, int x, int y) {
        this.wastelandsManager = wastelandsManager;
        this.x = x;
        this.y = y;
        position = new PointYio();
        adjacentNodes = new ArrayList<>();
        active = false;
        perimeter = false;
    }


    @Override
    public ArrayList<? extends AbstractNode> getAdjacentNodes() {
        return adjacentNodes;
    }


    /**
     * Records the link on both nodes, so one call makes each node reachable from the other.
     */
    void linkTo(WmNode wmNode) {
        adjacentNodes.add(wmNode);
        wmNode.adjacentNodes.add(this);
    }


    @Override
    protected void updatePmPosition() {
        pmPosition.setBy(position);
    }

}
