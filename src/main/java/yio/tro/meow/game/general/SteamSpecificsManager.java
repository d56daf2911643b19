/*
 * Keeps one on/off flag per Direction, switched by activate and deactivate. Each call to move
 * shifts the camera target one step along the angle of every active direction. Several directions
 * can be active at once, and each of them adds its own focus call.
 */
package yio.tro.meow.game.general;

import yio.tro.meow.RefreshRateDetector;
import yio.tro.meow.stuff.Direction;
import yio.tro.meow.stuff.DirectionWorker;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;

/**
 * Edge scrolling on pc: while the mouse rests on a screen edge, its direction is active and the
 * camera drifts that way.
 */
public class SteamSpecificsManager {

    GameController gameController;
    boolean[] activeDirections;
    PointYio tempPoint;


    public SteamSpecificsManager(GameController gameController) {
        this.gameController = gameController;
        // One flag per Direction constant, indexed by ordinal, and all start as false.
        activeDirections = new boolean[Direction.values().length];
        tempPoint = new PointYio();
    }


    public void activate(Direction direction) {
        activeDirections[direction.ordinal()] = true;
    }


    public void deactivate(Direction direction) {
        activeDirections[direction.ordinal()] = false;
    }


    void move() {
        CameraController cameraController = gameController.cameraController;
        // The step is proportional to screen width, view zoom level and the refresh-rate
        // multiplier; for example, width 1000 at zoom 1 and multiplier 1 gives 15.
        float step = 0.015f * GraphicsYio.width * cameraController.viewZoomLevel * RefreshRateDetector.getInstance().multiplier;
        for (Direction direction : Direction.values()) {
            if (!activeDirections[direction.ordinal()]) continue;
            double angle = DirectionWorker.getAngle(direction);
            // The scratch point is reused for every direction, so no point is allocated per step.
            tempPoint.setBy(cameraController.targetPosition);
            tempPoint.x += step * Math.cos(angle);
            tempPoint.y += step * Math.sin(angle);
            cameraController.focusOnPoint(tempPoint);
        }
    }
}
