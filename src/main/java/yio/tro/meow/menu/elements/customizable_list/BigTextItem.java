package yio.tro.meow.menu.elements.customizable_list;

import yio.tro.meow.Fonts;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.render_custom_list.AbstractRenderCustomListItem;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.VisualTextContainer;

/**
 * A long text broken into lines across the width of the list. In the text, '#' starts a new line.
 */
public class BigTextItem extends AbstractCustomListItem {

    public VisualTextContainer visualTextContainer;


    public BigTextItem() {
        visualTextContainer = new VisualTextContainer();
    }


    @Override
    public AbstractRenderCustomListItem getRender() {
        return MenuRenders.renderBigTextItem;
    }


    /**
     * Needs the list before the item is added to it, because the lines are fitted to its width.
     */
    public void applyText(CustomizableListYio customizableListYio, String text) {
        visualTextContainer.setSize(customizableListYio.getDefaultItemWidth(), 0);
        visualTextContainer.applyManyTextLines(Fonts.gameFont, text.replace("#", "\n"));
        visualTextContainer.updateHeightToMatchText(0.02f * GraphicsYio.height);
    }


    @Override
    protected double getHeight() {
        return visualTextContainer.position.height;
    }


    @Override
    protected double getWidth() {
        return getDefaultWidth();
    }


    @Override
    protected void onPositionChanged() {

    }


    @Override
    protected void initialize() {

    }


    @Override
    protected void move() {
        visualTextContainer.move(viewPosition);
    }


    @Override
    protected void onLongTapped() {

    }


    @Override
    protected void onClicked() {

    }
}
