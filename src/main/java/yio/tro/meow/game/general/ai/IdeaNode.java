/*
 * A node of the AI ideas graph that sits on an AimCell and keeps symmetric links to other idea
 * nodes. linkTo ignores a pair that is already linked, and unlinkFrom removes the link in both
 * directions. updatePosition copies the cell's center, so that center has to be current first.
 */
package yio.tro.meow.game.general.ai;

import java.util.ArrayList;

import yio.tro.meow.game.general.nature.AbstractNode;
import yio.tro.meow.stuff.PointYio;

public class IdeaNode extends AbstractNode{

    AiIdeasGraph ideasWorker;
    public ArrayList<IdeaNode> adjacentNodes;
    public PointYio position;
    public AimCell cell;


    public IdeaNode(AiIdeasGraph ideasWorker) {
        this.ideasWorker = ideasWorker;
        adjacentNodes = new ArrayList<>();
        position = new PointYio();
        cell = null;
    }


    @Override
    public ArrayList<? extends AbstractNode> getAdjacentNodes() {
        return adjacentNodes;
    }


    public boolean isLinkedTo(IdeaNode node) {
        return adjacentNodes.contains(node);
    }


    void linkTo(IdeaNode node) {
        if (isLinkedTo(node)) return;
        adjacentNodes.add(node);
        node.adjacentNodes.add(this);
    }


    void unlinkFrom(IdeaNode node) {
        adjacentNodes.remove(node);
        node.adjacentNodes.remove(this);
    }


    @Override
    protected void updatePmPosition() {
        pmPosition.setBy(position);
    }


    void updatePosition() {
        position.setBy(cell.center);
    }
}
