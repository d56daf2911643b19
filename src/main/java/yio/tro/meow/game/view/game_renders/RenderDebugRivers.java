/*
 * Draws three debug layers of the river system when DebugFlags.showRiversInDebugMode is set. The
 * first is the chain-point graph, with endpoints marked in red. The second is the ball graph, with
 * faint edges and opaque circles. The third is the active cells of the water matrix, as
 * translucent red squares. Each pass sets its own alpha and restores it to 1 before returning, so
 * the three can run in any order without leaking transparency into one another or into later
 * renderers.
 */
package yio.tro.meow.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;

import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.game.general.nature.RmBall;
import yio.tro.meow.game.general.nature.RmChainPoint;
import yio.tro.meow.game.general.nature.WaterMatrix;
import yio.tro.meow.game.general.nature.WmCell;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderDebugRivers extends GameRender{

    CircleYio tempCircle;
    private TextureRegion debugCircleTexture;
    private TextureRegion redPixel;
    private TextureRegion redCircleTexture;


    public RenderDebugRivers() {
        tempCircle = new CircleYio();
    }


    private void renderBallGraph() {
        ArrayList<RmBall> balls = getObjectsLayer().riversManager.ballsManager.balls;
        for (RmBall ball : balls) {
            for (RmBall adjacentBall : ball.adjacentBalls) {
                // An edge shows up in both balls' adjacency lists when adjacency is mutual, so it
                // is drawn only from the side with the larger id, once per pair.
                if (ball.id < adjacentBall.id) continue;
                GraphicsYio.setBatchAlpha(batchMovable, 0.2);
                GraphicsYio.drawLine(
                        batchMovable,
                        getBlackPixel(),
                        ball.position.center,
                        adjacentBall.position.center,
                        GraphicsYio.borderThickness
                );
            }
        }
        // Circles are drawn in a second loop so they sit on top of every edge line instead of
        // being crossed by later lines.
        for (RmBall ball : balls) {
            GraphicsYio.setBatchAlpha(batchMovable, 1);
            GraphicsYio.drawByCircle(batchMovable, debugCircleTexture, ball.position);
        }
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    private void renderGraph() {
        GraphicsYio.setBatchAlpha(batchMovable, 0.4);
        for (RmChainPoint chainPoint : getObjectsLayer().riversManager.chainPoints) {
            // The radius is reset on every iteration because the endpoint branch below doubles it,
            // and the change would otherwise build up across points.
            tempCircle.radius = GraphicsYio.borderThickness * 3;
            tempCircle.center.setBy(chainPoint.position);
            GraphicsYio.drawByCircle(batchMovable, getBlackPixel(), tempCircle);
            // A point with exactly one neighbour is the end of a chain, and it gets an extra red
            // circle of twice the radius.
            if (chainPoint.adjacentPoints.size() == 1) {
                tempCircle.radius *= 2;
                GraphicsYio.drawByCircle(batchMovable, redPixel, tempCircle);
            }
            for (RmChainPoint adjacentPoint : chainPoint.adjacentPoints) {
                // Mirrors the ball-graph rule from the other side: each pair is drawn only from
                // the smaller id, so a mutual edge is drawn once.
                if (chainPoint.id > adjacentPoint.id) continue;
                GraphicsYio.drawLine(
                        batchMovable,
                        getBlackPixel(),
                        chainPoint.position,
                        adjacentPoint.position,
                        GraphicsYio.borderThickness * 1
                );
            }
        }
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    private void renderWaterMatrix() {
        GraphicsYio.setBatchAlpha(batchMovable, 0.25);
        WaterMatrix waterMatrix = getObjectsLayer().riversManager.waterMatrix;
        for (int i = 0; i < waterMatrix.width; i++) {
            for (int j = 0; j < waterMatrix.height; j++) {
                WmCell cell = waterMatrix.array[i][j];
                // Inactive cells draw nothing, so only the active part of the matrix shows.
                if (!cell.active) continue;
                GraphicsYio.drawByRectangle(batchMovable, redPixel, cell.position);
            }
        }
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    @Override
    protected void disposeTextures() {

    }


    @Override
    protected void loadTextures() {
        debugCircleTexture = GraphicsYio.loadTextureRegion("game/debug/debug_circle.png", true);
        redCircleTexture = GraphicsYio.loadTextureRegion("game/debug/debug_circle2.png", true);
        redPixel = GraphicsYio.loadTextureRegion("pixels/red.png", false);
    }


    @Override
    public void render() {
        // Graph first, then balls, then the water matrix, so each later layer is drawn over the
        // earlier ones.
        if (!DebugFlags.showRiversInDebugMode) return;
        renderGraph();
        renderBallGraph();
        renderWaterMatrix();
    }
}
