package yio.tro.meow.game.general;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;

import yio.tro.meow.RefreshRateDetector;
import yio.tro.meow.Yio;
import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;

/**
 * The game's camera. It glides towards a target position and zoom, which touch drags, pinches,
 * the mouse wheel, keys and scripts change. The target is kept inside the level bounds. Zoom is
 * how many screens fit across the view: 1 shows the level at pixel size, larger shows more.
 */
public class CameraController {

    GameController gameController;
    public OrthographicCamera orthoCam;
    /**
     * The part of the level that the camera shows, in level coordinates.
     */
    public RectangleYio frame;
    public float viewZoomLevel;
    public float targetZoomLevel;
    public float zoomMinimum;
    public float zoomMaximum;
    public float comfortableZoomLevel;
    PointYio position;
    PointYio targetPosition;
    PointYio speed;
    PointYio lastTouch;
    PointYio touchDownPoint;
    PointYio lastTapPoint;
    PointYio tempPoint;
    long touchDownTime;
    long lastTapTime;
    long lastDragTime;
    long slowDownEndTime;
    boolean touched;
    boolean locked;
    boolean pinching;
    boolean pinchHappened;
    boolean currentTapForgotten;
    float pinchStartDistance;
    float pinchStartZoom;
    int w, h;


    public CameraController(GameController gameController) {
        this.gameController = gameController;
        w = Gdx.graphics.getWidth();
        h = Gdx.graphics.getHeight();
        frame = new RectangleYio();
        position = new PointYio();
        targetPosition = new PointYio();
        speed = new PointYio();
        lastTouch = new PointYio();
        touchDownPoint = new PointYio();
        lastTapPoint = new PointYio();
        tempPoint = new PointYio();
        orthoCam = null;
        zoomMinimum = 0.5f;
        zoomMaximum = 2.5f;
        comfortableZoomLevel = 1.3f;
        defaultValues();
    }


    public void defaultValues() {
        position.set(w / 2f, h / 2f);
        targetPosition.setBy(position);
        speed.set(0, 0);
        viewZoomLevel = 1;
        targetZoomLevel = 1;
        touched = false;
        locked = false;
        pinching = false;
        pinchHappened = false;
        currentTapForgotten = false;
        lastTapTime = 0;
        slowDownEndTime = 0;
        updateFrame();
    }


    /**
     * Takes the camera that the game view has just made and puts it where this controller looks.
     */
    public void createCamera() {
        orthoCam = gameController.yioGdxGame.gameView.orthoCam;
        applyToCamera();
    }


    /**
     * The level bounds are known here, so the zoom range follows the level size.
     */
    public void onBasicStuffCreated() {
        updateZoomLimits();
        targetZoomLevel = limitZoom(targetZoomLevel);
        viewZoomLevel = limitZoom(viewZoomLevel);
    }


    public void onAdvancedStuffCreated() {
        limitPoint(targetPosition, targetZoomLevel);
        updateFrame();
    }


    public void onEndCreation() {
        speed.set(0, 0);
        touched = false;
        pinching = false;
        pinchHappened = false;
    }


    private void updateZoomLimits() {
        zoomMinimum = DebugFlags.allowCloserLook ? 0.2f : 0.5f;
        RectangleYio levelBounds = getLevelBounds();
        // At the maximum the whole level fits on the screen, with a little room around it.
        float fitValue = Math.max(levelBounds.width / w, levelBounds.height / h);
        zoomMaximum = Math.max(1.5f, 1.1f * fitValue);
        comfortableZoomLevel = Math.max(zoomMinimum, Math.min(zoomMaximum, 1.3f));
    }


    private RectangleYio getLevelBounds() {
        return gameController.sizeManager.levelBounds;
    }


    float limitZoom(double zoom) {
        return (float) Math.max(zoomMinimum, Math.min(zoomMaximum, zoom));
    }


