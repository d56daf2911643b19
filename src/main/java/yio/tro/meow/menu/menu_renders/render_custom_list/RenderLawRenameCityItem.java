/*
 * Draws a list entry made of a title and rows of text, over an optional faint backdrop. A selected
 * row gets a dark overlay. renderItem stores the item in a field that the private helpers read, so
 * their order and that assignment matter. The batch alpha is reset to 1 at the end.
 */
package yio.tro.meow.menu.menu_renders.render_custom_list;

import yio.tro.meow.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.meow.menu.elements.customizable_list.LawRenameCityItem;
import yio.tro.meow.menu.elements.customizable_list.LrcRow;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderLawRenameCityItem extends AbstractRenderCustomListItem{

    private LawRenameCityItem lrcItem;


    private void renderDarken() {
        if (!lrcItem.darken) return;
        // The backdrop is at 4% of the list alpha and uses icePixel rather than blackPixel.
        GraphicsYio.setBatchAlpha(batch, 0.04f * alpha);
        GraphicsYio.drawByRectangle(batch, icePixel, lrcItem.viewPosition);
    }


    private void renderRows() {
        for (LrcRow cRow : lrcItem.rows) {
            GraphicsYio.renderTextOptimized(batch, blackPixel, cRow.title, alpha);
            if (cRow.selectionEngineYio.isSelected()) {
                // The overlay strength is the row's selection alpha times the list alpha. For
                // example, 0.5 and 0.6 give 0.3.
                GraphicsYio.setBatchAlpha(batch, alpha * cRow.selectionEngineYio.getAlpha());
                GraphicsYio.drawByRectangle(batch, blackPixel, cRow.touchArea);
            }
        }
    }


    private void renderTitle() {
        GraphicsYio.renderTextOptimized(batch, blackPixel, lrcItem.title, alpha);
    }


    @Override
    public void loadTextures() {

    }


    @Override
    public void renderItem(AbstractCustomListItem item) {
        lrcItem = (LawRenameCityItem) item;

        renderDarken();
        renderTitle();
        renderRows();

        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
