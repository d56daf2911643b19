/*
 * Draws the visible lines of a big text item at the list's current alpha. A line is skipped when
 * its center falls outside the screen area widened by a margin, so only lines near the screen are
 * drawn.
 */
package yio.tro.meow.menu.menu_renders.render_custom_list;

import yio.tro.meow.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.meow.menu.elements.customizable_list.BigTextItem;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RenderableTextYio;

public class RenderBigTextItem extends AbstractRenderCustomListItem{


    private BigTextItem btItem;
    PointYio tempPoint;
    private float offset;


    public RenderBigTextItem() {
        tempPoint = new PointYio();
        // The culling margin is a tenth of the screen height, so lines just off screen are still
        // drawn. For example, a height of 1000 gives a margin of 100.
        offset = 0.1f * GraphicsYio.height;
    }


    @Override
    public void loadTextures() {

    }


    @Override
    public void renderItem(AbstractCustomListItem item) {
        btItem = (BigTextItem) item;

        for (RenderableTextYio renderableText : btItem.visualTextContainer.viewList) {
            // This is the text's center: x plus half the width and y minus half the height.
            // Position is therefore treated as the top-left corner of the text.
            tempPoint.set(renderableText.position.x + renderableText.width / 2, renderableText.position.y - renderableText.height / 2);
            if (!GraphicsYio.screenPosition.isPointInside(tempPoint, offset)) continue;
            GraphicsYio.setFontAlpha(renderableText.font, alpha);
            GraphicsYio.renderText(batch, renderableText);
        }
    }
}
