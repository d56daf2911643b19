/*
 * Checks the economy of a two-faction match through the MatchRulesTest helpers: loadMatch sets the
 * match up, the blocks given to run read and change objectsLayer, and ticks lets the match advance
 * between those blocks. One test asks PriceManager for construction, road, sale and maintenance
 * prices and compares them with fixed numbers. The other builds a storage, a farm and a factory
 * for faction 0, lets the city work for 3900 ticks, then checks stored wool and cloth, goal
 * progress, storage capacity and the sale of half the most stored mineral.
 */
package yio.tro.meow.game.general.city;

import org.junit.jupiter.api.Test;

import yio.tro.meow.game.general.Difficulty;
import yio.tro.meow.game.general.MatchRulesTest;
import yio.tro.meow.game.general.goals.Goal;
import yio.tro.meow.game.general.nature.ObstacleType;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Prices, production and storage, and the sale of minerals.
 */
public class EconomyRulesTest extends MatchRulesTest {

    @Test
    void pricesFollowTypeQuantityAndMatchTime() {
        loadMatch(2, false, Difficulty.normal);
        run(() -> {
            PriceManager prices = objectsLayer.priceManager;
            BuildingsManager buildingsManager = objectsLayer.buildingsManager;
            // Faction 0's core centre; spawned buildings and the later price checks are all for
            // faction 0 unless a call names faction 1.
            PointYio core = objectsLayer.factionsManager.getCore(0).position.center;

            // construction: a base price and a step for each building of the type already owned
            assertEquals(10, prices.getConstructionPrice(0, BType.house));
            assertEquals(25, prices.getConstructionPrice(0, BType.quarry));
            assertEquals(30, prices.getConstructionPrice(0, BType.factory));
            assertEquals(15, prices.getConstructionPrice(0, BType.storage));
            // One factory and one farm now count for faction 0, so the factory price goes from 30
            // to 41. Sawmill, with none owned, stays at 25, and faction 1's factory stays at 30,
            // so the count is kept per faction and per type.
            buildingsManager.spawnBuilding(BType.factory, 0, core, true);
            buildingsManager.spawnBuilding(BType.farm, 0, core, true);
            assertEquals(41, prices.getConstructionPrice(0, BType.factory));
            assertEquals(33, prices.getConstructionPrice(0, BType.farm));
            assertEquals(25, prices.getConstructionPrice(0, BType.sawmill));
            assertEquals(30, prices.getConstructionPrice(1, BType.factory));
            // The flag is turned back off at once so it cannot change the maintenance prices
            // checked below; with it on, a house costs 250 against the base of 10.
            prices.tutorialIncrease = true;
            assertEquals(250, prices.getConstructionPrice(1, BType.house));
            prices.tutorialIncrease = false;

            // roads and minerals
            assertEquals(1, prices.getRoadCost(RoadType.footpath));
            assertEquals(9, prices.getRoadCost(RoadType.normal));
            assertEquals(200, prices.getRoadCost(RoadType.bridge));
            // Sale prices come from a static method and take no faction, so every city sells a
            // mineral for the same amount.
            assertEquals(3, PriceManager.getSellPrice(MineralType.iron));
            assertEquals(5, PriceManager.getSellPrice(MineralType.furniture));

            // maintenance by type, growing with match time and faster after the kill switch
            objectsLayer.timeSinceMatchStarted = 100;
            assertEquals(50, prices.getMaintenanceCost(building(BType.factory)));
            assertEquals(22, prices.getMaintenanceCost(building(BType.house)));
            assertEquals(31, prices.getMaintenanceCost(building(BType.fisherman_hut)));
            assertEquals(34, prices.getMaintenanceCost(building(BType.storage)));
            assertEquals(0, prices.getMaintenanceCost(building(BType.core)));
            assertEquals(0, prices.getMaintenanceCost(building(BType.wasteland)));
            objectsLayer.timeSinceMatchStarted = 700;
            assertEquals(59 + 150, prices.getMaintenanceCost(building(BType.house)));
        });
    }


