/*
 * A list placeholder line with a tall fixed height that shows only a centered title and ignores
 * clicks.
 */
package yio.tro.meow.menu.elements.customizable_list;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

import yio.tro.meow.Fonts;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.render_custom_list.AbstractRenderCustomListItem;
import yio.tro.meow.stuff.GraphicsYio;

public class NoGoalsItem extends AbstractSingleLineItem{

    @Override
    protected double getHeight() {
        // A fixed 20% of the screen height, independent of the text.
        return 0.2 * GraphicsYio.height;
    }


    @Override
    public AbstractRenderCustomListItem getRender() {
        return MenuRenders.renderNoGoalsItem;
    }


    @Override
    protected BitmapFont getTitleFont() {
        return Fonts.microFont;
    }


    @Override
    protected void onClicked() {
        // do nothing
    }


    @Override
    protected void move() {
        // This replaces the default placement and centers the title in both axes of the item's
        // view rectangle, without calling super.move().
        title.centerHorizontal(viewPosition);
        title.centerVertical(viewPosition);
        title.updateBounds();
    }
}
