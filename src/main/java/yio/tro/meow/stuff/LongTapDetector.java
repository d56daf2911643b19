package yio.tro.meow.stuff;

import com.badlogic.gdx.Gdx;

/**
 * Calls onLongTapDetected once when a touch is held long enough without moving far.
 */
public abstract class LongTapDetector {

    static final long DELAY = 500; // ms
    double maxDistance;
    PointYio initialTouch;
    long touchDownTime;
    boolean touched;
    boolean detected;


    public LongTapDetector() {
        initialTouch = new PointYio();
        // A finger that wanders more than 3% of the screen width is dragging, not holding.
        maxDistance = Gdx.graphics != null ? 0.03 * Gdx.graphics.getWidth() : 20;
        touched = false;
        detected = false;
    }


    public abstract void onLongTapDetected();


    public void onTouchDown(PointYio touchPoint) {
        touched = true;
        detected = false;
        initialTouch.setBy(touchPoint);
        touchDownTime = System.currentTimeMillis();
    }


    public void onTouchDrag(PointYio touchPoint) {
        if (!touched) return;
        // Moving the finger turns the touch into a drag.
        if (initialTouch.distanceTo(touchPoint) > maxDistance) {
            touched = false;
        }
    }


    public void onTouchUp(PointYio touchPoint) {
        touched = false;
    }


    public void move() {
        if (!touched || detected) return;
        if (System.currentTimeMillis() - touchDownTime < DELAY) return;
        detected = true;
        onLongTapDetected();
    }
}
