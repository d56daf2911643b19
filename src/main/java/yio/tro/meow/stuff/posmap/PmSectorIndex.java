/*
 * Holds an integer sector coordinate on a position map, computed from a point's offset from the
 * map origin divided by the sector size.
 */
package yio.tro.meow.stuff.posmap;

import yio.tro.meow.stuff.PointYio;

public class PmSectorIndex {

    public int x, y;


    public PmSectorIndex() {
        set(0, 0);
    }


    public boolean equals(PmSectorIndex other) {
        return x == other.x && y == other.y;
    }


    public void set(double x, double y) {
        this.x = (int)x;
        this.y = (int)y;
    }


    void setBy(PmSectorIndex pmSectorIndex) {
        x = pmSectorIndex.x;
        y = pmSectorIndex.y;
    }


    @Override
    public String toString() {
        return "(" + x + ", " + y + ")";
    }


    /**
     * The int cast truncates toward zero, so a point half a sector left of the origin gives -0.5,
     * which becomes column 0, the same as a point just right of it.
     */
    public void updateByPoint(PosMapYio posMap, PointYio point) {
        x = (int)((point.x - posMap.position.x) / posMap.sectorSize);
        y = (int)((point.y - posMap.position.y) / posMap.sectorSize);
    }
}
