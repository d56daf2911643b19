/*
 * Layers four things over the item's view position in a fixed order: the ice fill, a 5% black veil
 * when darken is set, a border at 15% alpha, and the default selection veil. Because the selection
 * veil comes last, it darkens everything below it.
 */
package yio.tro.meow.menu.menu_renders.render_custom_list;

import yio.tro.meow.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.meow.menu.elements.customizable_list.HorSampleItem;
import yio.tro.meow.stuff.GraphicsYio;

/**
 * A sample item with nothing in it: a pale card, outlined, darker every second item.
 */
public class RenderHorSampleItem extends AbstractRenderCustomListItem {

    private HorSampleItem hsItem;


    @Override
    public void loadTextures() {

    }


    @Override
    public void renderItem(AbstractCustomListItem item) {
        hsItem = (HorSampleItem) item;

        GraphicsYio.setBatchAlpha(batch, alpha);
        // icePixel is loaded by the base class setup before the first render.
        GraphicsYio.drawByRectangle(batch, icePixel, hsItem.viewPosition);
        if (hsItem.darken) {
            GraphicsYio.setBatchAlpha(batch, 0.05 * alpha);
            GraphicsYio.drawByRectangle(batch, blackPixel, hsItem.viewPosition);
        }
        GraphicsYio.setBatchAlpha(batch, 0.15 * alpha);
        // The border is drawn after the fill and the veil, so it stays visible over both.
        GraphicsYio.renderBorder(batch, blackPixel, hsItem.viewPosition);
        renderDefaultSelection(hsItem);
        // Reset so the next item starts from full opacity.
        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
