/*
 * Shows a modal report on one faction's city and freezes the game while it is open. onAppear
 * records the spy-report goal, saves the current speed and sets it to zero, and onDestroy restores
 * the saved speed. setFaction fills the title with the city name and the text with an article: the
 * city's money, reputation and annoyance, then three ranked lists of extractor buildings, factory
 * outputs and stored minerals. The list generators share the quantities scratch list and the two
 * count maps, and each refills them before reading, so they must run one after another.
 */
package yio.tro.meow.menu.scenes.gameplay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import yio.tro.meow.Fonts;
import yio.tro.meow.game.general.city.BTraits;
import yio.tro.meow.game.general.city.BType;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.game.general.city.CityData;
import yio.tro.meow.game.general.city.CityStatistics;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.game.general.city.MoneySymbol;
import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.AnnounceViewElement;
import yio.tro.meow.menu.scenes.ModalSceneYio;
import yio.tro.meow.stuff.GraphicsYio;

public class SceneSpyReport extends ModalSceneYio {

    private AnnounceViewElement announceViewElement;
    /**
     * Distinct count values, sorted ascending and scanned from the end so rows come out largest
     * count first; each generator rebuilds it.
     */
    ArrayList<Integer> quantities;
    /**
     * Count of the faction's buildings per BType; every type has an entry, zero included.
     */
    HashMap<BType, Integer> mapBuildings;
    /**
     * Count of the faction's factories per specialty, keyed by recipe index.
     */
    HashMap<Integer, Integer> mapSpecialties;
    /**
     * Simulation speed saved by pauseSimulation and written back by restoreSpeed.
     */
    int backupSpeedValue;


    private void createAnnounceView() {
        announceViewElement = (AnnounceViewElement) ((AnnounceViewElement) ((AnnounceViewElement) ((AnnounceViewElement)
                uiFactory.getAnnounceViewElement()
                        .setSize(0.75, 0.5)
                        .centerHorizontal()
                        .alignBottom(0.04999999999999999))
                        .setAnimation(AnimationYio.down_then_shrink))
                        .setAlphaEnabled(false))
                        .setBorderEnabled(false)
                        .setConvexEnabled(false)
                        .setLineHeightRatio(1.8)
                        .setCornerRadius(GraphicsYio.defCornerRadius / 2);
    }


    private String generateArticle(int faction) {
        CityData cityData = getObjectsLayer().factionsManager.getCityData(faction);
        String moneyString = generateMoneyString(cityData);
        String extractionString = generateExtractionString(faction);
        String productionString = generateProductionString(faction);
        String warehousesString = generateWarehousesString(faction);

        // Annoyance is truncated to an int before the "%" sign. "# #" and the " #" after each list
        // add a spacer entry between sections.
        return languagesManager.getString("money") + ": " + moneyString + "#" +
                languagesManager.getString("reputation") + ": " + cityData.reputation + "#" +
                languagesManager.getString("annoyance") + ": " + (int)cityData.annoyance + "%# #" +
                languagesManager.getString("extraction") + ": #" +
                extractionString + " #" +
                languagesManager.getString("production") + ": #" +
                productionString + " #" +
                languagesManager.getString("warehouses") + ": #" +
                warehousesString + " #" +
                languagesManager.getString("favorite_food");
    }


    private String generateMoneyString(CityData cityData) {
        return MoneySymbol.getInstance().wrap(cityData.money);
    }


    /**
     * The speed is saved before it is zeroed, so restoreSpeed can return to whatever speed the
     * player had.
     */
    private void pauseSimulation() {
        backupSpeedValue = getGameController().speedManager.currentSpeed;
        getGameController().speedManager.setCurrentSpeed(0);
    }


    /**
     * Filling every BType with 0 first lets updateMapBuildings increment with get(...) + 1 without
     * unboxing a null.
     */
    private void resetMapBuildings() {
        for (BType bType : BType.values()) {
            mapBuildings.put(bType, 0);
        }
    }


    /**
     * Keys run from 0 to recipes.size() - 1, so every factory specialty must fall in that range
     * for the increment in updateMapSpecialties to find an entry.
     */
    private void resetMapSpecialties() {
        for (int i = 0; i < getObjectsLayer().recipesManager.recipes.size(); i++) {
            mapSpecialties.put(i, 0);
        }
    }


    private void restoreSpeed() {
        getGameController().speedManager.setCurrentSpeed(backupSpeedValue);
    }


    private void updateMapBuildings(int faction) {
        resetMapBuildings();
        for (Building building : getObjectsLayer().factionsManager.getBuildings(faction)) {
            mapBuildings.put(building.type, mapBuildings.get(building.type) + 1);
        }
    }


    private void updateMapSpecialties(int faction) {
        resetMapSpecialties();
        for (Building building : getObjectsLayer().factionsManager.getBuildings(faction)) {
            // Only factories count toward a specialty; every other building type is skipped.
            if (building.isNot(BType.factory)) continue;
            int specialty = building.specialty;
            mapSpecialties.put(specialty, mapSpecialties.get(specialty) + 1);
        }
    }


    /**
     * Keeps each distinct storage quantity once, then sorts, like the two methods below; e.g.
     * values 4, 0, 4, 2 give [0, 2, 4].
     */
    private void updateQuantities(CityStatistics statistics) {
        quantities.clear();
        for (int i : statistics.mapStorageQuantities.values()) {
            if (quantities.contains(i)) continue;
            quantities.add(i);
        }
        Collections.sort(quantities);
    }


