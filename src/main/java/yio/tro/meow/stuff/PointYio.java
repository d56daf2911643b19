package yio.tro.meow.stuff;

import yio.tro.meow.stuff.object_pool.ReusableYio;

public class PointYio implements ReusableYio {

    public float x, y;


    public PointYio() {
        reset();
    }


    @Override
    public void reset() {
        x = 0;
        y = 0;
    }


    @Override
    public boolean isReadyToBeRemoved() {
        // A plain point never dies on its own: its owner hands it back to the pool.
        return false;
    }


    public void set(double x, double y) {
        this.x = (float) x;
        this.y = (float) y;
    }


    public void setBy(PointYio pointYio) {
        x = pointYio.x;
        y = pointYio.y;
    }


    public void add(PointYio pointYio) {
        x += pointYio.x;
        y += pointYio.y;
    }


    public double angleTo(PointYio pointYio) {
        return Math.atan2(pointYio.y - y, pointYio.x - x);
    }


    public float distanceTo(PointYio pointYio) {
        double dx = pointYio.x - x;
        double dy = pointYio.y - y;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }


    /**
     * Manhattan distance: no square root, never smaller than the real distance.
     */
    public float fastDistanceTo(PointYio pointYio) {
        return Math.abs(pointYio.x - x) + Math.abs(pointYio.y - y);
    }


    /**
     * Angle of this point taken as a vector from the origin.
     */
    public float getAngle() {
        return (float) Math.atan2(y, x);
    }


    /**
     * Length of this point taken as a vector from the origin.
     */
    public float getDistance() {
        return (float) Math.sqrt(x * x + y * y);
    }


    public void relocateRadial(double distance, double angle) {
        x += (float) (distance * Math.cos(angle));
        y += (float) (distance * Math.sin(angle));
    }


    /**
     * Turns this vector around the origin.
     */
    public void rotate(double angle) {
        double cos = Math.cos(angle);
        double sin = Math.sin(angle);
        double newX = x * cos - y * sin;
        double newY = x * sin + y * cos;
        x = (float) newX;
        y = (float) newY;
    }


    @Override
    public String toString() {
        return "(" + x + ", " + y + ")";
    }
}
