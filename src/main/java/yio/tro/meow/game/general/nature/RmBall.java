/*
 * A single water ball: a circle with a numeric id and a list of neighbouring balls, placed in a
 * spatial map by its circle's center.
 */
package yio.tro.meow.game.general.nature;

import java.util.ArrayList;

import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.posmap.AbstractPmObjectYio;

public class RmBall extends AbstractPmObjectYio {

    RmBallsManager ballsManager;
    public CircleYio position; // each ball is a circle
    public int id; // balls are identified by id
    public ArrayList<RmBall> adjacentBalls; // links


    public RmBall(RmBallsManager ballsManager) {
        this.ballsManager = ballsManager;
        position = new CircleYio();
        id = -1;
        adjacentBalls = new ArrayList<>();
    }


    /**
     * Called on each neighbour when a ball is deleted, so that no remaining link points at it.
     */
    void onAdjacentBallRemoved(RmBall rmBall) {
        adjacentBalls.remove(rmBall);
    }


    @Override
    protected void updatePmPosition() {
        pmPosition.setBy(position.center);
    }
}
