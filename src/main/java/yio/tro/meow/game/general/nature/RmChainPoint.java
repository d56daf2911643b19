/*
 * Stores one chain point with its position, id, width ratio and neighbor list, and hands its
 * position to the position map through updatePmPosition.
 */
package yio.tro.meow.game.general.nature;

import java.util.ArrayList;

import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.posmap.AbstractPmObjectYio;

/**
 * A point of a river chain. Links are two-way: linkTo adds each point to the other's list.
 */
public class RmChainPoint extends AbstractPmObjectYio {

    RiversManager riversManager;
    public PointYio position;
    /**
     * Stays -1 until a caller assigns it; toString prints it.
     */
    public int id;
    public ArrayList<RmChainPoint> adjacentPoints;
    public float widthRatio;


    public RmChainPoint(RiversManager riversManager) {
        this.riversManager = riversManager;
        position = new PointYio();
        id = -1;
        adjacentPoints = new ArrayList<>();
        widthRatio = 1;
    }


    public boolean isLinkedTo(RmChainPoint chainPoint) {
        // A linear search through the neighbor list, so its cost grows with the number of links.
        return adjacentPoints.contains(chainPoint);
    }


    public void linkTo(RmChainPoint chainPoint) {
        // Skips self-links, so a point never lists itself as its own neighbor.
        if (chainPoint == this) return;
        // Each side is checked on its own, so repeated calls, or a link present on one side only,
        // add no duplicates.
        if (!adjacentPoints.contains(chainPoint)) {
            adjacentPoints.add(chainPoint);
        }
        if (!chainPoint.adjacentPoints.contains(this)) {
            chainPoint.adjacentPoints.add(this);
        }
    }


    public void setWidthRatio(float widthRatio) {
        this.widthRatio = widthRatio;
    }


    @Override
    protected void updatePmPosition() {
        // The map position follows the point's own position.
        pmPosition.setBy(position);
    }


    @Override
    public String toString() {
        return "[RmChainPoint: " + id + "]";
    }
}