    /**
     * Keeps the view over the level. A little of the outside may show; when the view is wider (or
     * taller) than the level, it is centered on it.
     */
    void limitPoint(PointYio point, float zoom) {
        RectangleYio bounds = getLevelBounds();
        if (bounds.width == 0 || bounds.height == 0) return;
        float margin = 0.1f * GraphicsYio.width;
        float halfWidth = w * zoom / 2;
        float halfHeight = h * zoom / 2;

        float minX = bounds.x + halfWidth - margin;
        float maxX = bounds.x + bounds.width - halfWidth + margin;
        if (minX > maxX) {
            point.x = bounds.x + bounds.width / 2;
        } else {
            point.x = Math.max(minX, Math.min(maxX, point.x));
        }

        float minY = bounds.y + halfHeight - margin;
        float maxY = bounds.y + bounds.height - halfHeight + margin;
        if (minY > maxY) {
            point.y = bounds.y + bounds.height / 2;
        } else {
            point.y = Math.max(minY, Math.min(maxY, point.y));
        }
    }


    public void move() {
        float multiplier = RefreshRateDetector.getInstance().multiplier;
        if (!touched) {
            applyInertia(multiplier);
        }
        limitPoint(targetPosition, targetZoomLevel);
        moveZoom(multiplier);
        movePosition(multiplier);
        applyToCamera();
    }


    private void applyInertia(float multiplier) {
        if (speed.x == 0 && speed.y == 0) return;
        targetPosition.x += speed.x * multiplier;
        targetPosition.y += speed.y * multiplier;
        position.x += speed.x * multiplier;
        position.y += speed.y * multiplier;
        float friction = (float) Math.pow(0.87, multiplier);
        speed.x *= friction;
        speed.y *= friction;
        if (Math.abs(speed.x) + Math.abs(speed.y) < 0.0005f * GraphicsYio.width) {
            speed.set(0, 0);
        }
    }


    private void moveZoom(float multiplier) {
        float delta = targetZoomLevel - viewZoomLevel;
        if (Math.abs(delta) < 0.001f) {
            viewZoomLevel = targetZoomLevel;
            return;
        }
        float k = isInSlowDown() ? 0.03f : 0.2f;
        viewZoomLevel += Math.min(1, k * multiplier) * delta;
    }


    private void movePosition(float multiplier) {
        float dx = targetPosition.x - position.x;
        float dy = targetPosition.y - position.y;
        if (Math.abs(dx) + Math.abs(dy) < 0.001f * GraphicsYio.width) {
            position.setBy(targetPosition);
            return;
        }
        float k = isInSlowDown() ? 0.03f : 0.15f;
        k = Math.min(1, k * multiplier);
        position.x += k * dx;
        position.y += k * dy;
    }


    private void applyToCamera() {
        updateFrame();
        if (orthoCam == null) return;
        orthoCam.position.set(position.x, position.y, 0);
        orthoCam.zoom = viewZoomLevel;
        orthoCam.update();
    }


    private void updateFrame() {
        frame.width = w * viewZoomLevel;
        frame.height = h * viewZoomLevel;
        frame.x = position.x - frame.width / 2;
        frame.y = position.y - frame.height / 2;
    }


    boolean isInSlowDown() {
        return System.currentTimeMillis() < slowDownEndTime;
    }


    /**
     * For the next given milliseconds the camera glides slowly to its target, and touches don't
     * move it.
     */
    public void applySlowDown(int millis) {
        slowDownEndTime = System.currentTimeMillis() + millis;
        speed.set(0, 0);
    }


    boolean isUserInputIgnored() {
        return locked || isInSlowDown();
    }


    public void setLock(boolean locked) {
        this.locked = locked;
        if (locked) {
            speed.set(0, 0);
        }
    }


    /**
     * True while the camera still glides towards its target or slides after a drag.
     */
    public boolean isMoving() {
        if (speed.x != 0 || speed.y != 0) return true;
        if (Math.abs(targetZoomLevel - viewZoomLevel) > 0.001f) return true;
        float dx = targetPosition.x - position.x;
        float dy = targetPosition.y - position.y;
        return Math.abs(dx) + Math.abs(dy) >= 0.001f * GraphicsYio.width;
    }


    public void focusOnPoint(PointYio point) {
        speed.set(0, 0);
        targetPosition.setBy(point);
        limitPoint(targetPosition, targetZoomLevel);
    }


