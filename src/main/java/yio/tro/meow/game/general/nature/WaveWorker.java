/*
 * Runs a flood fill over a graph of nodes from one start node. apply clears waveFlag on every node
 * from getNodes, seeds the frontier with the start, then repeatedly takes a node off the frontier
 * and queues each unflagged neighbour that passes condition, flagging it when queued so no node
 * enters twice. By default onNodeReached collects reached nodes into targetList; returning false
 * from it ends the whole wave. A magnet node set beforehand steers the order of expansion for one
 * apply call only.
 */
package yio.tro.meow.game.general.nature;

import java.util.ArrayList;

import yio.tro.meow.stuff.PointYio;

public abstract class WaveWorker {

    /**
     * Frontier of nodes that are queued but not yet expanded.
     */
    protected ArrayList<AbstractNode> propagationList;
    ArrayList<AbstractNode> targetList;
    AbstractNode magnetNode;

    
    public WaveWorker() {
        propagationList = new ArrayList<>();
        targetList = null;
        magnetNode = null;
    }
    
    
    /**
     * Flagging at queue time rather than at expansion stops a node from being queued twice through
     * different neighbours.
     */
    private void addToList(AbstractNode centerNode) {
        centerNode.waveFlag = true;
        propagationList.add(centerNode);
    }
    
    
    /**
     * Returns null for an empty list.
     */
    private AbstractNode findClosestNode(ArrayList<AbstractNode> l, PointYio pos) {
        AbstractNode closestNode = null;
        float r = 0;

        for (AbstractNode node : l) {
            float d = node.position.center.distanceTo(pos);
            if (closestNode == null || d < r) {
                closestNode = node;
                r = d;
            }
        }

        return closestNode;
    }
    
    
    private boolean isAdjacentNodeValid(AbstractNode adjacentNode) {
        return !adjacentNode.waveFlag;
    }
    
    
    private void resetFlags() {
        ArrayList<? extends AbstractNode> nodes = getNodes();
        for (int i = 0; i < nodes.size(); i++) {
            AbstractNode node = nodes.get(i);
            node.waveFlag = false;
        }
    }
    
    
    public void apply(AbstractNode centerNode) {
        apply(centerNode, null);
    }
    
    
    /**
     * A given targetList is cleared and then filled with every reached node, including the start
     * node.
     */
    public void apply(AbstractNode centerNode, ArrayList<AbstractNode> targetList) {
        this.targetList = targetList;
        if (targetList != null) {
            targetList.clear();
        }
        resetFlags();
        propagationList.clear();
        addToList(centerNode);
        // The start node is reported with a null source, and its return value is ignored, so it
        // cannot stop the wave.
        onNodeReached(centerNode, null);

        while (propagationList.size() > 0) {
            AbstractNode expandingNode = pickNodeToExpand();
            propagationList.remove(expandingNode);

            for (int i = 0; i < expandingNode.getAdjacentNodes().size(); i++) {
                AbstractNode adjacentNode = (AbstractNode) expandingNode.getAdjacentNodes().get(i);

                if (!isAdjacentNodeValid(adjacentNode)) continue;

                // condition receives the candidate first and the node it is reached from second.
                if (!condition(adjacentNode, expandingNode)) continue;
                addToList(adjacentNode);
                boolean shouldContinue = onNodeReached(adjacentNode, expandingNode);
                // stop empties the frontier and break leaves the neighbour loop, so the outer
                // while ends at once.
                if (!shouldContinue) {
                    stop();
                    break;
                }
            }
        }

        // Clears the magnet so the next apply call expands in plain order again.
        magnetNode = null;
    }


    protected abstract boolean condition(AbstractNode testNode, AbstractNode adjacentNode);


    protected abstract ArrayList<? extends AbstractNode> getNodes();


    /**
     * Returning true keeps the wave going; overrides that return false end it early.
     */
    protected boolean onNodeReached(AbstractNode reached, AbstractNode forNode) {
        if (targetList == null) {
            System.out.println("WaveWorker.onNodeReached: should override this method");
            return true;
        }

        targetList.add(reached);
        return true;
    }


    /**
     * Without a magnet the first queued node is expanded first, giving breadth-first order; with
     * one, the frontier node closest to the magnet is expanded next.
     */
    protected AbstractNode pickNodeToExpand() {
        if (magnetNode != null) {
            return findClosestNode(propagationList, magnetNode.position.center);
        }

        return propagationList.get(0);
    }
    
    
    public void setMagnetNode(AbstractNode magnetNode) {
        this.magnetNode = magnetNode;
    }

    protected void stop() {
        propagationList.clear();
    }
}
