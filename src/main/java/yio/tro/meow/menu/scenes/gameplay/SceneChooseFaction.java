/*
 * Modal list that lets the player pick one faction and passes the chosen id to a listener. Each
 * time the scene appears, loadValues rebuilds the list from factionsManager with one row per id
 * from 0 to factionsQuantity minus 1. Each row stores its id as the key and the rows alternate
 * shading. Clicking a row parses the key back to an int, closes the scene and calls the listener,
 * so setListener must be called before any row is clicked.
 */
package yio.tro.meow.menu.scenes.gameplay;

import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.meow.menu.elements.customizable_list.ScrollListItem;
import yio.tro.meow.menu.elements.customizable_list.SliReaction;
import yio.tro.meow.menu.scenes.ModalSceneYio;
import yio.tro.meow.stuff.GraphicsYio;

public class SceneChooseFaction extends ModalSceneYio{

    /**
     * Created once in initialize and refilled on every appearance.
     */
    private CustomizableListYio customizableListYio;
    IFactionChoiceListener listener;


    private void createInternals() {
        customizableListYio = uiFactory.getCustomizableListYio()
                .setSize(0.5, 0.21)
                .centerHorizontal()
                .alignBottom(0.09)
                .setBorderEnabled(false)
                .setConvexEnabled(false)
                .setAnimation(AnimationYio.from_touch);
    }


    private SliReaction getClickReaction() {
        return new SliReaction() {

            @Override
            public void apply(ScrollListItem item) {
                onItemClicked(item);
            }
        };
    }


    private void loadValues() {
        customizableListYio.clearItems();

        // Shading alternates starting dark, so faction 0 is dark, faction 1 light and faction 2
        // dark.
        boolean darken = true;

        for (int factionId = 0; factionId < getObjectsLayer().factionsManager.factionsQuantity; factionId++) {
            ScrollListItem scrollListItem = new ScrollListItem();
            scrollListItem.setHeight(GraphicsYio.height * 0.06f);
            // The key holds the faction id as text, and onItemClicked reads it back.
            scrollListItem.setKey("" + factionId);
            scrollListItem.setTitle(getObjectsLayer().factionsManager.getCityData(factionId).name);
            scrollListItem.setDarken(darken);
            scrollListItem.setCentered(true);
            scrollListItem.setClickReaction(getClickReaction());

            darken = !darken;

            customizableListYio.addItem(scrollListItem);
        }
    }


    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        createInternals();
    }


    @Override
    protected void onAppear() {
        super.onAppear();
        loadValues();
    }


    void onItemClicked(ScrollListItem item) {
        // The key is the faction id written by loadValues, so "2" gives 2.
        int factionId = Integer.valueOf(item.key);

        // Destroying first means the scene is already closing when the listener runs.
        destroy();

        listener.onFactionChosen(factionId);
    }


    public void setListener(IFactionChoiceListener listener) {
        this.listener = listener;
    }
}
