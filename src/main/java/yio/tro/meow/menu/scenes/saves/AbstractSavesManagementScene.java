package yio.tro.meow.menu.scenes.saves;

import yio.tro.meow.game.save_system.SaveType;
import yio.tro.meow.game.save_system.SavesManager;
import yio.tro.meow.game.save_system.SmItem;
import yio.tro.meow.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.meow.menu.elements.customizable_list.ScrollListItem;
import yio.tro.meow.menu.elements.customizable_list.SliReaction;
import yio.tro.meow.menu.elements.customizable_list.TitleListItem;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.menu.scenes.SceneYio;
import yio.tro.meow.stuff.ColorYio;
import yio.tro.meow.stuff.GraphicsYio;

/**
 * A list of the save slots of one save type under a title. Outside read mode the first row is the
 * creation item, keyed "create". Every other row is keyed by its slot key.
 */
public abstract class AbstractSavesManagementScene extends SceneYio {

    protected CustomizableListYio customizableListYio;


    @Override
    protected void initialize() {
        spawnBackButton(getCloseReaction());
        createList();
    }


    private void createList() {
        customizableListYio = uiFactory.getCustomizableListYio()
                .setSize(0.9, 0.8)
                .centerHorizontal()
                .alignBottom(0.05);
    }


    /**
     * The list is rebuilt on every appearance, so slots saved or deleted elsewhere show up.
     */
    void loadValues() {
        customizableListYio.clearItems();

        TitleListItem titleListItem = new TitleListItem();
        titleListItem.setTitle(languagesManager.getString(getTitleKey()));
        titleListItem.setAccentColor(getAccentColor());
        customizableListYio.addItem(titleListItem);

        boolean darken = true;
        if (!isInReadMode()) {
            addItem("create", languagesManager.getString(getCreationTitleKey()), darken);
            darken = !darken;
        }

        for (SmItem smItem : getSavesManager().getItems(getCurrentSaveType())) {
            addItem(smItem.key, smItem.name, darken);
            darken = !darken;
        }
    }


    private void addItem(String key, String title, boolean darken) {
        ScrollListItem scrollListItem = new ScrollListItem();
        scrollListItem.setKey(key);
        scrollListItem.setTitle(title);
        scrollListItem.setHeight(0.07f * GraphicsYio.height);
        scrollListItem.setDarken(darken);
        scrollListItem.setClickReaction(getClickReaction());
        customizableListYio.addItem(scrollListItem);
    }


    private SliReaction getClickReaction() {
        return new SliReaction() {
            @Override
            public void apply(ScrollListItem item) {
                onItemClicked(item.key);
            }
        };
    }


    protected SavesManager getSavesManager() {
        return getGameController().savesManager;
    }


    @Override
    protected void onAppear() {
        super.onAppear();
        loadValues();
    }


    protected abstract ColorYio getAccentColor();


    protected abstract Reaction getCloseReaction();


    /**
     * Only read outside read mode, where the creation item is shown.
     */
    protected String getCreationTitleKey() {
        return null;
    }


    protected abstract SaveType getCurrentSaveType();


    protected abstract String getTitleKey();


    /**
     * In read mode the list holds only existing slots, with no creation item.
     */
    protected abstract boolean isInReadMode();


    protected abstract void onItemClicked(String key);
}
