package yio.tro.meow.stuff.object_pool;

public interface ReusableYio {

    /**
     * Brings the object back to its empty state before the pool hands it out again.
     */
    void reset();


    /**
     * Polled by ObjectPoolYio.move: a true answer sends the object back to the pool.
     */
    boolean isReadyToBeRemoved();
}
