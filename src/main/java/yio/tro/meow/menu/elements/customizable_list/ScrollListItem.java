/*
 * A general-purpose row whose click and long tap are each handed to an SliReaction given from
 * outside. A gesture with no reaction set is ignored without a sound. The row height starts at 7%
 * of the screen height and can be changed with setHeight. The darkening tint and an optional
 * background are only stored here for the renderer to read.
 */
package yio.tro.meow.menu.elements.customizable_list;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

import yio.tro.meow.Fonts;
import yio.tro.meow.SoundManager;
import yio.tro.meow.SoundType;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.render_custom_list.AbstractRenderCustomListItem;
import yio.tro.meow.stuff.GraphicsYio;

/**
 * A plain row with a title and a key. Clicking it hands the item to its click reaction.
 */
public class ScrollListItem extends AbstractSingleLineItem {

    /**
     * Read by getHeight. Change it through setHeight so the title offset follows.
     */
    float height;
    public float darkValue;
    public BackgroundYio background;
    /**
     * Both reactions start null. Each one receives this item, so a single reaction can serve many
     * rows by reading the item it is given.
     */
    SliReaction clickReaction;
    SliReaction longTapReaction;


    public ScrollListItem() {
        height = 0.07f * GraphicsYio.height;
        // Alpha of the black tint over a darkened row.
        darkValue = 0.04f;
        background = null;
        clickReaction = null;
        longTapReaction = null;
    }


    @Override
    public AbstractRenderCustomListItem getRender() {
        return MenuRenders.renderScrollListItem;
    }


    @Override
    protected double getHeight() {
        return height;
    }


    @Override
    protected BitmapFont getTitleFont() {
        return Fonts.gameFont;
    }


    @Override
    protected void onClicked() {
        if (clickReaction == null) return;
        SoundManager.playSound(SoundType.button);
        clickReaction.apply(this);
    }


    @Override
    protected void onLongTapped() {
        if (longTapReaction == null) return;
        SoundManager.playSound(SoundType.button);
        longTapReaction.apply(this);
    }


    public void setHeight(float height) {
        this.height = height;
        // The title offset depends on the row height, so it is recomputed right after the height
        // changes.
        updateTitleDelta();
    }


    public void setClickReaction(SliReaction clickReaction) {
        this.clickReaction = clickReaction;
    }


    public void setLongTapReaction(SliReaction longTapReaction) {
        this.longTapReaction = longTapReaction;
    }


    public void setDarkValue(float darkValue) {
        this.darkValue = darkValue;
    }


    /**
     * A null background leaves the list's own background under the row.
     */
    public void setBackground(BackgroundYio background) {
        this.background = background;
    }
}
