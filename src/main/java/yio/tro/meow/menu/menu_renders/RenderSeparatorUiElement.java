/*
 * Draws a separator as its view rectangle filled with the black pixel at 15 percent of the element
 * alpha, so it shows as a faint dark strip; it loads no textures of its own.
 */
package yio.tro.meow.menu.menu_renders;

import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderSeparatorUiElement extends RenderInterfaceElement{


    @Override
    public void loadTextures() {

    }

    @Override
    public void render(InterfaceElement element) {
        GraphicsYio.setBatchAlpha(batch, 0.15 * alpha);
        GraphicsYio.drawByRectangle(batch, blackPixel, element.getViewPosition());
        // Resets the batch to full alpha so the next render is not drawn faded.
        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
