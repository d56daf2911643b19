/*
 * Loads a seeded two-faction match and calls BuildingsManager directly, picking sites near faction
 * 0's core with findCell. The first test checks that the resource beside a land cell decides the
 * extractor type and that a fisherman hut needs water. It also checks where isExtractionAllowed
 * refuses. The second test requests storages and houses near the core and checks their count, cost
 * and placement, and the shout showing the total paid. It then requests a factory inside the other
 * city.
 */
package yio.tro.meow.game.general.city;

import org.junit.jupiter.api.Test;

import yio.tro.meow.game.general.Difficulty;
import yio.tro.meow.game.general.MatchRulesTest;
import yio.tro.meow.game.general.nature.ObstacleType;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;

import static org.junit.jupiter.api.Assertions.*;

/**
 * What BuildingsManager decides: which extractor a place gets, where extraction is allowed, and
 * where requested buildings go and what they cost.
 */
public class BuildingRulesTest extends MatchRulesTest {

    /**
     * Counts the buildings of one type that belong to one faction.
     */
    long count(int faction, BType type) {
        return objectsLayer.buildingsManager.buildings.stream().filter(b -> b.faction == faction && b.type == type).count();
    }


    @Test
    void extractorsFollowTheResourceAroundAndKeepTheirDistance() {
        loadMatch(2, false, Difficulty.normal);
        run(() -> {
            BuildingsManager buildingsManager = objectsLayer.buildingsManager;
            PointYio core = objectsLayer.factionsManager.getCore(0).position.center;

            // land next to forest, rock and water gives sawmills, quarries and fisherman huts
            for (ObstacleType resource : new ObstacleType[]{ObstacleType.forest, ObstacleType.rock, ObstacleType.water}) {
                // Each of forest, rock and water must have an empty cell with that resource type
                // somewhere in the level.
                PointYio land = findCell(core, cell -> cell.type == ObstacleType.empty
                        && objectsLayer.naturalResourcesManager.getResourceType(cell.center) == resource);
                assertNotNull(land, "no land by " + resource);
            }
            // This is the empty cell nearest the core that is detected as a sawmill site and where
            // faction 0 may extract.
            PointYio byForest = findCell(core, cell -> cell.type == ObstacleType.empty
                    && objectsLayer.naturalResourcesManager.detectBuildingType(cell.center) == BType.sawmill
                    && buildingsManager.isExtractionAllowed(0, cell.center));
            PointYio plain = findCell(core, cell -> cell.type == ObstacleType.empty
                    && objectsLayer.naturalResourcesManager.detectBuildingType(cell.center) == BType.farm);
            assertNotNull(byForest);

            // a fisherman hut needs water nearby; on plain land it is not built
            assertNull(buildingsManager.spawnBuilding(BType.fisherman_hut, 0, plain, false));
            PointYio byWater = findCell(core, cell -> cell.type == ObstacleType.empty
                    && objectsLayer.naturalResourcesManager.detectBuildingType(cell.center) == BType.fisherman_hut);
            // The hut is requested on the land cell beside the water, yet its centre ends up
            // inside the water matrix.
            Building hut = buildingsManager.spawnBuilding(BType.fisherman_hut, 0, byWater, true);
            assertNotNull(hut);
            assertTrue(objectsLayer.riversManager.waterMatrix.isInCollision(hut.position.center), "the hut stands on the water");

            // a sawmill blocks extraction within 0.4 screen widths of it, whatever comes next
            Building sawmill = buildingsManager.spawnBuilding(BType.sawmill, 0, byForest, true);
            assertTrue(buildingsManager.extractors.contains(sawmill));
            PointYio near = new PointYio();
            near.setBy(byForest);
            // A point 0.35 screen widths from the sawmill toward the core lies inside the 0.4
            // widths that the sawmill blocks.
            near.relocateRadial(0.35 * GraphicsYio.width, byForest.angleTo(core));
            assertFalse(buildingsManager.isExtractionAllowed(0, near));

            // out of the city's reach, or in another city's domain, extraction is refused
            PointYio far = new PointYio();
            far.setBy(core);
            // The point lies one screen width beyond the reach distance, on the side of the core
            // away from the sawmill site.
            far.relocateRadial(objectsLayer.reachManager.reachDistance + GraphicsYio.width, core.angleTo(byForest) + Math.PI);
            assertFalse(buildingsManager.isExtractionAllowed(0, far));
            PointYio otherCity = objectsLayer.factionsManager.getCore(1).position.center;
            // The other city's core is outside faction 0's domain, so neither construction nor
            // extraction is allowed there.
            assertFalse(objectsLayer.domainManager.isConstructionAllowed(0, otherCity));
            assertFalse(buildingsManager.isExtractionAllowed(0, otherCity));
        });
    }


    @Test
    void requestedBuildingsGoByTheRoadsAndCostMoreEachTime() {
        loadMatch(2, false, Difficulty.normal);
        run(() -> {
            BuildingsManager buildingsManager = objectsLayer.buildingsManager;
            CityData city = objectsLayer.factionsManager.getCityData(0);
            PointYio core = objectsLayer.factionsManager.getCore(0).position.center;
            PointYio site = new PointYio();
            site.setBy(core);
            // The site is 0.15 screen widths to the right of the core, at angle 0.
            site.relocateRadial(0.15 * GraphicsYio.width, 0);

            // storages: 15, then 35
            int money = city.money;
            buildingsManager.onMultipleBuildingsRequested(0, 1, site, BType.storage);
            buildingsManager.onMultipleBuildingsRequested(0, 1, site, BType.storage);
            assertEquals(2, count(0, BType.storage));
            assertEquals(15 + 35, money - city.money);

            // ten houses at 10 + 0.8 per house already owned
            money = city.money;
            buildingsManager.onMultipleBuildingsRequested(0, 10, site, BType.house);
            assertEquals(10, count(0, BType.house));
            // With no houses owned at the start, the price is 10 + 0.8 × n with the fraction
            // dropped. For example, n = 1 gives 10.8 → 10 and n = 6 gives 14.8 → 14, for a total
            // of 132. After ten houses the price is 10 + 8 = 18.
            assertEquals(10 + 10 + 11 + 12 + 13 + 14 + 14 + 15 + 16 + 17, money - city.money);
            assertEquals(18, objectsLayer.priceManager.getConstructionPrice(0, BType.house));
            for (Building house : buildingsManager.buildings) {
                if (house.isNot(BType.house)) continue;
                // Each house stands off the water and within half a screen width of the site,
                // allowing for its radius.
                assertFalse(objectsLayer.riversManager.waterMatrix.isInCollision(house.position.center));
                assertTrue(house.position.center.distanceTo(site) < 0.5 * GraphicsYio.width + house.position.radius);
            }
            // the shout above the site shows what was paid
            Shout shout = objectsLayer.shoutsManager.shouts.get(objectsLayer.shoutsManager.shouts.size() - 1);
            // The latest shout carries the 132 just paid for the houses, shown as a negative
            // amount.
            assertEquals(MoneySymbol.getInstance().wrap(-132), shout.title.string);

            // nothing is placed for the player inside another city
            money = city.money;
            long factories = count(0, BType.factory);
            // A factory requested at the other city's core is neither built nor paid for.
            buildingsManager.onMultipleBuildingsRequested(0, 1, objectsLayer.factionsManager.getCore(1).position.center, BType.factory);
            assertEquals(factories, count(0, BType.factory));
            assertEquals(money, city.money);
        });
    }
}
