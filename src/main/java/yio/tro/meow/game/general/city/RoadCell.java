/*
 * One square of the road grid: it records which road nodes occupy it and holds its world
 * rectangle, derived from its grid coordinates.
 */
package yio.tro.meow.game.general.city;

import java.util.ArrayList;

import yio.tro.meow.stuff.RectangleYio;

public class RoadCell {

    RoadMatrix roadMatrix;
    public ArrayList<RoadNode> linkedNodes;
    public RectangleYio position;
    int x, y;


    public RoadCell(RoadMatrix roadMatrix, int x, int y) {
        this.roadMatrix = roadMatrix;
        this.x = x;
        this.y = y;
        position = new RectangleYio();
        linkedNodes = new ArrayList<>();
    }


    public void addNode(RoadNode roadNode) {
        // Duplicates are ignored, so a node appears at most once per cell.
        if (linkedNodes.contains(roadNode)) return;
        linkedNodes.add(roadNode);
    }


    public boolean hasLinkedNodes() {
        return linkedNodes.size() > 0;
    }


    void updatePosition(float cellSize) {
        RectangleYio levelBounds = roadMatrix.getLevelBounds();
        position.width = cellSize;
        position.height = cellSize;
        // E.g. x = 3, cellSize 10 and bounds starting at 50 put the cell's left edge at 80.
        position.x = levelBounds.x + x * cellSize;
        position.y = levelBounds.y + y * cellSize;
    }
}
