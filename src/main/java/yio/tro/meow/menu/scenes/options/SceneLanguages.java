/*
 * Shows a scrollable list with one row per language from LanguagesManager, under a translated
 * title. Tapping a row stores that language as the manual choice, reloads fonts and the money
 * symbol, then clears the whole menu and rebuilds it from the initial scene. The back button
 * returns to the settings scene.
 */
package yio.tro.meow.menu.scenes.options;

import yio.tro.meow.Fonts;
import yio.tro.meow.game.general.city.MoneySymbol;
import yio.tro.meow.menu.LanguageChooseItem;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.LocaleWorker;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.meow.menu.elements.customizable_list.ScrollListItem;
import yio.tro.meow.menu.elements.customizable_list.SliReaction;
import yio.tro.meow.menu.elements.customizable_list.TitleListItem;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.menu.scenes.SceneYio;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.ColorYio;
import yio.tro.meow.stuff.GraphicsYio;

public class SceneLanguages extends SceneYio{


    /**
     * The manual language is stored first, then fonts and the money symbol are refreshed. Only
     * after that is the menu cleared and recreated, so every element is built again after the new
     * language is set.
     */
    private void applyLanguage(String languageName){
        LocaleWorker.setManuallyChosenLanguage(languageName);
        Fonts.init();
        MoneySymbol.getInstance().onLanguageChosen();
        menuControllerYio.clear();
        menuControllerYio.createInitialScene();
    }


    private Reaction getBackReaction() {
        return getOpenSceneReaction(Scenes.settings);
    }


    /**
     * One reaction object serves every row. It reads the row's key, which initList sets to the
     * language name, not to the display title.
     */
    private SliReaction getClickReaction() {
        return new SliReaction() {
            @Override
            public void apply(ScrollListItem item) {
                applyLanguage(item.key);
            }
        };
    }


    private void initList() {
        // The list is 90% of the width and 80% of the height, centered, and raised 5% from the
        // bottom so it clears the back button area.
        CustomizableListYio customizableListYio = uiFactory.getCustomizableListYio()
                .setSize(0.9, 0.8).centerHorizontal().alignBottom(0.05);

        TitleListItem titleListItem = new TitleListItem();
        titleListItem.setTitle(LanguagesManager.getInstance().getString("languages"));
        titleListItem.setAccentColor(ColorYio.cyan);
        customizableListYio.addItem(titleListItem);

        // The counter only alternates row shading: rows at positions 0, 2, 4… are darkened and odd
        // positions are not.
        int counter = 0;
        SliReaction clickReaction = getClickReaction();
        for (LanguageChooseItem chooseItem : LanguagesManager.getInstance().getChooseListItems()) {
            ScrollListItem scrollListItem = new ScrollListItem();
            scrollListItem.setTitle(chooseItem.title);
            scrollListItem.setKey(chooseItem.name);
            scrollListItem.setClickReaction(clickReaction);
            // Row height is 8% of the screen height, so a 1000 px tall screen gives 80 px rows.
            scrollListItem.setHeight(0.08f * GraphicsYio.height);
            boolean darken = counter % 2 == 0;
            scrollListItem.setDarken(darken);

            customizableListYio.addItem(scrollListItem);
            counter++;
        }
    }


    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.blue;
    }


    @Override
    public void initialize() {
        initList();
        spawnBackButton(getBackReaction());
    }
}