    private void updateQuantitiesByBuildings() {
        quantities.clear();
        for (int i : mapBuildings.values()) {
            if (quantities.contains(i)) continue;
            quantities.add(i);
        }
        Collections.sort(quantities);
    }


    private void updateQuantitiesBySpecialties() {
        quantities.clear();
        for (int i : mapSpecialties.values()) {
            if (quantities.contains(i)) continue;
            quantities.add(i);
        }
        Collections.sort(quantities);
    }


    String generateExtractionString(int faction) {
        updateMapBuildings(faction);
        // Quantities also include counts of non-extractor types; such a quantity matches no
        // extractor entry and adds no row.
        updateQuantitiesByBuildings();

        StringBuilder builder = new StringBuilder();

        // Walks quantities from largest down and stops at 0, so unbuilt types are left out. E.g.
        // extractors A=3 and B=1 with a non-extractor C=5 give quantities [0, 1, 3, 5] and produce
        // "A 3x" then "B 1x". Types with the same count follow HashMap iteration order, and this
        // list has no row cap.
        for (int i = quantities.size() - 1; i >= 0; i--) {
            int q = quantities.get(i);
            if (q == 0) break;

            for (Map.Entry<BType, Integer> entry : mapBuildings.entrySet()) {
                BType bType = entry.getKey();
                if (!BTraits.isExtractor(bType)) continue;
                int extractorsCount = entry.getValue();
                if (extractorsCount != q) continue;
                // The building type's string form is the language key.
                String bType_org = languagesManager.getString("" + bType).toLowerCase();
                builder.append("      ");
                builder.append(bType_org);
                builder.append(" ");
                builder.append(extractorsCount);
                builder.append("x");
                builder.append("#");
            }
        }

        return builder.toString();
    }


    String generateProductionString(int faction) {
        updateMapSpecialties(faction);
        updateQuantitiesBySpecialties();

        StringBuilder builder = new StringBuilder();
        int countInRow = 0;
        // Caps the list at four rows; e.g. counts 5, 3, 3, 2, 1 list the first four and drop the
        // 1.
        int maxCountInRow = 4;

        for (int i = quantities.size() - 1; i >= 0; i--) {
            int q = quantities.get(i);
            if (q == 0) break;

            for (Map.Entry<Integer, Integer> entry : mapSpecialties.entrySet()) {
                int specialty = entry.getKey();
                int specialtyCount = entry.getValue();
                if (specialtyCount != q) continue;
                // Each specialty index resolves to its recipe, and the row names that recipe's
                // output mineral.
                MineralType outputMineral = getObjectsLayer().recipesManager.getRecipe(specialty).output;
                String mineralString = languagesManager.getString("" + outputMineral).toLowerCase();
                builder.append("      ");
                builder.append(mineralString);
                builder.append(" ");
                builder.append(specialtyCount);
                builder.append("x");
                builder.append("#");

                countInRow++;
                // This break only leaves the entry loop; the check after the loop ends the outer
                // scan too.
                if (countInRow >= maxCountInRow) break;
            }

            if (countInRow >= maxCountInRow) break;
        }

        return builder.toString();
    }


    String generateWarehousesString(int faction) {
        CityStatistics statistics = getObjectsLayer().factionsManager.getStatistics(faction);
        updateQuantities(statistics);

        StringBuilder builder = new StringBuilder();
        int countInRow = 0;
        int maxCountInRow = 4;

        for (int i = quantities.size() - 1; i >= 0; i--) {
            int q = quantities.get(i);
            // A zero quantity ends the scan, so only minerals that are in stock appear, again at
            // most four rows.
            if (q == 0) break;

            for (Map.Entry<MineralType, Integer> entry : statistics.mapStorageQuantities.entrySet()) {
                MineralType mineralType = entry.getKey();
                int count = entry.getValue();
                if (count != q) continue;
                String mineralString = languagesManager.getString("" + mineralType).toLowerCase();
                builder.append("      ");
                builder.append(mineralString);
                builder.append(" ");
                builder.append(count);
                builder.append("x");
                builder.append("#");

                countInRow++;
                if (countInRow >= maxCountInRow) break;
            }

            if (countInRow >= maxCountInRow) break;
        }

        return builder.toString();
    }


    @Override
    protected void initialize() {
        quantities = new ArrayList<>();
        mapBuildings = new HashMap<>();
        mapSpecialties = new HashMap<>();
        createDarken();
        createCloseButton();
        createAnnounceView();
    }


    @Override
    protected void onAppear() {
        super.onAppear();

        // Goal progress is reported on every appearance, before the game is paused.
        getObjectsLayer().goalsManager.onSpyReportChecked();
        pauseSimulation();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        restoreSpeed();
    }


    /**
     * Must be called after initialize, which creates the view. The whole article is rebuilt on
     * each call, and the title template's "[name]" placeholder is replaced by the city name.
     */
    public void setFaction(int faction) {
        CityData cityData = getObjectsLayer().factionsManager.getCityData(faction);
        announceViewElement.setTitle(Fonts.miniFont, languagesManager.getString("city_name").replace("[name]", cityData.name));
        announceViewElement.setText(Fonts.microFont, generateArticle(faction));
        announceViewElement.updateCache();
    }
}
