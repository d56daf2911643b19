/*
 * Builds the stock page of the economics menu lazily, on the first onAppear after the initialized
 * flag has been cleared. It keeps that content until onBasicStuffCreated or onStockDisabled clears
 * the flag again. The page holds a title, then either a disabled notice or a stock graph. When a
 * human faction plays, a companies section with one row per company follows the graph. Touch-down
 * and click events reach only company rows, which receive the element's initial touch point.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

import java.util.ArrayList;

import yio.tro.meow.game.general.city.Company;
import yio.tro.meow.game.general.tutorial.FeatureType;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.stuff.GraphicsYio;

public class PageStock extends AbstractEmListPage {

    /**
     * Stops repeated appearances from appending the same items again. onBasicStuffCreated and
     * onStockDisabled clear it, so the next onAppear rebuilds the list.
     */
    boolean initialized;


    public PageStock(EconomicsMenuElement economicsMenuElement) {
        super(economicsMenuElement);
        initialized = false;
    }


    private void addTitleItem() {
        EmTitleItem item = new EmTitleItem(emListView);
        item.setString(LanguagesManager.getInstance().getString("stock"));
        emListView.addItem(item);
    }


    private void initialize() {
        if (initialized) return;
        initialized = true;

        // Clearing first means a rebuild after a reset replaces the old rows instead of adding to
        // them.
        emListView.clear();

        addTitleItem();

        // With the stock feature disabled, the page holds only the title and the notice.
        // getEmStockGraphItem then returns null.
        if (element.getObjectsLayer().simplificationManager.isDisabled(FeatureType.stock)) {
            EmDisabledItem emDisabledItem = new EmDisabledItem(emListView, "stock_disabled");
            emListView.addItem(emDisabledItem);
            return;
        }

        EmStockGraphItem emStockGraphItem = new EmStockGraphItem(emListView);
        emListView.addItem(emStockGraphItem);

        // The companies section is left out when only AI factions play, so the page ends with the
        // graph and the spacer.
        if (!element.getObjectsLayer().factionsManager.aiOnly) {
            addEmptyItem(GraphicsYio.height * 0.05f);
            EmSectionItem emSectionItem = new EmSectionItem(emListView, "companies",
                    GraphicsYio.height * 0.03f, GraphicsYio.width * 0.15f);
            emListView.addItem(emSectionItem);
            for (Company company : element.getObjectsLayer().companiesManager.companies) {
                EmCompanyItem emCompanyItem = new EmCompanyItem(emListView, company);
                emListView.addItem(emCompanyItem);
            }
        }

        addEmptyItem(GraphicsYio.height * 0.04f);
    }


    void addEmptyItem(float value) {
        EmEmptyItem emEmptyItem = new EmEmptyItem(emListView, value);
        emListView.addItem(emEmptyItem);
    }


    /**
     * Returns the first graph item in the list, or null before the first build or when stock is
     * disabled.
     */
    public EmStockGraphItem getEmStockGraphItem() {
        ArrayList<AbstractEmListItem> items = emListView.items;
        for (int i = 0; i < items.size(); i++) {
            AbstractEmListItem item = items.get(i);
            if (!(item instanceof EmStockGraphItem)) continue;
            return (EmStockGraphItem) item;
        }
        return null;
    }


    @Override
    public PageType getType() {
        return PageType.stock;
    }


    @Override
    void onAppear() {
        super.onAppear();

        initialize();
    }


    @Override
    public void onBasicStuffCreated() {
        initialized = false;
    }


    @Override
    void onClickedOnItem(AbstractEmListItem item) {
        if (!(item instanceof EmCompanyItem)) return;
        EmCompanyItem emCompanyItem = (EmCompanyItem) item;
        emCompanyItem.onClick(element.initialTouch);
    }


    public void onStockDisabled() {
        initialized = false;
    }


    @Override
    void onTouchDown(AbstractEmListItem item) {
        if (!(item instanceof EmCompanyItem)) return;
        EmCompanyItem emCompanyItem = (EmCompanyItem) item;
        emCompanyItem.onTouchDown(element.initialTouch);
    }
}
