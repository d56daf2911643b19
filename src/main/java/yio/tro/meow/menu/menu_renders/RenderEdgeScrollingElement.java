package yio.tro.meow.menu.menu_renders;

import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.gameplay.EdgeScrollingElement;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;

/**
 * Darkens a little the edge strips that the mouse is in, so that the player sees why the camera
 * moves.
 */
public class RenderEdgeScrollingElement extends RenderInterfaceElement {

    private EdgeScrollingElement esElement;


    @Override
    public void loadTextures() {

    }


    @Override
    public void render(InterfaceElement element) {
        esElement = (EdgeScrollingElement) element;

        for (RectangleYio area : esElement.areas) {
            if (!area.isPointInside(esElement.menuControllerYio.hoverPosition)) continue;
            GraphicsYio.setBatchAlpha(batch, 0.1 * alpha);
            GraphicsYio.drawByRectangle(batch, blackPixel, area);
        }
        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
