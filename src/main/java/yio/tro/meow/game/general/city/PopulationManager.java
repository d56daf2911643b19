/*
 * Updates every faction's city numbers every 30 ticks of moveActually. Population grows as a power
 * of elapsed match time, and housing demand follows from population. The gap between demand and
 * built houses then raises or lowers annoyance, or under the labor unions law costs money instead.
 * A single political engagement value drifts between 0 and 100 toward a floating level, and the
 * player is told about larger changes. The human faction's population before and after each update
 * is compared to publish milestone news, and encode and decode save the engagement value as plain
 * text.
 */
package yio.tro.meow.game.general.city;

import java.util.ArrayList;

import yio.tro.meow.Yio;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.general.AbstractGameplayManager;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.laws.LawsManager;
import yio.tro.meow.game.general.laws.ModType;
import yio.tro.meow.game.general.news.NewsType;
import yio.tro.meow.game.general.tutorial.FeatureType;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.elements.gameplay.MessageType;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.RepeatYio;

public class PopulationManager extends AbstractGameplayManager{

    /**
     * Shared by all factions and clamped to 0..100 after every change.
     */
    public float politicalEngagement;
    RepeatYio<PopulationManager> repeatUpdate;


    public PopulationManager(ObjectsLayer objectsLayer) {
        super(objectsLayer);

        politicalEngagement = 0;
        initRepeats();
    }


    /**
     * Each milestone fires only on the update that crosses it; a single jump past several
     * thresholds posts all of them at once.
     */
    private void checkForMilestoneNews(int previousPop, int actualPop) {
        if (previousPop < 100000 && actualPop >= 100000) {
            objectsLayer.newsManager.add(NewsType.population_milestone_100k);
        }

        if (previousPop < 500000 && actualPop >= 500000) {
            objectsLayer.newsManager.add(NewsType.population_milestone_500k);
        }

        if (previousPop < 1000000 && actualPop >= 1000000) {
            objectsLayer.newsManager.add(NewsType.population_milestone_1m);
        }
    }


    /**
     * The target that engagement climbs toward; a single-faction game takes precedence over the
     * law.
     */
    private int getPoliticalEngagementFloatingLevel() {
        if (objectsLayer.factionsManager.factionsQuantity == 1) return 75;
        if (LawsManager.isEnabled(ModType.political_engagement_increased)) return 50;
        return 5;
    }


    private void initRepeats() {
        repeatUpdate = new RepeatYio<PopulationManager>(this, 30) {
            @Override
            public void performAction() {
                parent.update();
            }
        };
    }


    /**
     * Below the level, 70% of updates add about 0.2; the remaining updates, and every update at or
     * above the level, subtract 0.2 / 3, about 0.067. The change is not silent, but the
     * notification ignores steps under 1.
     */
    private void updatePoliticalEngagement() {
        float g = politicalEngagement < getPoliticalEngagementFloatingLevel()
                && YioGdxGame.random.nextDouble() < 0.7 ? 0.20000002f : -0.2f / 3;
        changePoliticalEngagement(g, false);
    }


    /**
     * Example: population 100000 gives 100000^0.8 = 10000, times 0.04 is 400, minus 120 gives 280
     * houses; small populations clamp to 0.
     */
    public int calculateHousingDemand(int population) {
        double d = Math.pow(population, 0.8);
        double f = d * 0.04f;
        return Math.max(0, (int) f - 120);
    }


    /**
     * Example: time 100 gives 100^1.3 ≈ 398.1, and times 32 that is about 12739.
     */
    public int calculatePopulation(int time) {
        return (int)(Math.pow(time, 1.3) * 32);
    }


    public void changePoliticalEngagement(float increment, boolean silent) {
        float oldValue = politicalEngagement;
        politicalEngagement += increment;
        limitPoliticalEngagement();

        if (!silent) {
            notifyPlayerAboutEngagementChange(oldValue);
        }
    }


    int countHouses(int faction) {
        ArrayList<Building> all = objectsLayer.factionsManager.getBuildings(faction);
        int counter = 0;
        for (int i = 0; i < all.size(); i++) {
            Building building = all.get(i);
            if (building.isNot(BType.house)) continue;
            if (!building.built) continue; // do not count buildings under construction

            counter++;
        }
        return counter;
    }


