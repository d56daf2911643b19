/*
 * One cell of the auto-path grid, holding grid indices, a world position, linked neighbours and
 * flags that the wave search reads. Active cells block the wave, perimeter cells are skipped, and
 * a non-null roadNode marks a goal.
 */
package yio.tro.meow.game.general.city;

import java.util.ArrayList;

import yio.tro.meow.game.general.nature.AbstractNode;
import yio.tro.meow.stuff.Direction;
import yio.tro.meow.stuff.DirectionWorker;
import yio.tro.meow.stuff.PointYio;

public class ApmNode extends AbstractNode {

    AutoPathManager autoPathManager;
    public boolean active;// when 'active', this node is considered an obstacle
    public int x, y;
    public PointYio position;
    public ArrayList<ApmNode> adjacentNodes;
    public boolean perimeter;
    public RoadNode roadNode;


    public ApmNode(AutoPathManager autoPathManager, int x, int y) {
        this.autoPathManager = autoPathManager;
        this.x = x;
        this.y = y;
        position = new PointYio();
        adjacentNodes = new ArrayList<>();
        active = false;
        perimeter = false;
        roadNode = null;
    }


    /**
     * Returns null for cells that are not neighbours; otherwise it snaps the angle between the two
     * positions to the nearest Direction, which simplify uses to detect straight runs.
     */
    Direction directionTo(ApmNode apmNode) {
        if (!isAdjacentTo(apmNode)) return null;
        return DirectionWorker.getNearestDirection(position.angleTo(apmNode.position));
    }


    @Override
    public ArrayList<? extends AbstractNode> getAdjacentNodes() {
        return adjacentNodes;
    }


    boolean isAdjacentTo(ApmNode test) {
        return adjacentNodes.contains(test);
    }


    /**
     * Adds the link on both sides, so one call makes the pair adjacent from either end.
     */
    void linkTo(ApmNode other) {
        adjacentNodes.add(other);
        other.adjacentNodes.add(this);
    }


    @Override
    public String toString() {
        return "[ApmNode: " + x + " " + y + "]";
    }


    @Override
    protected void updatePmPosition() {
        pmPosition.setBy(position);
    }
}
