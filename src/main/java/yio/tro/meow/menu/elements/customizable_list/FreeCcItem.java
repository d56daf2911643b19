/*
 * A square campaign cell whose side is the default list width divided by
 * CampaignCustomItem.CELLS_IN_ROW. It shows its level number over a round icon. setLevelIndex sets
 * the number and looks up the level type in CampaignManager. onAppear repeats the lookup, so a
 * level that changed state since it was last shown gets the current type. move keeps the icon and
 * number centered on the animated view position. A click launches the level unless its type is
 * unknown.
 */
package yio.tro.meow.menu.elements.customizable_list;

import yio.tro.meow.Fonts;
import yio.tro.meow.SoundManager;
import yio.tro.meow.SoundType;
import yio.tro.meow.game.general.campaign.CampaignManager;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.render_custom_list.AbstractRenderCustomListItem;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.RenderableTextYio;

/**
 * A single campaign level as an item of its own: a square cell that the list places beside others
 * of its kind, with the level's icon and number. Clicking an open level launches it.
 */
public class FreeCcItem extends AbstractCustomListItem {

    public int levelIndex;
    public CciType cciType;
    public CircleYio iconPosition;
    public RenderableTextYio title;


    public FreeCcItem() {
        levelIndex = 0;
        cciType = CciType.unknown;
        iconPosition = new CircleYio();
        title = new RenderableTextYio();
        title.setFont(Fonts.gameFont);
    }


    @Override
    public AbstractRenderCustomListItem getRender() {
        return MenuRenders.renderFreeCcItem;
    }


    /**
     * The title is the plain index, so level 7 shows "7".
     */
    public void setLevelIndex(int levelIndex) {
        this.levelIndex = levelIndex;
        title.setString("" + levelIndex);
        title.updateMetrics();
        updateType();
    }


    private void updateType() {
        cciType = CampaignManager.getInstance().getLevelType(levelIndex);
    }


    @Override
    protected double getHeight() {
        return getWidth();
    }


    /**
     * For example, a 600 px default width with five cells in a row gives 120 px cells. getHeight
     * returns the same value, so each cell is square.
     */
    @Override
    protected double getWidth() {
        return getDefaultWidth() / CampaignCustomItem.CELLS_IN_ROW;
    }


    @Override
    protected void onPositionChanged() {
        // The radius is 36% of the width, so a 120 px cell gets a 43.2 px radius. The icon then
        // spans 72% of the cell.
        iconPosition.radius = 0.36f * position.width;
    }


    @Override
    protected void initialize() {

    }


    @Override
    public void onAppear() {
        super.onAppear();
        updateType();
    }


    @Override
    protected void move() {
        iconPosition.center.x = viewPosition.x + viewPosition.width / 2;
        iconPosition.center.y = viewPosition.y + viewPosition.height / 2;
        // The y is half the title's height above the icon center, which centers the number
        // vertically when the text is laid out downward from its position.
        title.position.x = iconPosition.center.x - title.width / 2;
        title.position.y = iconPosition.center.y + title.height / 2;
        title.updateBounds();
    }


    @Override
    protected void onLongTapped() {

    }


    @Override
    protected void onClicked() {
        // An unknown level plays the forbidden sound and is not launched.
        if (cciType == CciType.unknown) {
            SoundManager.playSound(SoundType.forbidden);
            return;
        }
        SoundManager.playSound(SoundType.button);
        CampaignManager.getInstance().launchCampaignLevel(customizableListYio.menuControllerYio.yioGdxGame, levelIndex);
    }
}
