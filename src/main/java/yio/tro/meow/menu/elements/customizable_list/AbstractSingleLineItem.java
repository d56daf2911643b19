package yio.tro.meow.menu.elements.customizable_list;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RenderableTextYio;

/**
 * Item that shows one line of text, vertically centered, at a small offset from the left edge.
 */
public abstract class AbstractSingleLineItem extends AbstractCustomListItem {

    public RenderableTextYio title;
    boolean centered;


    public AbstractSingleLineItem() {
        // Made here and not in initialize, because callers set the title before adding the item.
        title = new RenderableTextYio();
        title.setFont(getTitleFont());
        centered = false;
    }


    protected abstract BitmapFont getTitleFont();


    @Override
    protected double getWidth() {
        return getDefaultWidth();
    }


    @Override
    protected void onPositionChanged() {
        updateTitleDelta();
    }


    @Override
    protected void initialize() {

    }


    @Override
    protected void move() {
        moveRenderableTextByDefault(title);
    }


    @Override
    protected void onLongTapped() {

    }


    /**
     * The key is looked up in the language; a string that is no key is shown as it is.
     */
    public void setTitle(String key) {
        title.setString(LanguagesManager.getInstance().getString(key));
        title.updateMetrics();
        updateTitleDelta();
    }


    /**
     * Uses the place given by the list, so it is right again once the list lays the item out.
     */
    protected void updateTitleDelta() {
        if (centered) {
            title.delta.x = position.width / 2 - title.width / 2;
        } else {
            title.delta.x = 0.04f * GraphicsYio.width;
        }
        title.delta.y = position.height / 2 + title.height / 2;
    }


    public void setCentered(boolean centered) {
        this.centered = centered;
        updateTitleDelta();
    }
}
