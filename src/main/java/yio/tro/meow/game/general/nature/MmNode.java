/*
 * A vertex of the triangular mountain lattice that holds a position, an id, its neighbours and the
 * triangles that use it. getAdjacentNodes hands those neighbours to the generic path search, and
 * MountainsManager creates, spawns, links and unlinks these nodes.
 */
package yio.tro.meow.game.general.nature;

import java.util.ArrayList;

import yio.tro.meow.stuff.PointYio;

public class MmNode extends AbstractNode{

    public MountainsManager mountainsManager;
    public int id;
    public PointYio position;
    public ArrayList<MmNode> adjacentNodes;
    public boolean perimeter, obstacle;
    public ArrayList<MmTriangle> triangles;


    public MmNode(MountainsManager mountainsManager) {
        this.mountainsManager = mountainsManager;
        id = -1;
        position = new PointYio();
        adjacentNodes = new ArrayList<>();
        perimeter = false;
        obstacle = false;
        triangles = new ArrayList<>();
    }


    @Override
    public ArrayList<? extends AbstractNode> getAdjacentNodes() {
        return adjacentNodes;
    }


    public boolean isLinkedTo(MmNode node) {
        return adjacentNodes.contains(node);
    }


    /**
     * Links both ways, so adjacency stays symmetric. There is no duplicate check, so linking one
     * pair twice adds each node twice.
     */
    void linkTo(MmNode node) {
        adjacentNodes.add(node);
        node.adjacentNodes.add(this);
    }


    void onAdjacentNodeRemoved(MmNode removedNode) {
        adjacentNodes.remove(removedNode);
    }


    void spawn(int id, PointYio position) {
        this.id = id;
        this.position.setBy(position);
    }


    @Override
    public String toString() {
        return "[MmNode: " + id + "]";
    }


    @Override
    protected void updatePmPosition() {
        pmPosition.setBy(position);
    }
}
