/*
 * Draws a scroll helper as a faint dark track with a darker thumb, both faded by the element's
 * visibility factor times the render alpha.
 */
package yio.tro.meow.menu.menu_renders;

import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.ScrollHelperElement;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderScrollHelperElement extends RenderInterfaceElement {


    @Override
    public void loadTextures() {

    }


    @Override
    public void render(InterfaceElement element) {
        ScrollHelperElement helper = (ScrollHelperElement) element;
        float visibility = helper.visibilityFactor.getValue();
        if (visibility <= 0) return;

        // The track is drawn at 10% and the thumb at 50% of alpha times visibility; for example,
        // alpha 1 and visibility 0.5 give 0.05 and 0.25.
        GraphicsYio.setBatchAlpha(batch, 0.1 * alpha * visibility);
        GraphicsYio.drawByRectangle(batch, blackPixel, helper.getViewPosition());
        GraphicsYio.setBatchAlpha(batch, 0.5 * alpha * visibility);
        GraphicsYio.drawByRectangle(batch, blackPixel, helper.thumbPosition);
        // Alpha goes back to 1 so the next render starts from full opacity.
        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
