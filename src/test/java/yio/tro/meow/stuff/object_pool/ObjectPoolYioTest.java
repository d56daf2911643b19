/*
 * Tests ObjectPoolYio with a minimal Item: reset() marks it alive, and its dead flag makes it
 * ready for removal. setUp gives each test a pool tied to a fresh external list and counts
 * createObject calls. That count lets the tests tell reused objects from new ones. Fresh objects
 * must come back reset and listed, and removed, swept or cleared objects must be handed out again
 * before any new one is made.
 */
package yio.tro.meow.stuff.object_pool;

import java.util.ArrayList;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ObjectPoolYioTest {

    static class Item implements ReusableYio {
        /**
         * Items start dead, so a fresh object that reads alive proves the pool called reset() on
         * it.
         */
        boolean dead = true;

        @Override
        public void reset() {
            dead = false;
        }

        @Override
        public boolean isReadyToBeRemoved() {
            return dead;
        }
    }

    ArrayList<Item> items;
    ObjectPoolYio<Item> pool;
    /**
     * Number of createObject calls since setUp.
     */
    int created;


    @BeforeEach
    void setUp() {
        items = new ArrayList<>();
        created = 0;
        pool = new ObjectPoolYio<Item>(items) {
            @Override
            public Item createObject() {
                created++;
                return new Item();
            }
        };
    }


    @Test
    void freshObjectsAreResetAndListed() {
        Item item = pool.getFreshObject();
        assertFalse(item.dead);
        assertEquals(1, items.size());
        assertEquals(1, created);
    }


    @Test
    void removedObjectIsHandedOutAgain() {
        Item item = pool.getFreshObject();
        pool.removeFromExternalList(item);
        assertTrue(items.isEmpty());
        // The same instance comes back and created stays 1, so removal returned the item to the
        // pool.
        assertSame(item, pool.getFreshObject());
        assertEquals(1, created);
    }


    @Test
    void moveFreesObjectsThatAreReadyToBeRemoved() {
        Item alive = pool.getFreshObject();
        Item dying = pool.getFreshObject();
        dying.dead = true;
        // move() takes the dead item out of the list, and the next fresh object is that same item,
        // reset to alive.
        pool.move();
        assertEquals(1, items.size());
        assertSame(alive, items.get(0));
        assertSame(dying, pool.getFreshObject());
        assertFalse(dying.dead);
    }


    @Test
    void removalFrequencyDelaysTheSweep() {
        // With frequency 3, the first two moves leave the dead item listed and the third sweeps
        // it.
        pool.setRemovalFrequency(3);
        pool.getFreshObject().dead = true;
        pool.move();
        pool.move();
        assertEquals(1, items.size());
        pool.move();
        assertTrue(items.isEmpty());
    }


    @Test
    void clearedObjectsAreReusedBeforeNewOnesAreMade() {
        for (int i = 0; i < 3; i++) pool.getFreshObject();
        pool.clearExternalList();
        assertTrue(items.isEmpty());
        for (int i = 0; i < 4; i++) pool.getFreshObject();
        // The three cleared items are reused and one new one is made, so the total is 4, not 7.
        assertEquals(4, created);
    }


    @Test
    void poolWithoutListWorksThroughGetNextAndAdd() {
        // With a null list, objects go through getNext and add. The item is never reset, so it
        // stays ready to be removed, and after add and move the same instance comes back from
        // getNext.
        ObjectPoolYio<Item> loosePool = new ObjectPoolYio<Item>(null) {
            @Override
            public Item createObject() {
                return new Item();
            }
        };
        Item item = loosePool.getNext();
        loosePool.add(item);
        loosePool.move();
        assertSame(item, loosePool.getNext());
    }
}
