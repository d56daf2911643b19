/*
 * Builds a snapshot of one faction's city for the AI. update() zeroes every counter, then walks
 * the faction's buildings once, counting them by type, totalling the minerals held in storages and
 * the core, and tallying production per mineral from active extractors and factories. Both maps
 * are pre-filled with zero for every enum value, so get(...) + 1 never unboxes a missing entry.
 * Values stay as last computed until the next update, which onTriedToSolve in the problem classes
 * triggers after each attempt.
 */
package yio.tro.meow.game.general.ai;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.city.BTraits;
import yio.tro.meow.game.general.city.BType;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.game.general.city.CityData;
import yio.tro.meow.game.general.city.MineralType;

public class AiCityReport {

    AiProblemsWorker problemsWorker;
    CityData cityData;
    HashMap<MineralType, Integer> mapProduction;
    HashMap<BType, Integer> mapBuildingQuantities;
    int faction;
    int storedMinerals;
    int storages;
    int factories;
    int extractors;
    int overallStorageCapacity;
    int houses;


    public AiCityReport(AiProblemsWorker problemsWorker) {
        this.problemsWorker = problemsWorker;
        // City data is looked up once, for the faction known at construction.
        cityData = getObjectsLayer().factionsManager.getCityData(problemsWorker.factionWorker.faction);
        mapProduction = new HashMap<>();
        resetMapProduction();
        mapBuildingQuantities = new HashMap<>();
        resetMapBuildingQuantities();
    }


    private ObjectsLayer getObjectsLayer() {
        return problemsWorker.factionWorker.aiManager.objectsLayer;
    }


    /**
     * Each active extractor adds exactly one to its mineral's production count, whatever its
     * output rate.
     */
    private void processExtractor(Building extractor) {
        if (!extractor.isActive()) return;
        MineralType mineralType = BTraits.getExtractedMineralType(extractor.type);
        mapProduction.put(
                mineralType,
                mapProduction.get(mineralType) + 1
        );
    }


    /**
     * Factories without a specialty, or inactive ones, add nothing; otherwise the output of their
     * recipe gains one.
     */
    private void processFactory(Building factory) {
        if (!factory.hasSpecialty()) return;
        if (!factory.isActive()) return;
        ObjectsLayer objectsLayer = getObjectsLayer();
        MineralType producedMineralType = objectsLayer.recipesManager.getRecipe(factory.specialty).output;
        mapProduction.put(
                producedMineralType,
                mapProduction.get(producedMineralType) + 1
        );
    }


    private void resetMapBuildingQuantities() {
        for (BType bType : BType.values()) {
            mapBuildingQuantities.put(bType, 0);
        }
    }


    private void resetMapProduction() {
        for (MineralType mineralType : MineralType.values()) {
            mapProduction.put(mineralType, 0);
        }
    }


    private void showMapProductionInConsole() {
        System.out.println();
        System.out.println("AiCityReport.showMapProductionInConsole for faction " + faction);
        for (Map.Entry<MineralType, Integer> entry : mapProduction.entrySet()) {
            int quantity = entry.getValue();
            MineralType type = entry.getKey();
            // Minerals with zero production are left out of the printout.
            if (quantity == 0) continue;
            System.out.println(type + ": " + quantity);
        }
    }


    void update() {
        // The faction is read again on each update rather than cached.
        faction = problemsWorker.factionWorker.faction;
        storedMinerals = 0;
        storages = 0;
        factories = 0;
        extractors = 0;
        houses = 0;
        resetMapProduction();
        resetMapBuildingQuantities();
        ObjectsLayer objectsLayer = getObjectsLayer();
        ArrayList<Building> buildings = objectsLayer.factionsManager.getBuildings(faction);
        Building building;
        for (int i = 0; i < buildings.size(); i++) {
            building = buildings.get(i);
            mapBuildingQuantities.put(
                    building.type,
                    mapBuildingQuantities.get(building.type) + 1
            );
            switch (building.type) {
                case house:
                    houses++;
                    break;
                case fisherman_hut:
                case quarry:
                case sawmill:
                case farm:
                    extractors++;
                    processExtractor(building);
                    break;
                case factory:
                    factories++;
                    processFactory(building);
                    break;
                // There is no break here, so a storage is counted and then handled like the core:
                // both add their inventory amounts and their buffered items to storedMinerals.
                case storage:
                    storages++;
                case core:
                    for (int amount : building.inventoryComponent.getMap().values()) {
                        storedMinerals += amount;
                    }
                    storedMinerals += building.bufferComponent.items.size();
                    break;
            }
        }
        // Allows 27 per storage plus a base 27; for example 2 storages give 81.
        overallStorageCapacity = (1 + storages) * 27;
    }
}
