/*
 * Touch mode for drawing roads with a finger. A touch starts a path in the first road path worker,
 * each drag adds the converted touch point, and release finishes the path and flushes it as a
 * normal road. Camera movement is off, so drags draw rather than pan. Entering the mode swaps the
 * mechanics overlay for the road overlay and shows the reach indicator, and leaving reverses both.
 * Separately, indicateObstacle starts a short jump at a given point, which move turns into a
 * pulsing radius each frame.
 */
package yio.tro.meow.game.touch_modes;

import yio.tro.meow.game.general.GameController;
import yio.tro.meow.game.general.city.RoadPathWorker;
import yio.tro.meow.game.general.city.RoadType;
import yio.tro.meow.game.view.game_renders.GameRender;
import yio.tro.meow.game.view.game_renders.GameRendersList;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.JumpEngineYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

public class TmBuildRoads extends TouchMode {

    /**
     * Fetched from the roads manager in onModeBegin, so the touch handlers rely on the mode having
     * begun first.
     */
    public RoadPathWorker roadPathWorker;
    /**
     * Appears on touch down and fades on touch up, marking a drag in progress.
     */
    public FactorYio indicatorFactor;
    public boolean touchedCurrently;
    public CircleYio obstaclePosition;
    public JumpEngineYio jumpEngineObstacle;


    public TmBuildRoads(GameController gameController) {
        super(gameController);

        indicatorFactor = new FactorYio();
        obstaclePosition = new CircleYio();
        jumpEngineObstacle = new JumpEngineYio();
    }


    private void updateObstaclePosition() {
        // The base radius is 2% of the screen width and grows by up to a quarter with the jump: a
        // jump value of 1 gives 0.025 of the width.
        obstaclePosition.radius = 0.02f * GraphicsYio.width * (1 + 0.25f*jumpEngineObstacle.getValue());
    }


    @Override
    public String getNameKey() {
        return "roads";
    }


    @Override
    public GameRender getRender() {
        return GameRendersList.getInstance().renderTmBuildRoads;
    }


    public void indicateObstacle(PointYio pos) {
        // A new obstacle is ignored while the jump value is still above zero, so the marker does
        // not move in the middle of an animation.
        if (jumpEngineObstacle.getValue() > 0) return;

        obstaclePosition.center.setBy(pos);
        // Reset comes before apply so that each indication starts from zero.
        jumpEngineObstacle.reset();
        jumpEngineObstacle.apply(0.5, 1);
    }


    @Override
    public boolean isCameraMovementEnabled() {
        return false;
    }


    @Override
    public void move() {
        indicatorFactor.move();
        jumpEngineObstacle.move();

        updateObstaclePosition();
    }


    @Override
    public boolean onClick() {
        return false;
    }


    @Override
    public void onModeBegin() {
        roadPathWorker = gameController.objectsLayer.roadsManager.getPathWorker(0);
        // Drops any path left over from earlier use of the shared worker.
        roadPathWorker.clear();
        touchedCurrently = false;

        Scenes.mechanicsOverlay.destroy();
        Scenes.tmAddRoadsOverlay.create();

        jumpEngineObstacle.reset();

        getObjectsLayer().reachManager.appear();
    }


    @Override
    public void onModeEnd() {
        Scenes.tmAddRoadsOverlay.destroy();
        Scenes.mechanicsOverlay.create();

        getObjectsLayer().reachManager.destroy();
    }


    @Override
    public void onTouchDown() {
        touchedCurrently = true;

        // Each touch starts a new path from scratch at the touch point.
        roadPathWorker.clear();
        roadPathWorker.start(gameController.currentTouchConverted);

        // Reset comes before appear so the indicator animates from zero on every touch.
        indicatorFactor.reset();
        indicatorFactor.appear(MovementType.approach, 3);

        getObjectsLayer().chatBubblesManager.resetPermissions();
    }


    @Override
    public void onTouchDrag() {
        roadPathWorker.add(gameController.currentTouchConverted);
    }


    @Override
    public void onTouchUp() {
        touchedCurrently = false;

        // finish receives the release point before flush turns the collected path into a normal
        // road.
        roadPathWorker.finish(gameController.currentTouchConverted);

        roadPathWorker.flush(RoadType.normal);

        indicatorFactor.destroy(MovementType.simple, 1);
    }
}
