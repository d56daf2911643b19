/*
 * Tests PosMapYio, which files objects into square sectors of a grid by their position. Thing
 * supplies its position through updatePmPosition. The tests add, move, remove and dispose objects,
 * then use countAll to check how many entries remain across all sectors. The looper test checks
 * that PmLooper, built with argument 1, hands process() only objects from sectors near a given
 * point.
 */
package yio.tro.meow.stuff.posmap;

import java.util.ArrayList;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;

import static org.junit.jupiter.api.Assertions.*;

class PosMapYioTest {

    static class Thing extends AbstractPmObjectYio {
        /**
         * The map reads pmPosition, which updatePmPosition copies from this field.
         */
        PointYio position = new PointYio();

        Thing(double x, double y) {
            position.set(x, y);
        }

        @Override
        protected void updatePmPosition() {
            pmPosition.setBy(position);
        }
    }

    PosMapYio posMap;


    @BeforeEach
    void setUp() {
        // 100 x 50 with sectors of 10: 11 x 6 sectors, starting at (-20, 0)
        posMap = new PosMapYio(new RectangleYio(-20, 0, 100, 50), 10);
    }


    @Test
    void filesAnObjectInTheSectorOfItsPosition() {
        Thing thing = new Thing(15, 27);
        posMap.addObject(thing);
        // x 15 is 35 from the map's left edge at -20, and 35 / 10 gives column 3; y 27 / 10 gives
        // row 2.
        assertTrue(posMap.getSector(3, 2).contains(thing));
        assertSame(posMap.getSector(3, 2), posMap.getSectorByPosition(thing.position));
        assertEquals(1, countAll());
    }


    @Test
    void refilesAnObjectAfterItMoves() {
        Thing thing = new Thing(15, 27);
        posMap.addObject(thing);
        thing.position.set(62, 3);
        // The move is reported before checking: (62, 3) gives 82 / 10 = 8 and 3 / 10 = 0, so the
        // new sector is (8, 0).
        posMap.onObjectChangedPosition(thing);
        assertFalse(posMap.getSector(3, 2).contains(thing));
        assertTrue(posMap.getSector(8, 0).contains(thing));
        // Still one entry in total, so the old sector no longer holds the object.
        assertEquals(1, countAll());
    }


    @Test
    void removedObjectIsFoundNowhere() {
        Thing thing = new Thing(0, 0);
        posMap.addObject(thing);
        posMap.removeObject(thing);
        assertEquals(0, countAll());
    }


    @Test
    void sectorsOutsideTheMapAreNull() {
        assertNull(posMap.getSector(-1, 0));
        // height is one past the last row index, so it lies outside the map.
        assertNull(posMap.getSector(0, posMap.height));
        assertNotNull(posMap.getSector(posMap.width - 1, posMap.height - 1));
    }


    @Test
    void looperFindsOnlyObjectsInNearbySectors() {
        // (12, 12) falls in sector (3, 1) and (70, 45) in (9, 4); the centre (5, 5) is in (2, 0),
        // one sector away from the near thing and far from the other.
        Thing near = new Thing(12, 12);
        Thing far = new Thing(70, 45);
        posMap.addObject(near);
        posMap.addObject(far);
        ArrayList<AbstractPmObjectYio> found = new ArrayList<>();
        PmLooper<PosMapYioTest> looper = new PmLooper<PosMapYioTest>(this, 1) {
            @Override
            public void process(ArrayList<AbstractPmObjectYio> areaObjects) {
                found.addAll(areaObjects);
            }
        };
        PointYio center = new PointYio();
        center.set(5, 5);
        looper.apply(posMap, center);
        assertEquals(1, found.size());
        assertSame(near, found.get(0));
    }


    @Test
    void disposeEmptiesEverySector() {
        posMap.addObject(new Thing(1, 1));
        posMap.addObject(new Thing(40, 40));
        posMap.dispose();
        assertEquals(0, countAll());
    }


    /**
     * Walks every in-range sector, relying on getSector returning a non-null sector for each index
     * pair.
     */
    private int countAll() {
        int count = 0;
        for (int i = 0; i < posMap.width; i++) {
            for (int j = 0; j < posMap.height; j++) {
                count += posMap.getSector(i, j).size();
            }
        }
        return count;
    }
}
