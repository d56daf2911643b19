/*
 * Sand graph node that can copy a water ball's center, id and reference, and keeps links to other
 * nodes in both directions.
 */
package yio.tro.meow.game.general.nature;

import java.util.ArrayList;

import yio.tro.meow.stuff.PointYio;

public class SmPoint {


    SandManager sandManager;
    public PointYio position;
    public ArrayList<SmPoint> adjacentPoints;
    public int id;
    public RmBall rmBall;


    public SmPoint(SandManager sandManager) {
        this.sandManager = sandManager;
        position = new PointYio();
        adjacentPoints = new ArrayList<>();
        id = -1;
        rmBall = null;
    }


    public boolean isLinkedTo(SmPoint smPoint) {
        return adjacentPoints.contains(smPoint);
    }


    /**
     * Adds the link on both ends without a duplicate check, so isLinkedTo is the way to avoid
     * doubled entries.
     */
    public void linkTo(SmPoint smPoint) {
        adjacentPoints.add(smPoint);
        smPoint.adjacentPoints.add(this);
    }


    public void setBy(RmBall rmBall) {
        position.setBy(rmBall.position.center);
        id = rmBall.id;
        this.rmBall = rmBall;
    }
}
