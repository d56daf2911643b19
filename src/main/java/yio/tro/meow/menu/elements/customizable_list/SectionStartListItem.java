package yio.tro.meow.menu.elements.customizable_list;

import yio.tro.meow.Fonts;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.render_custom_list.AbstractRenderCustomListItem;
import yio.tro.meow.stuff.ColorYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;

/**
 * A band that opens a section of the list: a background over the full width and, unless it is a
 * plain spacer, a centered title on a dark plate.
 */
public class SectionStartListItem extends AbstractCustomListItem {

    public RenderableTextYio title;
    public RectangleYio incBounds;
    public ColorYio accentColor;
    float height;


    public SectionStartListItem() {
        title = new RenderableTextYio();
        title.setFont(Fonts.gameFont);
        incBounds = new RectangleYio();
        accentColor = null;
        height = 0.06f * GraphicsYio.height;
    }


    @Override
    public AbstractRenderCustomListItem getRender() {
        return MenuRenders.renderSectionStartListItem;
    }


    /**
     * The key is translated. With emptyTitle the band is a spacer with no title. The height is
     * the band's height in pixels.
     */
    public void setValues(String key, boolean emptyTitle, float height) {
        this.height = height;
        if (emptyTitle) {
            title.setString("");
        } else {
            title.setString(LanguagesManager.getInstance().getString(key));
        }
        title.updateMetrics();
    }


    public void setAccentColor(ColorYio accentColor) {
        this.accentColor = accentColor;
    }


    @Override
    protected double getHeight() {
        return height;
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
        title.centerHorizontal(viewPosition);
        title.centerVertical(viewPosition);
        title.updateBounds();
        incBounds.setBy(title.bounds);
        incBounds.increase(0.015f * GraphicsYio.width);
    }


    @Override
    protected void onLongTapped() {

    }


    @Override
    protected void onClicked() {

    }
}
