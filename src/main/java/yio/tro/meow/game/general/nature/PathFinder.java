/*
 * Finds a route between two nodes of any AbstractNode graph using a WaveWorker that spreads from
 * the start. Each reached node's algoPointer records the node it was reached from, and findWay
 * then walks these pointers back from the target to rebuild the route.
 */
package yio.tro.meow.game.general.nature;

import java.util.ArrayList;

public class PathFinder<T extends AbstractNode> {

    T startNode, targetNode; // search path from A to B
    ArrayList<T> graph; // must contain both A and B
    WaveWorker waveWorker;


    public PathFinder() {
        startNode = null;
        targetNode = null;
        initWave();
    }


    private void clearAlgoPointers() {
        for (T t : graph) {
            t.algoPointer = null;
        }
    }


    private void initWave() {
        waveWorker = new WaveWorker() {
            @Override
            protected ArrayList<T> getNodes() {
                return graph;
            }


            @Override
            protected boolean condition(AbstractNode currentNode, AbstractNode targetNode) {
                // Stays true until the target has been given a pointer.
                return PathFinder.this.targetNode.algoPointer == null;
            }


            @Override
            protected boolean onNodeReached(AbstractNode current, AbstractNode parent) {
                // The start node has no parent, so it keeps a null pointer; reaching the target
                // stops the wave.
                if (parent == null) return true;
                current.algoPointer = parent;
                if (current == PathFinder.this.targetNode) {
                    stop();
                    return false;
                }
                return true;
            }
        };
    }


    public ArrayList<T> findWay(ArrayList<T> tArr, T sNode, T tNode) {
        return findWay(tArr, sNode, tNode, new ArrayList<>());
    }


    public ArrayList<T> findWay(ArrayList<T> tArr, T sNode, T tNode, ArrayList<T> result) {
        graph = tArr;

        updateAlgoPointers(sNode, tNode);

        result.clear();
        // A null pointer on the target means it was not reached, or that it is the start itself,
        // and the result is then empty. Otherwise the list runs from the node after sNode up to
        // tNode.
        if (tNode.algoPointer == null) return result;

        T current = tNode;
        while (current != sNode){
            result.add(0, current);
            current = (T) current.algoPointer;
        }

        return result;
    }


    public void updateAlgoPointers(T sNode, T tNode) {
        clearAlgoPointers();
        startNode = sNode;
        targetNode = tNode;
        waveWorker.apply(sNode);
    }
}
