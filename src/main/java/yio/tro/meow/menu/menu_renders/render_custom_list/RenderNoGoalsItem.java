/*
 * Draws only the item's title, at half the list alpha so that it looks dimmed. There are no
 * textures to load and nothing else to render.
 */
package yio.tro.meow.menu.menu_renders.render_custom_list;

import yio.tro.meow.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.meow.menu.elements.customizable_list.NoGoalsItem;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderNoGoalsItem extends AbstractRenderCustomListItem{

    private NoGoalsItem ngItem;

    @Override
    public void loadTextures() {

    }


    @Override
    public void renderItem(AbstractCustomListItem item) {
        ngItem = (NoGoalsItem) item;

        GraphicsYio.renderTextOptimized(batch, blackPixel, ngItem.title, 0.5f * alpha);
    }
}
