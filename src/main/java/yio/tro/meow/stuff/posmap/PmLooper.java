/*
 * Visits a rectangular block of position-map sectors around a center sector and passes each
 * non-empty sector's object list to the subclass's process method. The point overload first
 * converts the point into the looper's own reusable sector index, then hands off to the index
 * overload. That overload scans columns from center minus horOffset to center plus horOffset, and
 * rows likewise with verOffset.
 */
package yio.tro.meow.stuff.posmap;

import java.util.ArrayList;

import yio.tro.meow.stuff.PointYio;

public abstract class PmLooper<ProviderType> {

    protected ProviderType parent;
    int horOffset, verOffset;
    PmSectorIndex pmSectorIndex;


    public PmLooper(ProviderType parent, int offset) {
        this(parent, offset, offset);
    }


    public PmLooper(ProviderType parent, int horOffset, int verOffset) {
        this.parent = parent;
        this.horOffset = horOffset;
        this.verOffset = verOffset;
        pmSectorIndex = new PmSectorIndex();
    }


    public void apply(PosMapYio posMap, PointYio point) {
        pmSectorIndex.updateByPoint(posMap, point);
        apply(posMap, pmSectorIndex);
    }


    public void apply(PosMapYio posMap, PmSectorIndex centerIndex) {
        ArrayList<AbstractPmObjectYio> areaObjects;
        int i, j;
        // Both bounds are inclusive, so offsets of 1 around (5, 5) visit sectors 4 to 6 on each
        // axis, a 3x3 block of 9.
        for (i = centerIndex.x - horOffset; i <= centerIndex.x + horOffset; i++) {
            for (j = centerIndex.y - verOffset; j <= centerIndex.y + verOffset; j++) {
                areaObjects = posMap.getSector(i, j);

                // Null and empty sector lists are skipped, so process only receives lists holding
                // at least one object.
                if (areaObjects == null) continue;
                if (areaObjects.size() == 0) continue;

                process(areaObjects);
            }
        }
    }


    public abstract void process(ArrayList<AbstractPmObjectYio> areaObjects);


    public void setOffset(int offset) {
        horOffset = offset;
        verOffset = offset;
    }
}