    /**
     * Empty input keeps the current value; non-numeric text makes Float.valueOf throw
     * NumberFormatException.
     */
    public void decode(String source) {
        if (source.length() < 1) return;
        politicalEngagement = Float.valueOf(source);
    }


    @Override
    public void dispose() {

    }


    @Override
    public String encode() {
        return "" + politicalEngagement;
    }


    public int getOverallPopulation() {
        int res = 0;

        for (CityData cityData : objectsLayer.factionsManager.mapCityData.values()) {
            res += cityData.population;
        }

        return res;
    }


    @Override
    public void onAdvancedStuffCreated() {

    }


    public void limitPoliticalEngagement() {
        if (politicalEngagement < 0) {
            politicalEngagement = 0;
        }

        if (politicalEngagement > 100) {
            politicalEngagement = 100;
        }
    }


    @Override
    public void moveActually() {
        repeatUpdate.move();
    }


    @Override
    public void moveVisually() {

    }


    public void notifyPlayerAboutEngagementChange(float oldValue) {
        if (Math.abs(politicalEngagement - oldValue) < 1) return; // do not notify about small shifts

        // The sign of the rounded change picks the message key, and its absolute value replaces
        // [value] in the localized text.
        double delta = Yio.roundUp(politicalEngagement - oldValue);
        String key = delta < 0 ? "engagement_down" : "engagement_up";
        String format = LanguagesManager.getInstance().getString(key);
        String string = format.replace("[value]", "" + Math.abs(delta));
        Scenes.simulationOverlay.say(MessageType.neutral, string);
    }


    /**
     * Population is recomputed from match time, not accumulated, so every city gets the same value
     * apart from the doubling law.
     */
    void update() {
        updatePoliticalEngagement();
        int time = objectsLayer.timeSinceMatchStarted;
        FactionsManager factionsManager = objectsLayer.factionsManager;
        int previousHumanPopulation = factionsManager.getHumanCityData().population;

        for (CityData cityData : factionsManager.mapCityData.values()) {
            cityData.population = calculatePopulation(time);
            if (LawsManager.isEnabled(ModType.population_growth_doubled)) {
                cityData.population *= 2;
            }

            cityData.housingDemand = calculateHousingDemand(cityData.population);
            if (LawsManager.isEnabled(ModType.more_houses)) {
                cityData.housingDemand *= 2;
            }

            cityData.currentHousesQuantity = countHouses(cityData.faction);
            // Demand minus finished houses; a positive value means a shortage.
            int delta = cityData.housingDemand - cityData.currentHousesQuantity;

            if (delta >= 0) {
                // A shortage raises annoyance by its square root; for example, delta 16 gives 4 *
                // 0.005 = 0.02, halved to 0.01 when salaries are raised.
                cityData.frustrationDelta = (float) Math.sqrt(delta) * 0.005f;
                if (LawsManager.salariesRaised) cityData.frustrationDelta /= 2;

                if (objectsLayer.simplificationManager.isDisabled(FeatureType.annoyance_growth)) {
                    cityData.frustrationDelta = 0;
                }

                // With labor unions, a delta of 4 costs 100 and is recorded as an expense. The
                // continue then skips the annoyance change for this city, even when delta is 0.
                if (LawsManager.laborUnions) {
                    int penalty = 25 * delta;
                    cityData.subtractMoney(penalty);
                    objectsLayer.expensesManager.onMoneySpent(cityData.faction, ExpenseType.other, penalty);
                    continue;
                }
            } else {
                // A surplus lowers annoyance linearly; for example, 10 spare houses give -0.5. The
                // law that blocks decreases cancels it, and so does annoyance already at 0.
                cityData.frustrationDelta = 0.05f * delta;

                if (LawsManager.isEnabled(ModType.annoyance_does_not_decrease)) {
                    cityData.frustrationDelta = 0;
                }

                if (cityData.annoyance == 0) {
                    cityData.frustrationDelta = 0;
                }
            }


            cityData.changeAnnoyance(cityData.frustrationDelta);
        }

        checkForMilestoneNews(
                previousHumanPopulation,
                factionsManager.getHumanCityData().population
        );
    }
}
