package yio.tro.meow.menu.menu_renders;

import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;

/**
 * Makes a round-cornered plate look raised: a faint dark lip along its bottom edge, between the
 * corners. Drawn at a fraction of the batch's current alpha, which the caller sets.
 */
public class RenderConvex extends RenderInterfaceElement {

    RectangleYio lipPosition;


    public RenderConvex() {
        lipPosition = new RectangleYio();
    }


    @Override
    public void loadTextures() {

    }


    @Override
    public void render(InterfaceElement element) {
        renderConvex(element.getViewPosition());
    }


    public void renderConvex(RectangleYio rectangle) {
        renderConvex(rectangle, GraphicsYio.defCornerRadius);
    }


    public void renderConvex(RectangleYio rectangle, double cornerRadius) {
        if (rectangle.width <= 0 || rectangle.height <= 0) return;
        float r = (float) Math.max(0, Math.min(cornerRadius, Math.min(rectangle.width, rectangle.height) / 2));
        lipPosition.x = rectangle.x + r;
        lipPosition.y = rectangle.y;
        lipPosition.width = rectangle.width - 2 * r;
        lipPosition.height = Math.min(1.5f * GraphicsYio.borderThickness, rectangle.height / 4);
        if (lipPosition.width <= 0) return;
        float batchAlpha = batch.getColor().a;
        GraphicsYio.setBatchAlpha(batch, 0.15 * batchAlpha);
        GraphicsYio.drawByRectangle(batch, blackPixel, lipPosition);
        GraphicsYio.setBatchAlpha(batch, batchAlpha);
    }
}
