package yio.tro.meow.menu.menu_renders.render_custom_list;

import yio.tro.meow.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.meow.menu.elements.customizable_list.DifficultyViewItem;

public class RenderDifficultyViewItem extends AbstractRenderCustomListItem {

    private DifficultyViewItem dvItem;


    @Override
    public void loadTextures() {

    }


    @Override
    public void renderItem(AbstractCustomListItem item) {
        dvItem = (DifficultyViewItem) item;

        // A quiet line under the title: drawn at a bit more than half the list's alpha.
        renderTextOptimized(dvItem.title, 0.6f * alpha);
    }
}
