/*
 * Holds per-faction match state keyed by faction index: road nodes, core buildings, CityData and
 * CityStatistics. It also decides when a city goes bankrupt. setFactionsQuantity must come before
 * any city or statistics lookup, because it fills those maps for indices 0 to factionsQuantity -
 * 1. moveActually drives the defeat check and moveVisually refreshes statistics, each through a
 * RepeatYio. Faction 0 is the human player unless aiOnly is set.
 */
package yio.tro.meow.game.general.city;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Random;

import yio.tro.meow.SoundManager;
import yio.tro.meow.SoundType;
import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.game.general.AbstractGameplayManager;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.news.NewsType;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.elements.gameplay.MessageType;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.RepeatYio;

public class FactionsManager extends AbstractGameplayManager {

    /**
     * The number of defeat checks in a row that a city may spend with negative money before it
     * goes bankrupt.
     */
    public static final int DEBT_LOSE_DELAY = 45;
    public HashMap <Integer, ArrayList<RoadNode>> mapRoads;
    public HashMap<Integer, Building> mapCores;
    public HashMap<Integer, CityData> mapCityData;
    public int factionsQuantity;
    public HashMap<Integer, CityStatistics> mapStatistics;
    public boolean aiOnly;
    RepeatYio<FactionsManager> repeatUpdateStatistics;
    RepeatYio<FactionsManager> repeatCheckForDefeat;


    public FactionsManager(ObjectsLayer objectsLayer) {
        super(objectsLayer);

        mapRoads = new HashMap<>();
        // Road lists for indices 0 to 7 exist from construction, whatever factionsQuantity is, so
        // onRoadAdded and getNodes work for those indices before the quantity is set.
        for (int i = 0; i < 8; i++) {
            mapRoads.put(i, new ArrayList<RoadNode>());
        }

        mapCores = new HashMap<>();
        mapCityData = new HashMap<>();
        factionsQuantity = 0;
        mapStatistics = new HashMap<>();
        aiOnly = false;

        initRepeats();
    }


    private void initCityData() {
        mapCityData.clear();

        // The map is rebuilt from scratch, so setting the quantity again drops all earlier city
        // state. Every city starts with 50000 money.
        for (int i = 0; i < factionsQuantity; i++) {
            CityData cityData = new CityData(i);
            cityData.money = 50000;
            mapCityData.put(i, cityData);
        }
    }


    private void initRepeats() {
        // Statistics are refreshed from the visual update and defeat is checked from the
        // simulation update; 30 and 60 are the intervals passed to RepeatYio.
        repeatUpdateStatistics = new RepeatYio<FactionsManager>(this, 30) {
            @Override
            public void performAction() {
                parent.updateStatistics();
            }
        };

        repeatCheckForDefeat = new RepeatYio<FactionsManager>(this, 60) {
            @Override
            public void performAction() {
                parent.checkForFactionDefeat();
            }
        };
    }


    private void initStatistics() {
        mapStatistics.clear();

        for (int i = 0; i < factionsQuantity; i++) {
            CityStatistics cityStatistics = new CityStatistics(objectsLayer, i);
            mapStatistics.put(i, cityStatistics);
        }
    }


    /**
     * Each living city is checked in order. Annoyance at exactly 100 ends it at once; otherwise
     * debt is counted. timeInDebt resets whenever money is zero or more and grows by one per check
     * while money is negative. With DEBT_LOSE_DELAY at 45, a city must stay negative for 45 checks
     * in a row, and one non-negative check restarts the count. alive is cleared before
     * onBankruptcy, so later checks skip the city.
     */
    void checkForFactionDefeat() {
        if (DebugFlags.neverLose) return;

        for (int i = 0; i < factionsQuantity; i++) {
            CityData cityData = getCityData(i);
            if (!cityData.alive) continue;

            if (cityData.annoyance == 100) {
                cityData.alive = false;
                onBankruptcy(cityData, "bankruptcy_strikes");
                SoundManager.playSound(SoundType.bankruptcy);
                continue;
            }

            if (cityData.money >= 0) {
                cityData.timeInDebt = 0;
            } else {
                cityData.timeInDebt++;
                if (cityData.timeInDebt >= DEBT_LOSE_DELAY) {
                    cityData.alive = false;
                    onBankruptcy(cityData, "bankruptcy_debt");
                    SoundManager.playSound(SoundType.bankruptcy);
                }
            }
        }
    }


