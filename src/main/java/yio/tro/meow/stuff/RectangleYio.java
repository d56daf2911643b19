/*
 * An axis-aligned rectangle given by its lower-left corner and size, with in-place changes of size
 * and position plus point, rectangle and circle tests; all tests include the edges, so shapes that
 * only touch count as inside or intersecting.
 */
package yio.tro.meow.stuff;

public class RectangleYio {

    /**
     * y is the bottom edge and grows upward: increase(delta, down) moves y while up only adds to
     * height.
     */
    public float x, y, width, height;


    public RectangleYio() {
        reset();
    }


    public RectangleYio(double x, double y, double width, double height) {
        set(x, y, width, height);
    }


    public void reset() {
        set(0, 0, 0, 0);
    }


    public void set(double x, double y, double width, double height) {
        this.x = (float) x;
        this.y = (float) y;
        this.width = (float) width;
        this.height = (float) height;
    }


    public void setBy(RectangleYio rectangleYio) {
        set(rectangleYio.x, rectangleYio.y, rectangleYio.width, rectangleYio.height);
    }


    /**
     * Becomes the square that bounds the circle.
     */
    public void setBy(CircleYio circleYio) {
        // Example: center (5, 5) with radius 2 gives (3, 3, 4, 4).
        float r = circleYio.radius;
        set(circleYio.center.x - r, circleYio.center.y - r, 2 * r, 2 * r);
    }


    public float getArea() {
        return width * height;
    }


    /**
     * Grows by delta on every side (shrinks when delta is negative).
     */
    public void increase(double delta) {
        // Example: (0, 0, 10, 10) with delta 1 becomes (-1, -1, 12, 12), so the center stays put.
        x -= delta;
        y -= delta;
        width += 2 * delta;
        height += 2 * delta;
    }


    /**
     * Grows by delta on one side only.
     */
    public void increase(double delta, Direction direction) {
        // Down and left move the corner as well, so the opposite side stays in place.
        switch (direction) {
            case up:
                height += delta;
                break;
            case right:
                width += delta;
                break;
            case down:
                y -= delta;
                height += delta;
                break;
            case left:
                x -= delta;
                width += delta;
                break;
        }
    }


    public boolean isPointInside(PointYio pointYio) {
        return isPointInside(pointYio, 0);
    }


    /**
     * The offset widens the rectangle on every side for this check.
     */
    public boolean isPointInside(PointYio pointYio, double offset) {
        // Offset 2 accepts a point up to 2 units outside any edge.
        return pointYio.x >= x - offset
                && pointYio.x <= x + width + offset
                && pointYio.y >= y - offset
                && pointYio.y <= y + height + offset;
    }


    public boolean intersects(RectangleYio rectangleYio) {
        // Each check rejects only a rectangle strictly beyond one side, so a shared edge still
        // intersects.
        if (rectangleYio.x > x + width) return false;
        if (rectangleYio.x + rectangleYio.width < x) return false;
        if (rectangleYio.y > y + height) return false;
        if (rectangleYio.y + rectangleYio.height < y) return false;
        return true;
    }


    public boolean intersects(CircleYio circleYio) {
        // Distance from the circle center to the nearest point of the rectangle.
        float nearestX = Math.max(x, Math.min(circleYio.center.x, x + width));
        float nearestY = Math.max(y, Math.min(circleYio.center.y, y + height));
        float dx = circleYio.center.x - nearestX;
        float dy = circleYio.center.y - nearestY;
        // Squared distances avoid a square root; a center inside the rectangle clamps to itself,
        // giving 0, so it always intersects.
        return dx * dx + dy * dy <= circleYio.radius * circleYio.radius;
    }


    /**
     * True when the whole circle lies inside.
     */
    public boolean contains(CircleYio circleYio) {
        PointYio c = circleYio.center;
        float r = circleYio.radius;
        // A circle touching a side from inside still counts as contained.
        return c.x - r >= x && c.x + r <= x + width && c.y - r >= y && c.y + r <= y + height;
    }


    /**
     * True when the whole rectangle lies inside.
     */
    public boolean contains(RectangleYio rectangleYio) {
        return rectangleYio.x >= x && rectangleYio.x + rectangleYio.width <= x + width
                && rectangleYio.y >= y && rectangleYio.y + rectangleYio.height <= y + height;
    }


    @Override
    public String toString() {
        return "[Rect: " + x + ", " + y + ", " + width + ", " + height + "]";
    }
}
