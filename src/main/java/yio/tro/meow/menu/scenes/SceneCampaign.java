/*
 * Builds the campaign menu: a centered scrolling list where each row groups six consecutive level
 * indices, broken up by colored section headers. initialize creates the list, the progress code
 * element, a sync button and a back button. loadValues fills the list, and
 * onLevelMarkedAsCompleted reruns it so rows reflect new completion state. After creation the list
 * scrolls to the row holding the first unlocked level, and a one-time transfer hint may appear.
 * colorIndex is state shared between loadValues and addSeparator and cycles the header accent
 * colors.
 */
package yio.tro.meow.menu.scenes;

import yio.tro.meow.OneTimeInfo;
import yio.tro.meow.PlatformType;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.general.campaign.CampaignManager;
import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.meow.menu.elements.customizable_list.CampaignCustomItem;
import yio.tro.meow.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.meow.menu.elements.customizable_list.SectionStartListItem;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.stuff.ColorYio;
import yio.tro.meow.stuff.GraphicsYio;

public class SceneCampaign extends SceneYio {

    /**
     * Stays null until initialize runs; onLevelMarkedAsCompleted relies on that to skip
     * rebuilding.
     */
    public CustomizableListYio customizableListYio;
    /**
     * Ordinal of the next header accent color; loadValues resets it to red, so every rebuild
     * colors the headers the same way.
     */
    int colorIndex;


    /**
     * Each call uses one accent color and advances colorIndex, wrapping to 0 after the last
     * ColorYio value, so consecutive headers get successive colors.
     */
    private void addSeparator(String name, boolean darkenMode, float textSize, boolean opaqueMode) {
        SectionStartListItem sectionStartListItem = new SectionStartListItem();
        sectionStartListItem.setValues(name, darkenMode, textSize);
        sectionStartListItem.setDarken(opaqueMode);
        sectionStartListItem.setAccentColor(ColorYio.values()[colorIndex]);
        colorIndex++;
        if (colorIndex >= ColorYio.values().length) {
            colorIndex = 0;
        }
        customizableListYio.addItem(sectionStartListItem);
    }


    private void checkToAddWantMoreItem() {

    }


    private void checkToShowImportHint() {
        // The flag is set and saved before the toast is shown, so the hint appears at most once
        // for a given saved OneTimeInfo state rather than on every visit.
        if (OneTimeInfo.getInstance().hintTransferProgress) return;
        OneTimeInfo.getInstance().hintTransferProgress = true;
        OneTimeInfo.getInstance().save();
        Scenes.toast.show("hint_transfer_progress", 2500);
    }


    private void createCampaignView() {
        // alignBottom(0.45 - height / 2) centers the list on 0.45: with height 0.8 it spans 0.05
        // to 0.85, and with 0.65 it spans 0.125 to 0.775.
        customizableListYio = uiFactory.getCustomizableListYio()
                .setSize(getCampaignViewWidth(), getCampaignViewHeight())
                .centerHorizontal()
                .alignBottom(0.45 - getCampaignViewHeight() / 2);

        loadValues();
    }


    private void createProgressCode() {
        uiFactory.getProgressCodeElement()
                .setSize(0.01, 0.03)
                .centerHorizontal()
                .alignBottom(0.005)
                .setAnimation(AnimationYio.down);
    }


    private void createSyncButton() {
        uiFactory.getButton()
                .setSize(0.3, 0.06)
                .alignRight(0.05)
                .alignTop(0.035)
                .setIconTexture("sync")
                .applyText("Sync")
                .setReaction(getOpenSceneReaction(Scenes.syncProgress))
                .setAnimation(AnimationYio.up);
    }


    /**
     * Linear scan that skips separator items; it returns null when no row covers the index, and
     * callers must handle that.
     */
    private CampaignCustomItem findItemWithIndex(int index) {
        for (AbstractCustomListItem customListItem : customizableListYio.items) {
            if (!(customListItem instanceof CampaignCustomItem)) continue;
            CampaignCustomItem campaignCustomItem = (CampaignCustomItem) customListItem;
            if (!campaignCustomItem.containsLevelIndex(index)) continue;
            return campaignCustomItem;
        }
        return null;
    }


    private Reaction getBackReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                onBackButtonPressed();
            }
        };
    }


    private double getCampaignViewHeight() {
        // When isSteamDemo reports true, the list is narrower and shorter.
        if (isSteamDemo()) return 0.65;
        return 0.8;
    }


    private double getCampaignViewWidth() {
        if (isSteamDemo()) return 0.8;
        return 0.9;
    }


    private int getNextColorIndex(int k) {
        if (k + 1 >= ColorYio.values().length) return 0;
        return k + 1;
    }


    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.green;
    }


    public static boolean isSteamDemo() {
        if (YioGdxGame.platformType != PlatformType.steam) return false;
        return false;
    }


    private void loadValues() {
        customizableListYio.clearItems();
        colorIndex = ColorYio.red.ordinal();

        // Two leading headers, a large title and a thin dark spacer, take the first two accent
        // colors.
        addSeparator("campaign", false, GraphicsYio.height * 0.08f, false);
        addSeparator("-", true, GraphicsYio.height * 0.01f, false);

        boolean darkenMode = false;

        int cellCount = 6;
        // Row count is lastIndex / 6 + 1 with integer division: a last index of 59 gives 10 rows,
        // the last covering 54..59, while 60 gives 11 rows, the last holding only 60.
        for (int i = 0; i < (CampaignManager.getLastLevelIndex() / cellCount) + 1; i++) {
            CampaignCustomItem item = new CampaignCustomItem();
            // Math.min clips the upper bound of the final row to the last level index.
            item.set(i * cellCount, Math.min((i + 1) * cellCount - 1, CampaignManager.getLastLevelIndex()));
            item.setDarken(darkenMode);
            customizableListYio.addItem(item);

            // After every fifth row (i = 4, 9, 14, ...) a header is added, labelled with the first
            // index of the next row, e.g. "30" after row 4, which covers 24..29. darkenMode flips
            // at each such header, so rows alternate shading in blocks of five. The check runs
            // after the row is added, so a header also follows the final row when it falls on such
            // an i.
            if (i > 2 && (i + 1) % 5 == 0 && !isSteamDemo()) {
                darkenMode = !darkenMode;
                int startIndex = (i + 1) * cellCount;
                addSeparator("" + startIndex, false, GraphicsYio.height * 0.06f, darkenMode);
            }
        }

        checkToAddWantMoreItem();
    }


    private void scrollToFirstUnlockedLevel() {
        // Scroll is reset first, so a missing item leaves the list at its top instead of at an old
        // position.
        customizableListYio.resetScroll();

        CampaignCustomItem item = findItemWithIndex(CampaignManager.getInstance().getIndexOfFirstUnlockedLevel());
        if (item == null) return;

        customizableListYio.scrollToItem(item);
    }


    @Override
    protected void initialize() {
        createCampaignView();
        createProgressCode();
        createSyncButton();

        spawnBackButton(getBackReaction());
    }


    void onBackButtonPressed() {
        Scenes.chooseGameMode.create();
    }


    @Override
    protected void onEndCreation() {
        super.onEndCreation();

        scrollToFirstUnlockedLevel();
        checkToShowImportHint();
    }


    /**
     * Rebuilds the whole list from scratch. The null check skips this when the scene has never
     * been initialized, since the list only exists after createCampaignView.
     */
    public void onLevelMarkedAsCompleted() {
        // this will update completed state of each level
        if (customizableListYio == null) return;
        loadValues();
    }

}