    /**
     * Gives getMaintenanceCost a building of the wanted type owned by faction 0, constructed
     * directly rather than placed on the map with spawnBuilding.
     */
    Building building(BType type) {
        Building building = new Building(objectsLayer.buildingsManager, type);
        building.faction = 0;
        return building;
    }


    @Test
    void aCityExtractsProducesStoresAndSells() {
        loadMatch(2, false, Difficulty.normal);
        // Index 0 holds the storage, 1 the farm and 2 the factory. An array is used because the
        // lambdas below can change its elements but not reassign a captured local.
        Building[] chain = new Building[3];
        run(() -> {
            BuildingsManager buildingsManager = objectsLayer.buildingsManager;
            PointYio core = objectsLayer.factionsManager.getCore(0).position.center;

            // a storage, a farm and a wool-to-cloth factory around the city hall
            PointYio site = new PointYio();
            site.setBy(core);
            // The storage and the factory are both requested at this one point, 0.15 screen widths
            // from the core at angle 0.
            site.relocateRadial(0.15 * GraphicsYio.width, 0);
            buildingsManager.onMultipleBuildingsRequested(0, 1, site, BType.storage);
            buildingsManager.onMultipleBuildingsRequested(0, 1, site, BType.factory);
            // findCell searches out from the core for a free cell where faction 0 may extract and
            // where the natural resources call picks a farm, so the farm request lands on a usable
            // spot.
            PointYio field = findCell(core, cell -> cell.type == ObstacleType.empty
                    && buildingsManager.isExtractionAllowed(0, cell.center)
                    && objectsLayer.naturalResourcesManager.detectBuildingType(cell.center) == BType.farm);
            buildingsManager.onMultipleBuildingsRequested(0, 1, field, BType.farm);
            // If faction 0 owns more than one building of a type, the last one in the list is
            // kept.
            for (Building building : buildingsManager.buildings) {
                if (building.faction != 0) continue;
                if (building.type == BType.storage) chain[0] = building;
                if (building.type == BType.farm) chain[1] = building;
                if (building.type == BType.factory) chain[2] = building;
            }
            assertNotNull(chain[0]);
            assertNotNull(chain[1]);
            assertNotNull(chain[2]);
            // The only goal is set to produce food, so the wool and cloth made during the ticks
            // must leave it untouched.
            objectsLayer.goalsManager.decode("produce_minerals false 0 1 food,");
        });
        // The factory's specialty is changed only after 900 ticks; it then has 3000 ticks to turn
        // the farm's wool into cloth before the storage is read.
        ticks(900);
        run(() -> chain[2].setSpecialty(3));
        ticks(3000);
        run(() -> {
            CityStatistics statistics = objectsLayer.factionsManager.getStatistics(0);
            // Statistics are refreshed before reading, because getStorageQuantity reports what the
            // last update gathered.
            statistics.update();
            assertTrue(statistics.getStorageQuantity(MineralType.wool) > 0, "wool");
            assertTrue(statistics.getStorageQuantity(MineralType.cloth) > 0, "cloth");

            // only the goal's own mineral counts towards it
            Goal goal = objectsLayer.goalsManager.goals.get(0);
            // After 3900 ticks of wool and cloth the goal is still at 0; one direct food
            // production then raises it to 1.
            assertEquals(0, goal.currentValue);
            chain[2].onMineralProduced(MineralType.food);
            assertEquals(1, goal.currentValue);

            // a storage holds 27
            Building storage = chain[0];
            while (storage.inventoryComponent.add(MineralType.iron)) ;
            assertEquals(InventoryComponent.STORAGE_CAPACITY, storage.getCurrentMineralsQuantity());

            // half of the most stored mineral is sold, rounded down, for its price
            statistics.update();
            MineralType most = statistics.getMaxStoredMineralType();
            int stored = statistics.getStorageQuantity(most);
            CityData city = objectsLayer.factionsManager.getCityData(0);
            int money = city.money;
            statistics.onSellHalfMineralsRequested();
            assertEquals(stored - stored / 2, statistics.getStorageQuantity(most));
            assertEquals(money + stored / 2 * PriceManager.getSellPrice(most), city.money);
        });
    }
}
