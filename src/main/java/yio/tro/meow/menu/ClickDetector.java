package yio.tro.meow.menu;

import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;

/**
 * Tells a click from a drag: the touch must go up close to where it went down, and soon.
 */
public class ClickDetector {

    /**
     * Longest press that still counts as a click, in milliseconds.
     */
    public static final long MAX_DURATION = 300;
    PointYio touchDownPoint;
    long touchDownTime;
    boolean movedTooFar;
    boolean clicked;
    float maxDistance;


    public ClickDetector() {
        touchDownPoint = new PointYio();
        touchDownTime = 0;
        movedTooFar = false;
        clicked = false;
        maxDistance = 0;
    }


    private float getMaxDistance() {
        // 3% of the screen width, e.g. 14 px on a 480 px wide window. Read each time, because the
        // detector can be built before the screen metrics are known.
        return Math.max(4, 0.03f * GraphicsYio.width);
    }


    private void checkDistance(PointYio touchPoint) {
        if (movedTooFar) return;
        if (touchDownPoint.distanceTo(touchPoint) > maxDistance) {
            movedTooFar = true;
        }
    }


    public void onTouchDown(PointYio touchPoint) {
        touchDownPoint.setBy(touchPoint);
        touchDownTime = System.currentTimeMillis();
        movedTooFar = false;
        clicked = false;
        maxDistance = getMaxDistance();
    }


    public void onTouchDrag(PointYio touchPoint) {
        checkDistance(touchPoint);
    }


    public void onTouchUp(PointYio touchPoint) {
        checkDistance(touchPoint);
        long duration = System.currentTimeMillis() - touchDownTime;
        clicked = !movedTooFar && duration <= MAX_DURATION;
    }


    /**
     * The answer for the last finished touch; a new touch down clears it.
     */
    public boolean isClicked() {
        return clicked;
    }
}
