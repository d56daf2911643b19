/*
 * Draws a scroll list item: an optional background patch taken from the round-shape render, a veil
 * of the item's own darkness, the title, and the selection veil.
 */
package yio.tro.meow.menu.menu_renders.render_custom_list;

import yio.tro.meow.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.meow.menu.elements.customizable_list.ScrollListItem;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderScrollListItem extends AbstractRenderCustomListItem {

    private ScrollListItem slItem;


    @Override
    public void loadTextures() {

    }


    @Override
    public void renderItem(AbstractCustomListItem item) {
        slItem = (ScrollListItem) item;

        // With a null background no patch is drawn, and the list behind the item shows through.
        if (slItem.background != null) {
            GraphicsYio.setBatchAlpha(batch, alpha);
            GraphicsYio.drawByRectangle(batch, MenuRenders.renderRoundShape.getBackgroundTexture(slItem.background), slItem.viewPosition);
        }

        if (slItem.darken) {
            // The veil's opacity comes from the item; for example, darkValue 0.1 at alpha 0.5
            // gives 0.05.
            GraphicsYio.setBatchAlpha(batch, slItem.darkValue * alpha);
            GraphicsYio.drawByRectangle(batch, blackPixel, slItem.viewPosition);
        }

        // Reset from the veil's alpha before the text and the selection are drawn.
        GraphicsYio.setBatchAlpha(batch, 1);
        renderTextOptimized(slItem.title, alpha);
        renderDefaultSelection(slItem);
        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
