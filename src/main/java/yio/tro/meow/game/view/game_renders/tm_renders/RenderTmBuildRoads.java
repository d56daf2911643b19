/*
 * Draws the overlay of the road-building touch mode. Each frame, render reads the current
 * TmBuildRoads from TouchMode and draws, in this order, the raw touch points, the smoothed path
 * points, an indicator circle under the finger, and a red X at a blocked position. The indicator
 * swaps to a fail texture while the path has no reference points. The red X fades with the mode's
 * obstacle jump engine. Batch alpha is reset to 1 at the end, because renderObstacle leaves it
 * changed.
 */
package yio.tro.meow.game.view.game_renders.tm_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.meow.game.general.city.RpwPoint;
import yio.tro.meow.game.touch_modes.TmBuildRoads;
import yio.tro.meow.game.touch_modes.TouchMode;
import yio.tro.meow.game.view.game_renders.GameRender;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;

public class RenderTmBuildRoads extends GameRender {

    CircleYio tempCircle;
    private TextureRegion touchTexture, redPixel, nodeTexture, indicatorTexture, failTexture, redXTexture;
    private TmBuildRoads tm;


    public RenderTmBuildRoads() {
        tempCircle = new CircleYio();
    }


    /**
     * Drawn only while touching. The radius is 0.15 of screen width times the zoom level times
     * indicatorFactor, so width 1000, zoom 2 and factor 0.5 give 150 × 2 × 0.5 = 150.
     */
    private void renderIndicator() {
        if (!tm.touchedCurrently) return;

        tempCircle.center.setBy(gameController.currentTouchConverted);
        tempCircle.radius = GraphicsYio.width * 0.15f;
        tempCircle.radius *= getObjectsLayer().gameController.cameraController.viewZoomLevel;
        tempCircle.radius *= tm.indicatorFactor.getValue();

        GraphicsYio.drawByCircle(batchMovable, getIndicatorTexture(), tempCircle);
    }


    /**
     * Skipped when the engine value is 0. Alpha is 1 − (1 − v) × 0.4, rising from 0.6 toward 1 as
     * v goes to 1; for example v = 0.5 gives 0.8.
     */
    private void renderObstacle() {
        if (tm.jumpEngineObstacle.getValue() == 0) return;
        double baseAlpha = 0.4;
        GraphicsYio.setBatchAlpha(batchMovable, 1 - (1 - tm.jumpEngineObstacle.getValue()) * baseAlpha);

        GraphicsYio.drawByCircle(batchMovable, redXTexture, tm.obstaclePosition);
    }


    /**
     * Smoothed points and touch points share the same radius of three border thicknesses and
     * differ only in texture.
     */
    private void renderSmoothPoints() {
        for (RpwPoint rpwPoint : tm.roadPathWorker.rpwPoints) {
            tempCircle.radius = GraphicsYio.borderThickness * 3f;
            tempCircle.center.setBy(rpwPoint.point);
            GraphicsYio.drawByCircle(batchMovable, nodeTexture, tempCircle);
        }
    }


    private void renderTouchPoints() {
        for (PointYio point : tm.roadPathWorker.refPoints) {
            tempCircle.radius = GraphicsYio.borderThickness * 3f;
            tempCircle.center.setBy(point);
            GraphicsYio.drawByCircle(batchMovable, touchTexture, tempCircle);
        }
    }


    @Override
    protected void disposeTextures() {
        // Only redPixel's texture is disposed here.
        redPixel.getTexture().dispose();
    }


    /**
     * Shows failTexture when no reference points exist, which tells the player the current touch
     * produced no path.
     */
    TextureRegion getIndicatorTexture() {
        if (tm.roadPathWorker.refPoints.size() == 0) return failTexture;
        return indicatorTexture;
    }


    @Override
    protected void loadTextures() {
        redPixel = GraphicsYio.loadTextureRegion("pixels/red.png", false);
        touchTexture = GraphicsYio.loadTextureRegion("game/etc/tm_road_touch.png", true);
        nodeTexture = GraphicsYio.loadTextureRegion("game/etc/tm_road_node.png", true);
        indicatorTexture = GraphicsYio.loadTextureRegion("game/etc/tm_roads_indicator.png", true);
        failTexture = GraphicsYio.loadTextureRegion("game/etc/tm_roads_fail.png", true);
        redXTexture = GraphicsYio.loadTextureRegion("game/etc/red_x.png", true);
    }


    @Override
    public void render() {
        // tm must be refreshed before the helpers run, since each of them reads it.
        tm = TouchMode.tmBuildRoads;
        renderTouchPoints();
        renderSmoothPoints();
        renderIndicator();
        renderObstacle();
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }
}
