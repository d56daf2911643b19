/*
 * Draws a white rounded plate, then the lines that the element reports as visible, clipped to the
 * plate's outline with a stencil mask, and then a border at two thirds of the alpha.
 */
package yio.tro.meow.menu.menu_renders;

import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.ExceptionViewElement;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.Masking;
import yio.tro.meow.stuff.RenderableTextYio;

public class RenderExceptionViewElement extends RenderInterfaceElement {

    private ExceptionViewElement evElement;


    @Override
    public void loadTextures() {

    }


    private void renderLines() {
        for (RenderableTextYio line : evElement.lines) {
            // Lines outside the view are skipped before drawing. Lines partly inside are cut by
            // the mask.
            if (!evElement.isLineVisible(line)) continue;
            renderTextOptimized(line, alpha);
        }
    }


    @Override
    public void render(InterfaceElement element) {
        evElement = (ExceptionViewElement) element;

        GraphicsYio.setBatchAlpha(batch, alpha);
        MenuRenders.renderRoundShape.renderRoundShape(evElement.getViewPosition(), BackgroundYio.white, GraphicsYio.defCornerRadius);

        // Lines scrolled past the edges are clipped to the plate.
        batch.end();
        // The order matters. The batch is ended first, then the mask shape is drawn with the shape
        // renderer, and the batch is begun again before masking continues.
        Masking.begin();
        prepareShapeRenderer();
        drawRoundRectShape(evElement.getViewPosition(), GraphicsYio.defCornerRadius);
        shapeRenderer.end();
        batch.begin();
        Masking.continueAfterBatchBegin();
        renderLines();
        // Masking has to end before the border, or the border would be clipped too.
        Masking.end(batch);

        GraphicsYio.setBatchAlpha(batch, 0.66 * alpha);
        // The border's radius is reduced by one border thickness.
        MenuRenders.renderRoundBorder.renderRoundBorder(
                evElement.getViewPosition(),
                GraphicsYio.defCornerRadius - GraphicsYio.borderThickness
        );
        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
