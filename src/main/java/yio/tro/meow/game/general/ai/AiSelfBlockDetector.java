/*
 * Estimates how much of the AI ideas graph is cut off from roads. getRatio() clears aiDebugFlag on
 * every node and floods the graph from each road start cell, marking every connected node. It also
 * marks nodes in domain cells next to several factions and nodes with no neighbours. It then
 * returns the unmarked share, rounded by Yio.roundUp. performCheck() reports a block when more
 * than half the nodes remain unmarked. The flag is reused as scratch state, so its values after a
 * call reflect only the last check.
 */
package yio.tro.meow.game.general.ai;

import java.util.ArrayList;

import yio.tro.meow.Yio;
import yio.tro.meow.game.general.city.CdmCell;
import yio.tro.meow.game.general.city.CityDomainManager;
import yio.tro.meow.game.general.nature.AbstractNode;
import yio.tro.meow.game.general.nature.WaveWorker;

public class AiSelfBlockDetector {

    WaveWorker wave;
    AiFactionWorker factionWorker;

    public AiSelfBlockDetector(AiFactionWorker factionWorker) {
        this.factionWorker = factionWorker;

        initWave();
    }


    private AiManager getAiManager() {
        return factionWorker.aiManager;
    }


    private AiIdeasGraph getIdeasGraph() {
        return getAiManager().ideasGraph;
    }


    private ArrayList<IdeaNode> getNodes() {
        return getIdeasGraph().nodes;
    }


    private void initWave() {
        wave = new WaveWorker() {
            @Override
            protected boolean condition(AbstractNode pointer, AbstractNode nodeCandidate) {
                return true;
            }

            @Override
            protected ArrayList<? extends AbstractNode> getNodes() {
                return AiSelfBlockDetector.this.getNodes();
            }

            @Override
            protected boolean onNodeReached(AbstractNode baseNode, AbstractNode algoPointer) {
                IdeaNode currentNode = (IdeaNode) baseNode;
                if (algoPointer == null) {
                    currentNode.algoPointer = null;
                } else {
                    currentNode.algoPointer = algoPointer;
                }
                currentNode.aiDebugFlag = true;
                return true;
            }
        };
    }


    private void resetFlags() {
        for (IdeaNode node : getNodes()) {
            node.aiDebugFlag = false;
        }
    }


    private void sendWaves() {
        // Starts are not filtered by faction here; road starts of any faction seed the flood.
        for (AimCell start : getAiManager().ideasMatrix.starts) {
            if (start.type != AimType.road) continue;
            IdeaNode ideaNode = start.ideaNode;
            if (ideaNode == null) continue;
            wave.apply(ideaNode);
        }
    }


    private void tagDomainsAdjacentToBothCities() {
        CityDomainManager domainManager = getAiManager().objectsLayer.domainManager;
        for (IdeaNode node : getNodes()) {
            CdmCell cell = domainManager.getCell(node.position);
            if (cell == null) continue;
            if (!cell.isAdjacentToMultipleFactions()) continue;
            node.aiDebugFlag = true;
        }
    }


    private void tagLonelyNodes() {
        for (IdeaNode node : getNodes()) {
            if (node.adjacentNodes.size() > 0) continue;
            node.aiDebugFlag = true;
        }
    }


    int countNonTaggedNodes() {
        int counter = 0;
        for (IdeaNode node : getNodes()) {
            if (node.aiDebugFlag) continue;
            counter++;
        }
        return counter;
    }


    public double getRatio() {
        resetFlags();
        sendWaves();

        // These tags run after the waves, so nodes on contested borders or isolated nodes count as
        // reachable and never raise the ratio.
        tagDomainsAdjacentToBothCities();
        tagLonelyNodes();

        double counter = countNonTaggedNodes();
        double total = getNodes().size();
        // Example: 120 unmarked out of 200 nodes gives 0.6.
        return Yio.roundUp(counter / total);
    }


    public boolean performCheck() {
        double ratio = getRatio();

        // The check is strict, so a ratio of exactly 0.5 does not count as blocked.
        return ratio > 0.5;
    }
}
