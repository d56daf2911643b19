package yio.tro.meow.game.general.nature;

import java.util.ArrayList;

import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.posmap.AbstractPmObjectYio;

/**
 * A node of a graph that WaveWorker and PathFinder walk. The algo fields are scratch values that
 * each algorithm resets before use. Subclasses may declare their own position of another type.
 */
public abstract class AbstractNode extends AbstractPmObjectYio {

    public CircleYio position;
    public boolean waveFlag;
    public boolean algoFlag;
    public int algoValue;
    public AbstractNode algoPointer;
    public boolean aiDebugFlag;


    public AbstractNode() {
        position = new CircleYio();
        waveFlag = false;
        algoFlag = false;
        algoValue = 0;
        algoPointer = null;
        aiDebugFlag = false;
    }


    public abstract ArrayList<? extends AbstractNode> getAdjacentNodes();
}
