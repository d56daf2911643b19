package yio.tro.meow.stuff.posmap;

import yio.tro.meow.stuff.PointYio;

/**
 * An object that PosMapYio files by the sector of its pmPosition.
 */
public abstract class AbstractPmObjectYio {

    public PointYio pmPosition;
    PmSectorIndex indexOfCurrentSector;
    boolean inPosMap;


    public AbstractPmObjectYio() {
        pmPosition = new PointYio();
        indexOfCurrentSector = new PmSectorIndex();
        inPosMap = false;
    }


    /**
     * Copies the object's own position into pmPosition.
     */
    protected abstract void updatePmPosition();
}
