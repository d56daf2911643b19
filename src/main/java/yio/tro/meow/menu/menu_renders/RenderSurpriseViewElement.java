/*
 * Draws a surprise view as a white rectangle, then a set of circles clipped to the view's rounded
 * outline. To clip, render ends the sprite batch, draws the mask shape with the shape renderer,
 * restarts the batch and draws the circles inside the mask. Circle textures alternate between
 * black and white by list index.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.SurpriseViewElement;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.Masking;

public class RenderSurpriseViewElement extends RenderInterfaceElement {

    private SurpriseViewElement svElement;
    private TextureRegion backgroundTexture;
    private TextureRegion squareTexture;
    private TextureRegion squareWhiteTexture;


    private void renderBackground() {
        GraphicsYio.setBatchAlpha(batch, alpha);
        // The background is the white pixel texture stretched over the view position.
        GraphicsYio.drawByRectangle(batch, backgroundTexture, svElement.getViewPosition());
    }


    private void renderInternals() {
        GraphicsYio.setBatchAlpha(batch, alpha);
        for (int i = 0; i < svElement.circles.size(); i++) {
            GraphicsYio.drawByCircle(batch, getSquareTexture(i), svElement.circles.get(i));
        }
    }


    /**
     * Even indices use black and odd indices use white. For example, i = 3 gives 3 % 2 = 1, which
     * picks white.
     */
    TextureRegion getSquareTexture(int i) {
        if (i % 2 == 0) return squareTexture;
        return squareWhiteTexture;
    }


    @Override
    public void loadTextures() {
        backgroundTexture = GraphicsYio.loadTextureRegion("pixels/white.png", false);
        // The black square reuses the inherited blackPixel, and the white square reuses the
        // background region.
        squareTexture = blackPixel;
        squareWhiteTexture = backgroundTexture;
    }


    @Override
    public void render(InterfaceElement element) {
        svElement = (SurpriseViewElement) element;

        // While the factor is in its destroy state, the inherited alpha is overwritten with the
        // factor value, so the whole view fades with it.
        if (svElement.getFactor().isInDestroyState()) alpha = svElement.getFactor().getValue();
        renderBackground();

        // The batch is ended here because the mask is drawn by the shape renderer. It must be
        // started again before Masking.continueAfterBatchBegin.
        batch.end();
        Masking.begin();
        prepareShapeRenderer();
        drawRoundRectShape(svElement.getViewPosition(), 0);
        shapeRenderer.end();
        batch.begin();
        Masking.continueAfterBatchBegin();
        renderInternals();
        Masking.end(batch);

        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
