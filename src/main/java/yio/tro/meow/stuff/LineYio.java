/*
 * A segment between two points it owns, with a thickness; angle (radians, from start towards
 * finish) and length are stored copies that follow moved ends only after updateMetrics.
 */
package yio.tro.meow.stuff;

public class LineYio {

    public PointYio start;
    public PointYio finish;
    public float thickness;
    public double angle;
    public float length;


    public LineYio() {
        start = new PointYio();
        finish = new PointYio();
        reset();
    }


    public void reset() {
        start.reset();
        finish.reset();
        thickness = 0;
        angle = 0;
        length = 0;
    }


    public void setThickness(double thickness) {
        this.thickness = (float) thickness;
    }


    /**
     * Recomputes angle and length from start and finish.
     */
    public void updateMetrics() {
        angle = start.angleTo(finish);
        length = start.distanceTo(finish);
    }
}
