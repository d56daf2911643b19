/*
 * Dims everything outside a circle of reachDistance around faction 0's core. The circle is drawn
 * as a filled shape inside a Masking pass, and then a black rectangle covering the camera frame is
 * drawn in inverted mask mode, so the circle's area is left out. The dimming alpha is 0.2 times
 * the reach appear factor, for example 0.1 at half appearance, and nothing is drawn when that
 * factor is zero.
 */
package yio.tro.meow.game.view.game_renders;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import yio.tro.meow.game.general.city.ReachManager;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.Masking;
import yio.tro.meow.stuff.PointYio;

public class RenderReach extends GameRender{

    private ShapeRenderer shapeRenderer;
    private ReachManager reachManager;
    private float value;


    @Override
    protected void disposeTextures() {

    }


    @Override
    protected void loadTextures() {

    }


    @Override
    public void render() {
        reachManager = getObjectsLayer().reachManager;
        value = reachManager.appearFactor.getValue();
        // Skips every batch and mask switch while the overlay is hidden.
        if (value == 0) return;

        // The batch is ended before the mask and the ShapeRenderer start, and begun again once the
        // circle has been drawn.
        batchMovable.end();
        Masking.begin();
        shapeRenderer = gameController.yioGdxGame.menuViewYio.shapeRenderer;
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        shapeRenderer.setProjectionMatrix(gameView.orthoCam.combined);
        PointYio cs = getObjectsLayer().factionsManager.getCore(0).position.center;
        shapeRenderer.circle(cs.x, cs.y, reachManager.reachDistance);
        shapeRenderer.end();
        batchMovable.begin();
        // Masking has to be resumed after the batch begins again, and inverted mode is set before
        // the dark rectangle is drawn against the circle mask.
        Masking.continueAfterBatchBegin();
        Masking.applyInvertedMode();

        GraphicsYio.setBatchAlpha(batchMovable, value * 0.2f);
        GraphicsYio.drawByRectangle(
                batchMovable,
                getBlackPixel(),
                gameController.cameraController.frame
        );
        GraphicsYio.setBatchAlpha(batchMovable, 1);

        // Closes the masking pass that was begun for the circle.
        Masking.end(batchMovable);
    }
}
