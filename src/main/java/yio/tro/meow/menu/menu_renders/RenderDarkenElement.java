/*
 * Covers the element's view position with black at darkness times alpha, so a darkness of 0.5 at
 * alpha 0.6 gives 0.3, then sets the batch alpha back to 1.
 */
package yio.tro.meow.menu.menu_renders;

import yio.tro.meow.menu.elements.DarkenElement;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderDarkenElement extends RenderInterfaceElement {


    @Override
    public void loadTextures() {

    }


    @Override
    public void render(InterfaceElement element) {
        DarkenElement darkenElement = (DarkenElement) element;
        GraphicsYio.setBatchAlpha(batch, darkenElement.darkness * alpha);
        GraphicsYio.drawByRectangle(batch, blackPixel, darkenElement.getViewPosition());
        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
