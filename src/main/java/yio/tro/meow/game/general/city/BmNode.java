/*
 * One node of the building-placement grid, holding its position, links to its neighbours,
 * perimeter and occupied flags and an obstacle type. linkTo keeps links symmetric by adding both
 * directions, while onAdjacentNodeRemoved drops the link on this side only.
 */
package yio.tro.meow.game.general.city;

import java.util.ArrayList;

import yio.tro.meow.game.general.nature.AbstractNode;
import yio.tro.meow.game.general.nature.ObstacleType;
import yio.tro.meow.stuff.PointYio;

public class BmNode extends AbstractNode {

    BmGraph graph;
    public int id;
    public PointYio position;
    public ArrayList<BmNode> adjacentNodes;
    public boolean perimeter;
    public ObstacleType obstacleType;
    public boolean occupied;
    public int operationId;


    public BmNode(BmGraph graph) {
        this.graph = graph;
        id = -1;
        position = new PointYio();
        adjacentNodes = new ArrayList<>();
        perimeter = false;
        obstacleType = ObstacleType.empty;
        occupied = false;
        operationId = -1;
    }


    @Override
    public ArrayList<? extends AbstractNode> getAdjacentNodes() {
        return adjacentNodes;
    }


    boolean hasNonObstacleAdjacentNode() {
        for (BmNode node : adjacentNodes) {
            if (!node.isObstacle()) return true;
        }

        return false;
    }


    /**
     * With a margin of 0, the node counts as visible only when its point lies inside the camera
     * view frame.
     */
    public boolean isCurrentlyVisible() {
        return graph.buildingsManager.objectsLayer.gameController.cameraController.isPointInViewFrame(position, 0);
    }


    boolean isLinkedTo(BmNode node) {
        return adjacentNodes.contains(node);
    }


    public boolean isObstacle() {
        return !(obstacleType == ObstacleType.empty);
    }


    /**
     * Water counts as walkable, so wave searches can pass through water nodes even though
     * isObstacle treats them as obstacles.
     */
    public boolean isWalkable() {
        if (obstacleType == ObstacleType.empty) return true;
        if (obstacleType == ObstacleType.water) return true;
        return false;
    }


    void linkTo(BmNode node) {
        adjacentNodes.add(node);
        node.adjacentNodes.add(this);
    }


    void onAdjacentNodeRemoved(BmNode removedNode) {
        adjacentNodes.remove(removedNode);
    }


    void spawn(int id, PointYio position) {
        this.id = id;
        this.position.setBy(position);
    }


    @Override
    public String toString() {
        return "[BmNode: " + id + "]";
    }


    @Override
    protected void updatePmPosition() {
        pmPosition.setBy(position);
    }

}
