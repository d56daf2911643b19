package yio.tro.meow.stuff.scroll_engine;

/**
 * A span of a line, from a to b.
 */
public class SegmentYio {

    public double a, b;


    public void set(double a, double b) {
        this.a = a;
        this.b = b;
    }


    public void shift(double delta) {
        a += delta;
        b += delta;
    }


    /**
     * Moves the segment so that it starts exactly at the given place.
     */
    public void moveStartTo(double start) {
        set(start, start + getLength());
    }


    public double getLength() {
        return b - a;
    }


    @Override
    public String toString() {
        return "[" + a + ", " + b + "]";
    }
}