    @Override
    public void dispose() {

    }


    @Override
    public String encode() {
        return null;
    }


    /**
     * Each city's encoding is followed by "!" as a separator, in the map's iteration order.
     */
    public String encodeCityData() {
        StringBuilder stringBuilder = new StringBuilder();
        for (CityData cityData : mapCityData.values()) {
            stringBuilder.append(cityData.encode());
            stringBuilder.append("!");
        }
        return stringBuilder.toString();
    }


    public ArrayList<Building> getBuildings(int faction) {
        return mapCityData.get(faction).buildings;
    }


    public CityData getCityData(int faction) {
        return mapCityData.get(faction);
    }


    public Building getCore(int faction) {
        return mapCores.get(faction);
    }


    /**
     * Always returns index 0, even when aiOnly is set.
     */
    public CityData getHumanCityData() {
        return getCityData(0);
    }


    public ArrayList<RoadNode> getNodes(int faction) {
        return mapRoads.get(faction);
    }


    /**
     * For example, 4 factions give 3 AI factions, or 4 when aiOnly is set.
     */
    public int getNumberOfAiFactions() {
        if (aiOnly) return factionsQuantity;
        return factionsQuantity - 1;
    }


    public CityStatistics getStatistics(int faction) {
        return mapStatistics.get(faction);
    }


    public boolean isHuman(int faction) {
        if (aiOnly) return false;
        return faction == 0;
    }


    @Override
    public void moveActually() {
        repeatCheckForDefeat.move();
    }


    @Override
    public void moveVisually() {
        repeatUpdateStatistics.move();
    }


    @Override
    public void onAdvancedStuffCreated() {

    }


    /**
     * Fills the city name into the localized text for reasonKey and shows the message. It then
     * refreshes city names, lets the city and the roads manager react, and posts a bankruptcy news
     * item.
     */
    void onBankruptcy(CityData cityData, String reasonKey) {
        String message = LanguagesManager.getInstance().getString(reasonKey);
        message = message.replace("[city_name]", cityData.name);
        Scenes.simulationOverlay.say(MessageType.neutral, message);
        objectsLayer.cityNamesManager.update();
        cityData.onBankruptcy();
        objectsLayer.roadsManager.onBankruptcy();
        objectsLayer.newsManager.add(NewsType.city_went_bankrupt);
    }


    public void onBuilt(Building building) {
        getCityData(building.faction).onBuilt(building);
    }


    public void onEndCreation() {
        updateMapCores();
    }


    public void onRoadAdded(RoadNode roadNode) {
        getNodes(roadNode.faction).add(roadNode);
    }


    /**
     * A newly spawned core changes a faction's core building, so the core map is rebuilt.
     */
    public void onSpawned(Building building) {
        getCityData(building.faction).onSpawned(building);

        if (building.type == BType.core) {
            updateMapCores();
        }
    }


    /**
     * Each faction draws a color from the remaining bank, and the drawn color is removed so no two
     * factions share one. Faction 0 still uses up a random draw but is then forced to cyan.
     * Removing cyan keeps it from the others, while the color drawn for faction 0 stays in the
     * bank.
     */
    public void randomizeColors(Random random) {
        ArrayList<CityColor> bank = new ArrayList<>(Arrays.asList(CityColor.values()));

        for (int i = 0; i < factionsQuantity; i++) {
            CityData cityData = getCityData(i);
            CityColor c = bank.get(random.nextInt(bank.size()));

            if (i == 0) {
                c = CityColor.cyan; // player is always cyan
            }

            cityData.color = c;
            bank.remove(c);
        }
    }


    public void setAiOnly(boolean aiOnly) {
        this.aiOnly = aiOnly;
    }


    /**
     * Setting the quantity also rebuilds all city data and statistics for the new indices.
     */
    public void setFactionsQuantity(int factionsQuantity) {
        this.factionsQuantity = factionsQuantity;

        initCityData();
        initStatistics();
    }


    /**
     * Rebuilt in full, with one entry per faction index, taken from the buildings manager.
     */
    public void updateMapCores() {
        mapCores.clear();
        for (int i = 0; i < factionsQuantity; i++) {
            mapCores.put(i, objectsLayer.buildingsManager.getCore(i));
        }
    }


    void updateStatistics() {
        for (CityStatistics cityStatistics : mapStatistics.values()) {
            cityStatistics.update();
        }
    }
}
