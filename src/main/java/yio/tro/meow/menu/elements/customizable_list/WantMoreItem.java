package yio.tro.meow.menu.elements.customizable_list;

import yio.tro.meow.Fonts;
import yio.tro.meow.SoundManager;
import yio.tro.meow.SoundType;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.render_custom_list.AbstractRenderCustomListItem;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;

/**
 * The card at the end of the campaign that asks whether the player wants more levels. Clicking it
 * opens the page about the full version.
 */
public class WantMoreItem extends AbstractCustomListItem {

    public RenderableTextYio title;
    public RectangleYio incBounds;
    public RectangleYio selectionPosition;
    float offset;


    public WantMoreItem() {
        title = new RenderableTextYio();
        title.setFont(Fonts.gameFont);
        incBounds = new RectangleYio();
        selectionPosition = new RectangleYio();
        offset = 0.03f * GraphicsYio.width;
    }


    @Override
    public AbstractRenderCustomListItem getRender() {
        return MenuRenders.renderWantMoreItem;
    }


    @Override
    protected double getHeight() {
        return 0.12 * GraphicsYio.height;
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
        title.setString(LanguagesManager.getInstance().getString("want_more"));
        title.updateMetrics();
    }


    @Override
    protected void move() {
        // The card sits inside the band with an even margin; the selection covers the card.
        incBounds.setBy(viewPosition);
        incBounds.increase(-offset);
        selectionPosition.setBy(incBounds);
        title.centerHorizontal(incBounds);
        title.centerVertical(incBounds);
        title.updateBounds();
    }


    @Override
    protected void onLongTapped() {

    }


    @Override
    protected void onClicked() {
        SoundManager.playSound(SoundType.button);
        Scenes.aboutProVersion.create();
    }
}