    public void focusImmediately(PointYio point, double zoom) {
        speed.set(0, 0);
        viewZoomLevel = limitZoom(zoom);
        targetZoomLevel = viewZoomLevel;
        targetPosition.setBy(point);
        limitPoint(targetPosition, targetZoomLevel);
        position.setBy(targetPosition);
        applyToCamera();
    }


    /**
     * Zooms all the way out over the middle of the level, so the whole level shows.
     */
    public void flyUp(boolean instantly) {
        RectangleYio bounds = getLevelBounds();
        tempPoint.set(bounds.x + bounds.width / 2, bounds.y + bounds.height / 2);
        if (instantly) {
            focusImmediately(tempPoint, zoomMaximum);
            return;
        }
        setTargetZoomLevel(zoomMaximum);
        focusOnPoint(tempPoint);
    }


    public void setTargetZoomLevel(double zoom) {
        targetZoomLevel = limitZoom(zoom);
    }


    public void changeZoomLevel(double delta) {
        setTargetZoomLevel(targetZoomLevel + delta);
    }


    public void onMouseWheelScrolled(int amount) {
        if (isUserInputIgnored()) return;
        // One notch changes the zoom by 15%, outwards for positive amounts.
        setTargetZoomLevel(targetZoomLevel * Math.pow(1.15, amount));
    }


    public void onTouchDown(PointYio touchPoint) {
        currentTapForgotten = false;
        touchDownPoint.setBy(touchPoint);
        touchDownTime = System.currentTimeMillis();
        lastTouch.setBy(touchPoint);
        lastDragTime = touchDownTime;
        if (isUserInputIgnored()) return;
        touched = true;
        speed.set(0, 0);
        if (!isSecondPointerTouched()) {
            pinching = false;
            pinchHappened = false;
        }
    }


    public void onTouchDrag(PointYio touchPoint) {
        if (isUserInputIgnored()) {
            lastTouch.setBy(touchPoint);
            return;
        }
        if (isSecondPointerTouched()) {
            applyPinch();
            lastTouch.setBy(touchPoint);
            return;
        }
        pinching = false;
        // After a pinch the finger left on the screen does not drag the view.
        if (pinchHappened) {
            lastTouch.setBy(touchPoint);
            return;
        }

        float dx = (touchPoint.x - lastTouch.x) * viewZoomLevel;
        float dy = (touchPoint.y - lastTouch.y) * viewZoomLevel;
        lastTouch.setBy(touchPoint);
        targetPosition.x -= dx;
        targetPosition.y -= dy;
        limitPoint(targetPosition, viewZoomLevel);
        position.setBy(targetPosition);
        // Smoothed, so the slide after release follows the last few moves.
        speed.x = 0.5f * speed.x - 0.5f * dx;
        speed.y = 0.5f * speed.y - 0.5f * dy;
        lastDragTime = System.currentTimeMillis();
        applyToCamera();
    }


    public void onTouchUp(PointYio touchPoint) {
        touched = false;
        // A finger that rested before it went up leaves the view still.
        if (pinchHappened || System.currentTimeMillis() - lastDragTime > 100) {
            speed.set(0, 0);
        }
        if (isUserInputIgnored()) {
            speed.set(0, 0);
            return;
        }
        checkForDoubleTap(touchPoint);
    }


    private boolean isSecondPointerTouched() {
        return Gdx.input != null && Gdx.input.isTouched(0) && Gdx.input.isTouched(1);
    }


    private void applyPinch() {
        float dx = Gdx.input.getX(0) - Gdx.input.getX(1);
        float dy = Gdx.input.getY(0) - Gdx.input.getY(1);
        float distance = (float) Math.sqrt(dx * dx + dy * dy);
        speed.set(0, 0);
        if (!pinching) {
            pinching = true;
            pinchHappened = true;
            pinchStartDistance = distance;
            pinchStartZoom = viewZoomLevel;
            return;
        }
        if (distance < 1 || pinchStartDistance < 1) return;
        // Fingers twice as far apart show the level twice as close.
        viewZoomLevel = limitZoom(pinchStartZoom * pinchStartDistance / distance);
        targetZoomLevel = viewZoomLevel;
        limitPoint(targetPosition, viewZoomLevel);
        position.setBy(targetPosition);
        applyToCamera();
    }


