/*
 * Draws a list entry made of a title and rows of text, over an optional faint backdrop. A selected
 * row gets a dark overlay. renderItem stores the item in a field that the private helpers read, so
 * they only work after that assignment. The batch alpha is reset to 1 at the end.
 */
package yio.tro.meow.menu.menu_renders.render_custom_list;

import yio.tro.meow.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.meow.menu.elements.customizable_list.LawCancelPreviousLawItem;
import yio.tro.meow.menu.elements.customizable_list.LcpRow;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderLawCancelPreviousLawItem extends AbstractRenderCustomListItem{

    private LawCancelPreviousLawItem lcpItem;


    private void renderDarken() {
        if (!lcpItem.darken) return;
        // The backdrop here uses icePixel rather than blackPixel, at 4% of the list alpha.
        GraphicsYio.setBatchAlpha(batch, 0.04f * alpha);
        GraphicsYio.drawByRectangle(batch, icePixel, lcpItem.viewPosition);
    }


    private void renderRows() {
        for (LcpRow cRow : lcpItem.rows) {
            GraphicsYio.renderTextOptimized(batch, blackPixel, cRow.title, alpha);
            if (cRow.selectionEngineYio.isSelected()) {
                // The overlay fades with the row's selection alpha times the list alpha. For
                // example, 0.5 and 0.8 give 0.4.
                GraphicsYio.setBatchAlpha(batch, alpha * cRow.selectionEngineYio.getAlpha());
                GraphicsYio.drawByRectangle(batch, blackPixel, cRow.touchArea);
            }
        }
    }


    private void renderTitle() {
        GraphicsYio.renderTextOptimized(batch, blackPixel, lcpItem.title, alpha);
    }


    @Override
    public void loadTextures() {

    }


    @Override
    public void renderItem(AbstractCustomListItem item) {
        lcpItem = (LawCancelPreviousLawItem) item;

        renderDarken();
        renderTitle();
        renderRows();

        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
