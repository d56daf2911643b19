/*
 * Shows a list entry with four lines of statistics for the human player's city: population,
 * political engagement, annoyance and housing dynamics. update() rebuilds the four strings and
 * redraws the cached rendering, creating the cache engine first if needed. It runs at construction
 * and then through a repeat that move() advances on every frame. move() also keeps the text
 * positions tied to the item's current position. Switching to the page shortens the repeat's
 * countdown, so the data refreshes soon after the page becomes visible.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

import yio.tro.meow.Fonts;
import yio.tro.meow.RefreshRateDetector;
import yio.tro.meow.Yio;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.general.city.CityData;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.RepeatYio;
import yio.tro.meow.stuff.SceFactory;
import yio.tro.meow.stuff.cache_engine.SceRenderWorker;
import yio.tro.meow.stuff.cache_engine.SimpleCacheEngine;

public class EmPopulationItem extends AbstractEmListItem {


    /**
     * The slot order is fixed by update(): 0 population, 1 political engagement, 2 annoyance, 3
     * dynamics.
     */
    public RenderableTextYio[] textArray = new RenderableTextYio[4];
    public SimpleCacheEngine cacheEngine;
    RepeatYio<EmPopulationItem> repeatUpdate;


    public EmPopulationItem(EmListView listView) {
        super(listView);
        for (int i = 0; i < textArray.length; i++) {
            textArray[i] = new RenderableTextYio();
            textArray[i].setFont(Fonts.microFont);
        }
        // update() calls initCacheEngine itself, so the cache exists here. The null guard keeps
        // the later explicit call from taking a second engine.
        update();
        initRepeats();
        initCacheEngine();
    }


    private String generateAnnoyanceString() {
        // The cast truncates, so annoyance 37.9 shows as "37%".
        String value = "" + (int) getObjectsLayer().factionsManager.getHumanCityData().annoyance + "%";
        return LanguagesManager.getInstance().getString("annoyance") + ": " + value;
    }


    /**
     * The frustration delta is rounded to two decimals. A positive delta gets a "+" and the
     * need-more-houses status, followed by houses over demand as a percent, so 40 houses against a
     * demand of 50 adds "(80%)". A delta of zero counts as enough houses.
     */
    private String generateDynamicsString() {
        String result = LanguagesManager.getInstance().getString("dynamics") + ": ";
        CityData cityData = getObjectsLayer().factionsManager.getHumanCityData();
        double rawDelta = cityData.frustrationDelta;
        rawDelta = Yio.roundUp(rawDelta, 2);
        boolean positive = rawDelta > 0;
        if (positive) result += "+";
        String status = LanguagesManager.getInstance().getString(positive ? "need_more_houses" : "enough_houses").toLowerCase();
        result += rawDelta + "%, " + status;
        if (positive && cityData.housingDemand > 0) {
            int percent = (int) (cityData.currentHousesQuantity / (float) cityData.housingDemand * 100);
            result += " (" + percent + "%)";
        }
        return result;
    }


    private String generatePoliticalEngagementString() {
        String value = "" + (int) getObjectsLayer().populationManager.politicalEngagement + "%";
        return LanguagesManager.getInstance().getString("political_engagement") + ": " + value;
    }


    private String generatePopulationString() {
        return LanguagesManager.getInstance().getString("population") + ": " + Yio.getCompactValueString(getObjectsLayer().factionsManager.getHumanCityData().population);
    }


    private void initCacheEngine() {
        if (cacheEngine != null) return;
        cacheEngine = SceFactory.getInstance().getNext();
        cacheEngine.setRenderWorker(new SceRenderWorker() {
            @Override
            public void prepareInternalPositions() {
                updateTextPositions(position);
            }


            @Override
            public void renderInternals() {
                renderBackground(batch, position);
                for (RenderableTextYio renderableTextYio : textArray) {
                    GraphicsYio.renderText(batch, renderableTextYio);
                }
            }
        });
        cacheEngine.tagAsDisposable();
    }


    private void initRepeats() {
        // repeatUpdate is built with the argument 60 and calls update() when it fires. move()
        // advances it on each frame.
        repeatUpdate = new RepeatYio<EmPopulationItem>(this, 60) {
            @Override
            public void performAction() {
                parent.update();
            }
        };
    }


    /**
     * Lines start at the item's top-left corner, inside a margin, and step down by 1.1 × the line
     * height of the first text's font.
     */
    private void updateTextPositions(RectangleYio pos) {
        float x, y;
        y = pos.y + pos.height - 0.01f * GraphicsYio.height;
        x = pos.x + 0.05f * GraphicsYio.width;
        for (int i = 0; i < textArray.length; i++) {
            textArray[i].position.set(x, y);
            textArray[i].updateBounds();
            y -= 1.1f * textArray[0].font.getData().lineHeight;
        }
    }


    @Override
    protected float getHeight() {
        return 0.11f * GraphicsYio.height;
    }


    @Override
    void move() {
        super.move();
        repeatUpdate.move();
        updateTextPositions(position);
    }


    @Override
    void onSwitchedToPage() {
        super.onSwitchedToPage();
        // The countdown is a random 2 to 5 scaled by the refresh multiplier. With multiplier 1 and
        // nextInt returning 1 it is 3, so refreshes come quickly and at staggered times.
        int countDown = (int) (RefreshRateDetector.getInstance().multiplier * (YioGdxGame.random.nextInt(4) + 2));
        repeatUpdate.setCountDown(countDown);
    }


    void update() {
        textArray[0].setString(generatePopulationString());
        textArray[0].updateMetrics();

        textArray[1].setString(generatePoliticalEngagementString());
        textArray[1].updateMetrics();

        textArray[2].setString(generateAnnoyanceString());
        textArray[2].updateMetrics();

        textArray[3].setString(generateDynamicsString());
        textArray[3].updateMetrics();

        initCacheEngine();
        cacheEngine.update(position);
    }
}
