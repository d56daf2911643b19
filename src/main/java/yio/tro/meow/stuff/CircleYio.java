/*
 * A circle with a rotation angle in radians, used as the place to draw a square region turned by
 * that angle. Radius is stored as a float, so setRadius narrows a double.
 */
package yio.tro.meow.stuff;

public class CircleYio {

    public PointYio center;
    public float radius;
    public double angle;


    public CircleYio() {
        center = new PointYio();
        reset();
    }


    public void reset() {
        center.reset();
        radius = 0;
        angle = 0;
    }


    public void setBy(CircleYio circleYio) {
        center.setBy(circleYio.center);
        radius = circleYio.radius;
        angle = circleYio.angle;
    }


    public void setRadius(double radius) {
        this.radius = (float) radius;
    }


    @Override
    public String toString() {
        return "[Circle: " + center + ", r=" + radius + "]";
    }
}
