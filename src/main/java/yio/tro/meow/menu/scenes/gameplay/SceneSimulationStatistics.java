/*
 * Builds a modal statistics summary for the running match. initialize creates a darkened backdrop,
 * a close button and an announce view that holds a placeholder "-". Every onAppear regenerates the
 * report and pushes it into that view. generateReport gathers figures from the
 * GeneralStatisticsWorker singleton and from managers on the objects layer, formats each through
 * the language manager and the money or compact-number helpers, and joins them as "label: value"
 * entries, each closed by "#".
 */
package yio.tro.meow.menu.scenes.gameplay;

import yio.tro.meow.Yio;
import yio.tro.meow.game.general.city.GeneralStatisticsWorker;
import yio.tro.meow.game.general.city.MoneySymbol;
import yio.tro.meow.game.general.tutorial.FeatureType;
import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.AnnounceViewElement;
import yio.tro.meow.menu.scenes.ModalSceneYio;

public class SceneSimulationStatistics extends ModalSceneYio {

    private AnnounceViewElement announceViewElement;


    /**
     * The "-" text only stands until the first onAppear replaces it. The casts narrow the chained
     * setters' return types back to AnnounceViewElement so its own setters can continue the chain.
     */
    private void createAnnounceView() {
        announceViewElement = ((AnnounceViewElement) ((AnnounceViewElement) ((AnnounceViewElement) uiFactory
                .getAnnounceViewElement()
                .setSize(0.8, 0.02)
                .centerHorizontal()
                .alignBottom(0.45)
                .setAnimation(AnimationYio.down_then_shrink))
                .setCaptureTouch(false))
                .setTitle("statistics")
                .setAlphaEnabled(true))
                .setText("-");
    }


    /**
     * Runs on every appearance, so the report reflects the match at that moment rather than when
     * the scene was initialized.
     */
    private void loadValues() {
        String string = generateReport();
        announceViewElement.setText(string);
        announceViewElement.updateCache();
    }


    String generateReport() {
        GeneralStatisticsWorker w = GeneralStatisticsWorker.getInstance();

        // time
        String textTime = languagesManager.getString("time");
        // Multiplying by the long literal 1000L does the product in long arithmetic, so a large
        // time value cannot overflow int before the millis-to-frames conversion.
        String valueTime = Yio.convertTimeToUnderstandableString(Yio.convertMillisIntoFrames(getObjectsLayer().timeSinceMatchStarted * 1000L));

        // factions
        String textFactions = languagesManager.getString("factions");

        // money earned
        String textMoneyEarned = languagesManager.getString("money_earned");
        String valMoneyEarned = MoneySymbol.getInstance().wrap(w.moneyEarned);

        // money spent
        String textMoneySpent = languagesManager.getString("money_spent");
        String valMoneySpent = MoneySymbol.getInstance().wrap(w.moneySpent);

        // contracts taken
        String textContractsTaken = languagesManager.getString("contracts_taken");

        // resources extracted
        String textResourcesExtracted = languagesManager.getString("resources_extracted");

        // resources produced
        String textResourcesProduced = languagesManager.getString("resources_produced");

        // stock price growth
        String textStockPriceGrowth = languagesManager.getString("stock_price_growth");
        // Growth of the highest company price relative to 80, truncated toward zero: a max price
        // of 100 gives (int)(100 * 0.25) = "25%", and 60 gives "-25%".
        String valStockPriceGrowth = (int) (100 * (getObjectsLayer().companiesManager.getMaxPrice() / 80f - 1)) + "%";
        // When the stock feature is disabled, the computed percentage is discarded and "-" is
        // shown instead.
        if (getObjectsLayer().simplificationManager.isDisabled(FeatureType.stock)) valStockPriceGrowth = "-";

        // buildings built
        String textBuildingsBuilt = languagesManager.getString("buildings_built");
        String valBuildingsBuilt = Yio.getCompactValueString(getObjectsLayer().buildingsManager.buildings.size());

        // population
        String textPopulation = languagesManager.getString("population");
        String valPopulation = Yio.getCompactValueString(getObjectsLayer().populationManager.getOverallPopulation());

        // The difficulty's own string form is the language key, and the result is lowercased.
        // Faction count and contracts taken are printed raw. Every entry, the last included, ends
        // with "#".
        return textTime + ": " + valueTime + "#" +
                languagesManager.getString("difficulty") + ": " + languagesManager.getString("" + getObjectsLayer().getDifficulty()).toLowerCase() + "#" +
                textFactions + ": " + getObjectsLayer().factionsManager.factionsQuantity + "#" +
                textMoneyEarned + ": " + valMoneyEarned + "#" +
                textMoneySpent + ": " + valMoneySpent + "#" +
                textContractsTaken + ": " + w.contractsTaken + "#" +
                textResourcesExtracted + ": " + Yio.getCompactValueString(w.mineralsExtracted) + "#" +
                textResourcesProduced + ": " + Yio.getCompactValueString(w.mineralsProduced) + "#" +
                textStockPriceGrowth + ": " + valStockPriceGrowth + "#" +
                textBuildingsBuilt + ": " + valBuildingsBuilt + "#" +
                textPopulation + ": " + valPopulation + "#";
    }


    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        createAnnounceView();
    }


    @Override
    protected void onAppear() {
        super.onAppear();

        loadValues();
    }
}
