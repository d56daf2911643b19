/*
 * Help menu: an announce panel titled "help" holds an embedded list of topics. Entries given an
 * explicit reaction open their own scene, while every other entry opens the article scene with its
 * own key. The list is filled once in initialize, and the rows alternate between darkened and
 * plain backgrounds.
 */
package yio.tro.meow.menu.scenes.info;

import yio.tro.meow.menu.elements.AnnounceViewElement;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.meow.menu.elements.customizable_list.ScrollListItem;
import yio.tro.meow.menu.elements.customizable_list.SliReaction;
import yio.tro.meow.menu.scenes.SceneYio;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.ColorYio;
import yio.tro.meow.stuff.GraphicsYio;

public class SceneHelp extends SceneYio {

    private CustomizableListYio customizableListYio;
    private AnnounceViewElement panel;
    /**
     * Shading for the next row to be added; it is flipped after every item.
     */
    boolean darken;


    /**
     * The key is captured in the click reaction, so a tap calls Scenes.article.setKey(key) before
     * create(), and the article scene loads that topic when it appears.
     */
    private void addItem(final String key) {
        addItem(key, new SliReaction() {
            @Override
            public void apply(ScrollListItem item) {
                Scenes.article.setKey(key);
                Scenes.article.create();
            }
        });
    }


    private void addItem(String title, SliReaction reaction) {
        ScrollListItem item = new ScrollListItem();
        item.setTitle(title);
        item.setDarken(darken);
        item.setHeight(GraphicsYio.height * 0.065f);
        item.setDarkValue(0.02f);
        // Example of the alternation: with darken set to true at the start, rows 1, 3 and 5 are
        // darkened and rows 2, 4 and 6 are not.
        darken = !darken;
        item.setClickReaction(reaction);

        customizableListYio.addItem(item);
    }


    /**
     * The list is parented to panel, so createPanel has to run first; until then the field is
     * still null.
     */
    private void createList() {
        customizableListYio = uiFactory.getCustomizableListYio()
                .setParent(panel)
                .setSize(0.9, 0.55).centerHorizontal().enableEmbeddedMode()
                .setCornerRadius(0).alignBottom(0.02);
    }


    private void createPanel() {
        panel = uiFactory.getAnnounceViewElement()
                .setSize(0.9, 0.66).alignBottom(0.12).centerHorizontal()
                .setTitle("help")
                .setAccentColor(ColorYio.cyan)
                .setText(" ")
                .setTouchable(false);
    }


    private SliReaction getAboutGameReaction() {
        return new SliReaction() {
            @Override
            public void apply(ScrollListItem item) {
                Scenes.aboutGame.create();
            }
        };
    }


    private SliReaction getLawsReaction() {
        return new SliReaction() {
            @Override
            public void apply(ScrollListItem item) {
                Scenes.laws.create();
            }
        };
    }


    private SliReaction getPrivacyPolicyReaction() {
        return new SliReaction() {
            @Override
            public void apply(ScrollListItem item) {
                Scenes.privacyPolicy.create();
            }
        };
    }


    private SliReaction getSpecialThanksReaction() {
        return new SliReaction() {
            @Override
            public void apply(ScrollListItem item) {
                Scenes.specialThanks.create();
            }
        };
    }


    private void loadValues() {
        customizableListYio.clearItems();
        // Reset so that the first row is always darkened, whatever value the last fill left
        // behind.
        darken = true;

        // These three entries and the final "laws" entry get their own reactions; the
        // single-argument calls in between all go to the article scene.
        addItem("Privacy Policy", getPrivacyPolicyReaction());
        addItem("about_game", getAboutGameReaction());
        addItem("special_thanks_title", getSpecialThanksReaction());

        addItem("general_idea");
        addItem("extraction_and_production");
        addItem("contracts");
        addItem("parliament");
        addItem("stock_market");
        addItem("newspaper");
        addItem("logistics");
        addItem("demand");
        addItem("annoyance_and_strikes");
        addItem("bankruptcy");
        addItem("construction_limits");
        addItem("laws", getLawsReaction());
    }


    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.cyan;
    }


    @Override
    protected void initialize() {
        spawnBackButton(getOpenSceneReaction(Scenes.mainMenu));

        createPanel();
        createList();

        // Items are loaded only here, not on each appearance, so the topic list is built once per
        // initialization.
        loadValues();
    }
}
