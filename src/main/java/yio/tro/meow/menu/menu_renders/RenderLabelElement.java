/*
 * Draws a label's title at the element's alpha through the base text helper, then returns the
 * batch alpha to 1.
 */
package yio.tro.meow.menu.menu_renders;

import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.LabelElement;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderLabelElement extends RenderInterfaceElement {


    @Override
    public void loadTextures() {

    }


    @Override
    public void render(InterfaceElement element) {
        LabelElement labelElement = (LabelElement) element;
        renderTextOptimized(labelElement.title, alpha);
        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
