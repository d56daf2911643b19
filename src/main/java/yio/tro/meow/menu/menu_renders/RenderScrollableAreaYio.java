package yio.tro.meow.menu.menu_renders;

import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.ScrollableAreaYio;
import yio.tro.meow.stuff.GraphicsYio;

/**
 * The area's children draw themselves; the area adds a faint scroll bar when the content is taller
 * than the area.
 */
public class RenderScrollableAreaYio extends RenderInterfaceElement {


    @Override
    public void loadTextures() {

    }


    @Override
    public void render(InterfaceElement element) {
        ScrollableAreaYio area = (ScrollableAreaYio) element;
        if (!area.isScrollable()) return;
        if (area.scrollBarPosition.height <= 0) return;

        GraphicsYio.setBatchAlpha(batch, 0.2 * alpha);
        GraphicsYio.drawByRectangle(batch, blackPixel, area.scrollBarPosition);
        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
