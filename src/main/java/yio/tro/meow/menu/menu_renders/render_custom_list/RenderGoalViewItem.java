/*
 * Draws a goal entry in this order: a faint backdrop when darkened, the title and status texts, a
 * strike-through line, and the selection highlight. The batch alpha is left at 1 for whatever is
 * drawn next.
 */
package yio.tro.meow.menu.menu_renders.render_custom_list;

import yio.tro.meow.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.meow.menu.elements.customizable_list.GoalViewItem;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderGoalViewItem extends AbstractRenderCustomListItem{

    private GoalViewItem gvItem;


    @Override
    public void loadTextures() {

    }


    @Override
    public void renderItem(AbstractCustomListItem item) {
        gvItem = (GoalViewItem) item;

        if (gvItem.darken) {
            GraphicsYio.setBatchAlpha(batch, 0.03 * alpha);
            GraphicsYio.drawByRectangle(batch, blackPixel, gvItem.viewPosition);
        }

        renderTextOptimized(gvItem.title, alpha);
        renderTextOptimized(gvItem.status, alpha);

        // The line appears as soon as the strike-out factor moves off zero. It is drawn at full
        // list alpha.
        if (gvItem.strikeOutFactor.getProgress() > 0) {
            GraphicsYio.setBatchAlpha(batch, alpha);
            GraphicsYio.drawLine(batch, blackPixel, gvItem.line);
        }

        renderDefaultSelection(gvItem);

        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
