/*
 * Draws the sand graph as a debug overlay when DebugFlags.showSandInDebugMode is set. Each point
 * in the sand manager's general list gets a small red square, and a red line is drawn to each of
 * its neighbours. No alpha is changed, so everything is drawn at the batch's current alpha.
 */
package yio.tro.meow.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.game.general.nature.SandManager;
import yio.tro.meow.game.general.nature.SmPoint;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderDebugSand extends GameRender{

    private TextureRegion redPixel;
    /**
     * Refreshed from the objects layer on each render, so a replaced manager is picked up on the
     * next frame.
     */
    private SandManager sandManager;
    private TextureRegion debugCircleTexture;


    @Override
    protected void disposeTextures() {

    }


    @Override
    protected void loadTextures() {
        redPixel = GraphicsYio.loadTextureRegion("pixels/red.png", false);
        debugCircleTexture = GraphicsYio.loadTextureRegion("game/debug/debug_circle.png", true);
    }


    @Override
    public void render() {
        if (!DebugFlags.showSandInDebugMode) return;
        sandManager = getObjectsLayer().sandManager;
        for (SmPoint point : sandManager.generalList) {
            GraphicsYio.drawFromCenter(batchMovable, redPixel, point.position.x, point.position.y, GraphicsYio.borderThickness * 3f);
            // Lines are not filtered by id, so a mutual edge is drawn twice, once from each end.
            for (SmPoint adjacentPoint : point.adjacentPoints) {
                GraphicsYio.drawLine(batchMovable, redPixel, point.position, adjacentPoint.position, GraphicsYio.borderThickness);
            }
        }
    }
}
