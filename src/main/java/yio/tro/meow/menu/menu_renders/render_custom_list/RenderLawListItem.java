/*
 * Draws a law entry: its name, then every line of its text, all at the list's current alpha. No
 * lines are culled and no selection highlight is drawn.
 */
package yio.tro.meow.menu.menu_renders.render_custom_list;

import yio.tro.meow.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.meow.menu.elements.customizable_list.LawListItem;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RenderableTextYio;

public class RenderLawListItem extends AbstractRenderCustomListItem {

    private LawListItem llItem;


    @Override
    public void loadTextures() {

    }


    @Override
    public void renderItem(AbstractCustomListItem item) {
        llItem = (LawListItem) item;

        GraphicsYio.renderText(batch, llItem.name, alpha);

        // Unlike the big text renderer, every line in viewList is drawn here, even one that is off
        // screen.
        for (RenderableTextYio renderableText : llItem.visualTextContainer.viewList) {
            GraphicsYio.renderText(batch, renderableText, alpha);
        }
    }
}
