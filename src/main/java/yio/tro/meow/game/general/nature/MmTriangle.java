/*
 * A triangle of three lattice nodes that carries a height, a mountain id and a view type for the
 * mountain mesh. Constructing one registers it in each corner's triangles list, and linkTo records
 * adjacency both ways.
 */
package yio.tro.meow.game.general.nature;

import java.util.ArrayList;

import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.stuff.PointYio;

public class MmTriangle {

    ObjectsLayer objectsLayer;
    public MmNode[] nodes;
    public ArrayList<MmTriangle> adjacentTriangles;
    public int id, height, mountainId;
    public PointYio geometricalCenter;
    public MmViewType viewType;


    public MmTriangle(MmNode n1, MmNode n2, MmNode n3) {
        nodes = new MmNode[3];
        nodes[0] = n1;
        nodes[1] = n2;
        nodes[2] = n3;
        for (MmNode node : nodes) {
            node.triangles.add(this);
        }
        adjacentTriangles = new ArrayList<>();
        id = -1;
        geometricalCenter = new PointYio();
        height = 0;
        mountainId = -1;
        viewType = null;
    }


    public boolean contains(MmNode cell) {
        for (MmNode mmNode : nodes) {
            if (mmNode == cell) return true;
        }
        return false;
    }


    /**
     * This overloads rather than overrides Object.equals, so lists still compare triangles by
     * reference. Two triangles match when every node of t2 is a corner of this one, in any order,
     * e.g. (a,b,c) matches (c,a,b).
     */
    boolean equals(MmTriangle t2) {
        for (MmNode cell : t2.nodes) {
            if (!contains(cell)) return false;
        }
        return true;
    }


    public boolean isLinkedTo(MmTriangle s2) {
        return adjacentTriangles.contains(s2);
    }


    /**
     * Looks only at the neighbours of each corner, not at the corners themselves, and returns true
     * on the first neighbour marked perimeter or obstacle.
     */
    public boolean isNearObstacles() {
        for (MmNode node : nodes) {
            for (MmNode mmNode : node.adjacentNodes) {
                if (mmNode.perimeter || mmNode.obstacle) return true;
            }
        }
        return false;
    }


    public void linkTo(MmTriangle s2) {
        adjacentTriangles.add(s2);
        s2.adjacentTriangles.add(this);
    }


    public void setObjectsLayer(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
    }


    @Override
    public String toString() {
        return "[MmTriangle: " + nodes[0] + " " + nodes[1] + " " + nodes[2] + "]";
    }


    /**
     * Averages the three corner positions, e.g. (0,0), (3,0) and (0,3) give (1,1). It must be
     * called again after any corner moves.
     */
    public void updateGeometricalCenter() {
        geometricalCenter.reset();
        for (int i = 0; i < nodes.length; i++) {
            geometricalCenter.add(nodes[i].position);
        }
        geometricalCenter.x /= nodes.length;
        geometricalCenter.y /= nodes.length;
    }
}
