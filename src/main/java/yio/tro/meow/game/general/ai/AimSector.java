/*
 * Holds one chain of idea nodes, an ordered list from a first node outward that update rebuilds
 * from a node and one of its neighbours, noting whether any node lies on a water cell. pave turns
 * that chain into a normal road through a RoadPathWorker. It then removes the chain's inner nodes
 * from the ideas graph and tidies its two ends. The object is reused through reset, which clears
 * the list. update always stores at least two nodes, and pave relies on that.
 */
package yio.tro.meow.game.general.ai;

import java.util.ArrayList;

import yio.tro.meow.game.general.city.RoadPathWorker;
import yio.tro.meow.game.general.city.RoadType;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.object_pool.ReusableYio;

public class AimSector implements ReusableYio {

    AiManager aiManager;
    public ArrayList<IdeaNode> list;
    PointYio tempPoint;
    boolean goesThroughWater;


    public AimSector(AiManager aiManager) {
        this.aiManager = aiManager;
        list = new ArrayList<>();
        tempPoint = new PointYio();

        goesThroughWater = false;
    }


    /**
     * Feeds node positions to the path worker: the first as the start, the middle ones as points,
     * and the last one moved a third of a cell at the angle from the before-last node to it.
     * Example: with four nodes, nodes 1 and 2 are added and node 3 is shifted and passed to
     * finish. At least two nodes are needed because of list.size() - 2.
     */
    void applyToPathWorker(RoadPathWorker roadPathWorker) {
        roadPathWorker.clear();
        IdeaNode firstNode = getFirstNode();
        roadPathWorker.start(firstNode.position);

        for (int i = 1; i < list.size() - 1; i++) {
            IdeaNode ideaNode = list.get(i);
            roadPathWorker.add(ideaNode.position);
        }

        IdeaNode lastNode = getLastNode();
        IdeaNode beforeLastNode = list.get(list.size() - 2);
        tempPoint.setBy(lastNode.position);
        double angle = beforeLastNode.position.angleTo(lastNode.position);
        tempPoint.relocateRadial(aiManager.ideasMatrix.cellSize / 3, angle);
        double distance = lastNode.position.distanceTo(beforeLastNode.position);
        // When the last two nodes are closer than 1.8 path steps, the magnet is turned off for the
        // finish point only. It is switched back on right after, so later paths are not affected.
        if (distance < roadPathWorker.defStep * 1.8f) {
            roadPathWorker.setDisableMagnetOnFinish(true);
        }
        roadPathWorker.finish(tempPoint);
        roadPathWorker.setDisableMagnetOnFinish(false);

        roadPathWorker.flush(RoadType.normal);
    }


    void checkToRemoveLastNode() {
        // Removes the last node only when nothing links to it and its cell is marked as a start.
        IdeaNode lastNode = getLastNode();
        if (lastNode.adjacentNodes.size() > 0) return; // something is linked to last node
        if (!lastNode.cell.start) return;
        aiManager.ideasGraph.removeNode(lastNode);
    }


    void checkToRemoveStartNode() {
        // Drops the first node once it has no links left, and clears its cell's start flag so that
        // cell stops counting as a start.
        IdeaNode firstNode = getFirstNode();
        if (firstNode.adjacentNodes.size() > 0) return; // something is linked to first node
        aiManager.ideasGraph.removeNode(firstNode);
        firstNode.cell.setStart(false);
    }


    void checkToTagLastNodeAsStart() {
        // A last node that still has links is kept and marked as a start.
        IdeaNode lastNode = getLastNode();
        if (lastNode.adjacentNodes.size() == 0) return;
        lastNode.cell.setStart(true);
    }


    void checkToUnlinkIfShort() {
        // A two-node sector has no inner nodes to remove, so the direct link between its ends is
        // cut instead. The end checks then count only their other links.
        if (list.size() > 2) return;
        IdeaNode firstNode = getFirstNode();
        firstNode.unlinkFrom(list.get(1));
    }


    /**
     * Returns the first neighbour that is not previousNode. On a node with two links this is the
     * next node along the chain; the result is null only when every neighbour is previousNode.
     */
    IdeaNode findNextNodeAlongWay(IdeaNode currentNode, IdeaNode previousNode) {
        for (int i = 0; i < currentNode.adjacentNodes.size(); i++) {
            IdeaNode adjacentNode = currentNode.adjacentNodes.get(i);
            if (adjacentNode == previousNode) continue;
            return adjacentNode;
        }
        return null;
    }


    public int getFaction() {
        if (list.size() == 0) return -1;
        IdeaNode firstNode = getFirstNode();
        if (firstNode.cell == null) return -1;
        return firstNode.cell.getFaction();
    }


    public IdeaNode getFirstNode() {
        return list.get(0);
    }


    public IdeaNode getLastNode() {
        return list.get(list.size() - 1);
    }


    @Override
    public boolean isReadyToBeRemoved() {
        return false;
    }


    /**
     * The path is built before any node is removed, because it reads their positions. The end
     * checks run after the inner nodes and any short link are gone, so they see only the remaining
     * links. The first node is checked before the last one is tagged or removed.
     */
    void pave(RoadPathWorker roadPathWorker) {
        applyToPathWorker(roadPathWorker);

        removeInternalNodes();

        checkToUnlinkIfShort();
        checkToRemoveStartNode();
        checkToTagLastNodeAsStart();
        checkToRemoveLastNode();
    }


    void removeInternalNodes() {
        for (int i = 1; i < list.size() - 1; i++) {
            IdeaNode node = list.get(i);
            aiManager.ideasGraph.removeNode(node);
        }
    }


    @Override
    public void reset() {
        list.clear();
    }


    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        for (IdeaNode node : list) {
            stringBuilder.append(node.cell).append(" ");
        }
        return "[AimSector: " + getFaction() + " " + stringBuilder + "]";
    }


    /**
     * Example: for a line A-B-C-D where B and C have two links each and D has three, update(A, B)
     * yields A, B, C, D.
     */
    void update(IdeaNode firstNode, IdeaNode anotherNode) {
        list.clear();
        goesThroughWater = false;
        list.add(firstNode);
        list.add(anotherNode);

        if (firstNode.cell.type == AimType.water || anotherNode.cell.type == AimType.water) {
            goesThroughWater = true;
        }

        IdeaNode previousCell = firstNode;
        IdeaNode currentCell = anotherNode;
        // The walk stops at a node with other than two links, at a dead end, or on looping back to
        // firstNode. goesThroughWater is cleared at the start of update and only set to true after.
        while (currentCell.adjacentNodes.size() == 2) { // means we are on the way, not on crossroad

            IdeaNode nextCell = findNextNodeAlongWay(currentCell, previousCell);

            if (nextCell == null) break; // no next nodes along the way
            if (nextCell == firstNode) break; // found loop

            list.add(nextCell);
            if (nextCell.cell.type == AimType.water) goesThroughWater = true;
            previousCell = currentCell;
            currentCell = nextCell;
        }
    }
}
