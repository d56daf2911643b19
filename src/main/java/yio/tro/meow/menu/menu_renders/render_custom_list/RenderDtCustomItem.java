/*
 * Draws a plain text list item, with a very faint dark veil on darkened items and the default
 * selection veil on top.
 */
package yio.tro.meow.menu.menu_renders.render_custom_list;

import yio.tro.meow.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.meow.menu.elements.customizable_list.DtCustomItem;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderDtCustomItem extends AbstractRenderCustomListItem {

    private DtCustomItem dtItem;


    @Override
    public void loadTextures() {

    }


    @Override
    public void renderItem(AbstractCustomListItem item) {
        dtItem = (DtCustomItem) item;

        if (dtItem.darken) {
            // The veil is 4% of the list alpha, so 0.04 when the list is fully visible.
            GraphicsYio.setBatchAlpha(batch, 0.04f * alpha);
            GraphicsYio.drawByRectangle(batch, blackPixel, dtItem.viewPosition);
        }

        // Resets the batch from the veil's alpha before the text and selection are drawn.
        GraphicsYio.setBatchAlpha(batch, 1);
        renderTextOptimized(dtItem.title, alpha);
        renderDefaultSelection(dtItem);
        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
