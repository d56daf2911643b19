/*
 * An economics menu page for city statistics. On first appearance it builds its list: the human
 * city's name as the title, general info, a warehouses section with storage quantities, a
 * sell-minerals button (left out in AI-only games), population, demand (unless that feature is
 * disabled), a production graph and expenses, with spacers between them. Clicking the sell button
 * sells half of faction 0's minerals, refreshes the button and shows a floating shout with the
 * income. Renaming the city updates the title in place. onDemandDisabled and onBasicStuffCreated
 * force a rebuild on the next appearance.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

import yio.tro.meow.game.general.city.CityData;
import yio.tro.meow.game.general.city.MoneySymbol;
import yio.tro.meow.game.general.tutorial.FeatureType;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.stuff.GraphicsYio;

public class PageStatistics extends AbstractEmListPage{

    private EmSellMineralsButtonItem sellMineralsButtonItem;
    boolean initialized;


    public PageStatistics(EconomicsMenuElement parent) {
        super(parent);
        initialized = false;
    }


    private void addDemandItem() {
        if (element.getObjectsLayer().simplificationManager.isDisabled(FeatureType.demand)) return;

        addEmptyItem(0.02f * GraphicsYio.height);
        emListView.addItem(new EmDemandItem(emListView));
    }


    private void addExpenses() {
        // The translated "expenses" label gets " (30s)" added to the end.
        String text = LanguagesManager.getInstance().getString("expenses") + " (30s)";
        emListView.addItem(new EmSectionItem(emListView, text, 0.03f * GraphicsYio.height, 0.05f * GraphicsYio.width));
        emListView.addItem(new EmExpensesItem(emListView));
    }


    private void addSellMineralsButtonItem() {
        if (element.getObjectsLayer().factionsManager.aiOnly) return;
        sellMineralsButtonItem = new EmSellMineralsButtonItem(emListView);
        emListView.addItem(sellMineralsButtonItem);
    }


    private void addTitleItem() {
        EmTitleItem emTitleItem = new EmTitleItem(emListView);
        emTitleItem.setString(generateCityName());
        emListView.addItem(emTitleItem);
    }


    private String generateCityName() {
        CityData humanCityData = element.getObjectsLayer().factionsManager.getHumanCityData();
        // Puts the human city's name in place of the "[name]" placeholder in the translated text.
        return LanguagesManager.getInstance().getString("city_name").replace("[name]", humanCityData.name);
    }


    private void initialize() {
        if (initialized) return;
        initialized = true;

        emListView.clear();
        addTitleItem();

        emListView.addItem(new EmGeneralInfoItem(emListView));
        addEmptyItem(0.025f * GraphicsYio.height);
        emListView.addItem(new EmSectionItem(emListView, "warehouses", 0.03f * GraphicsYio.height, 0.05f * GraphicsYio.width));
        emListView.addItem(new EmStorageQuantitiesItem(emListView));
        addSellMineralsButtonItem();
        emListView.addItem(new EmPopulationItem(emListView));
        addEmptyItem(0.012f * GraphicsYio.height);
        addDemandItem();
        addEmptyItem(0.04f * GraphicsYio.height);
        emListView.addItem(new EmProductionGraphItem(emListView));
        addEmptyItem(0.03f * GraphicsYio.height);
        addExpenses();
        addEmptyItem(0.03f * GraphicsYio.height);

        emListView.onContentsChangedDynamically();
    }


    /**
     * Spawns a pooled shout at the button's position, reading "+" followed by the income formatted
     * with the money symbol.
     */
    private void shoutAboutSale(EmSellMineralsButtonItem sceneView, int income) {
        element.poolShouts.getFreshObject().spawn(sceneView.position, "+" + MoneySymbol.getInstance().wrap(income), "");
    }


    void addEmptyItem(float height) {
        emListView.addItem(new EmEmptyItem(emListView, height));
    }


    @Override
    public PageType getType() {
        return PageType.statistics;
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


    public void onCityRenamed() {
        for (AbstractEmListItem item : emListView.items) {
            if (item instanceof EmTitleItem) {
                EmTitleItem titleItem = (EmTitleItem) item;
                titleItem.setString(generateCityName());
                // Only the first title item is updated. That is the city name added by
                // addTitleItem.
                break;
            }
        }
    }


    @Override
    void onClickedOnItem(AbstractEmListItem abstractEmListItem) {
        // Clicks do nothing in AI-only games, because the sell button is never added there.
        if (element.getObjectsLayer().factionsManager.aiOnly) return;

        if (abstractEmListItem instanceof EmSellMineralsButtonItem) {
            EmSellMineralsButtonItem item = (EmSellMineralsButtonItem) abstractEmListItem;

            // The price is read before selling, so the shout shows the amount from before update()
            // refreshes the button.
            int price = item.price;
            emListView.page.element.getObjectsLayer().factionsManager.getStatistics(0).onSellHalfMineralsRequested();
            sellMineralsButtonItem.update();
            shoutAboutSale(item, price);
        }
    }


    public void onDemandDisabled() {
        initialized = false;
    }


    @Override
    void onTouchDown(AbstractEmListItem abstractEmListItem) {
        if (element.getObjectsLayer().factionsManager.aiOnly) return;

        if (abstractEmListItem instanceof EmSellMineralsButtonItem) {
            EmSellMineralsButtonItem item = (EmSellMineralsButtonItem) abstractEmListItem;
            // Pressing the sell button only turns on its selection highlight. The sale happens in
            // onClickedOnItem.
            item.selectionEngineYio.applySelection();
        }
    }
}