    /**
     * Two quick taps close together zoom in on that place; if already close, they go back to the
     * comfortable zoom.
     */
    private void checkForDoubleTap(PointYio touchPoint) {
        if (currentTapForgotten) {
            currentTapForgotten = false;
            return;
        }
        long currentTime = System.currentTimeMillis();
        boolean isTap = currentTime - touchDownTime < 300
                && touchDownPoint.distanceTo(touchPoint) < 0.03f * GraphicsYio.width
                && !pinchHappened;
        if (!isTap) {
            lastTapTime = 0;
            return;
        }

        float tapRange = 0.08f * GraphicsYio.width;
        if (currentTime - lastTapTime < 400 && lastTapPoint.distanceTo(touchPoint) < tapRange) {
            lastTapTime = 0;
            onDoubleTap(touchPoint);
            return;
        }
        lastTapTime = currentTime;
        lastTapPoint.setBy(touchPoint);
    }


    private void onDoubleTap(PointYio touchPoint) {
        if (targetZoomLevel < comfortableZoomLevel - 0.05f) {
            setTargetZoomLevel(comfortableZoomLevel);
            return;
        }
        tempPoint.setBy(touchPoint);
        convertToLevelCoordinates(tempPoint);
        setTargetZoomLevel(Math.max(zoomMinimum, 0.6f * targetZoomLevel));
        focusOnPoint(tempPoint);
    }


    /**
     * A click that something took is no tap for the double tap.
     */
    public void forgetAboutLastTap() {
        lastTapTime = 0;
        currentTapForgotten = true;
    }


    /**
     * Level coordinates to screen pixels (y up), in place.
     */
    public void convertToScreenCoordinates(PointYio point) {
        point.x = (point.x - position.x) / viewZoomLevel + w / 2f;
        point.y = (point.y - position.y) / viewZoomLevel + h / 2f;
    }


    /**
     * Screen pixels (y up) to level coordinates, in place.
     */
    public void convertToLevelCoordinates(PointYio point) {
        point.x = position.x + (point.x - w / 2f) * viewZoomLevel;
        point.y = position.y + (point.y - h / 2f) * viewZoomLevel;
    }


    public boolean isPointInViewFrame(PointYio point, double offset) {
        if (point.x < frame.x - offset) return false;
        if (point.x > frame.x + frame.width + offset) return false;
        if (point.y < frame.y - offset) return false;
        if (point.y > frame.y + frame.height + offset) return false;
        return true;
    }


    public boolean isCircleInViewFrame(CircleYio circleYio) {
        return isPointInViewFrame(circleYio.center, circleYio.radius);
    }


    /**
     * 0 up to zoom 1, rising to 0.9 at the maximum zoom. Crowd units whose lod is below it are not
     * drawn, so fewer units show when the camera is far.
     */
    public float getLodValue() {
        if (viewZoomLevel <= 1) return 0;
        if (zoomMaximum <= 1) return 0;
        float f = (viewZoomLevel - 1) / (zoomMaximum - 1);
        return 0.9f * Math.max(0, Math.min(1, f));
    }


    /**
     * "x y zoom", with x and y in screen widths: "0.46 1.01 0.93".
     */
    public String encode() {
        float unit = GraphicsYio.width;
        return Yio.roundUp(targetPosition.x / unit, 2) + " " +
                Yio.roundUp(targetPosition.y / unit, 2) + " " +
                Yio.roundUp(targetZoomLevel, 2);
    }


    public void decode(String source) {
        if (source == null) return;
        String[] parts = source.trim().split(" ");
        if (parts.length < 3) return;
        try {
            float unit = GraphicsYio.width;
            tempPoint.set(Double.parseDouble(parts[0]) * unit, Double.parseDouble(parts[1]) * unit);
            double zoom = Double.parseDouble(parts[2]);
            focusImmediately(tempPoint, zoom);
        } catch (NumberFormatException e) {
            System.out.println("CameraController.decode: unable to read " + source);
        }
    }
}
