/*
 * Runs seeded skirmish matches through MatchRulesTest and inspects the AI workers directly. In the
 * contracts test, a hard three-faction match runs 300 ticks. Offers are then edited by hand, and
 * AiContractsWorker.apply is called after each refresh of the city report or statistics. A core
 * filled with iron shows how much performUnconditionalActions sells. The extractor test lets an
 * AI-only match play 3600 ticks, and the bankruptcy test moves timeSinceMatchStarted forward and
 * compares money 15 ticks later.
 */
package yio.tro.meow.game.general.ai;

import org.junit.jupiter.api.Test;

import yio.tro.meow.game.general.Difficulty;
import yio.tro.meow.game.general.MatchRulesTest;
import yio.tro.meow.game.general.city.BType;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.game.general.city.CityData;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.game.general.economics.Contract;
import yio.tro.meow.game.general.nature.ObstacleType;

import static org.junit.jupiter.api.Assertions.*;

/**
 * What the AI workers decide: which contracts a city takes, when it sells, where it extracts, and
 * the late-match bankruptcy of AI cities.
 */
public class AiRulesTest extends MatchRulesTest {

    /**
     * mapWorkers is looked up by faction index, so worker(1) is the AI worker of the second
     * faction.
     */
    AiFactionWorker worker(int faction) {
        return objectsLayer.aiManager.mapWorkers.get(faction);
    }


    /**
     * Returns the first untaken contract whose trash flag matches, skipping null slots, or null
     * when there is none.
     */
    Contract offer(boolean trash) {
        for (Contract contract : objectsLayer.contractsManager.contracts) {
            if (contract != null && !contract.taken && contract.trash == trash) return contract;
        }
        return null;
    }


    @Test
    void aCityTakesContractsItCanDeliverAndSellsWhenItsStoragesAreFull() {
        loadMatch(3, false, Difficulty.hard);
        ticks(300);
        run(() -> {
            AiFactionWorker worker = worker(1);
            AiContractsWorker contractsWorker = worker.contractsWorker;
            CityData city = objectsLayer.factionsManager.getCityData(1);
            Building core = objectsLayer.factionsManager.getCore(1);
            // In a match that is not AI-only, faction 0's worker stays inactive while faction 1's
            // worker acts.
            assertFalse(worker(0).active);
            assertTrue(worker.active);
            // At hard difficulty the ignore chance is zero, so none of the apply calls below is
            // skipped by chance; easy gives 0.4.
            assertEquals(0, contractsWorker.getContractIgnoreChance());

            Contract contract = offer(false);
            // A requirement of 1 and five units of remaining lifetime keep the offer open, so only
            // the city's stock and production decide.
            contract.reputationRequirement = 1;
            contract.lifeTimeLeft = 5;
            worker.problemsWorker.cityReport.update();
            // nothing in store and nothing produced: not taken
            contractsWorker.apply();
            assertFalse(contract.taken);
            // a reputation below the requirement, or a trash contract: not taken
            contract.reputationRequirement = city.reputation + 1;
            assertFalse(contractsWorker.shouldBeTaken(contract));
            contract.reputationRequirement = 1;
            assertFalse(contractsWorker.shouldBeTaken(offer(true)));
            // enough in store: taken
            for (int i = 0; i < contract.quantity; i++) core.inventoryComponent.add(contract.mineralType);
            objectsLayer.factionsManager.getStatistics(1).update();
            contractsWorker.apply();
            assertTrue(contract.taken);
            assertTrue(city.contracts.contains(contract));
            // but not a second contract of the same mineral
            Contract twin = offer(false);
            twin.mineralType = contract.mineralType;
            twin.quantity = 1;
            twin.reputationRequirement = 1;
            twin.lifeTimeLeft = 5;
            contractsWorker.apply();
            assertFalse(twin.taken);

            // a full storage is relieved: half of the most stored mineral is sold, but not one
            // the city has a contract for
            while (core.inventoryComponent.add(MineralType.iron)) ;
            worker.problemsWorker.cityReport.update();
            worker.performUnconditionalActions();
            assertEquals(contract.quantity, core.inventoryComponent.getQuantity(contract.mineralType));
            while (core.inventoryComponent.getQuantity(contract.mineralType) > 1) core.inventoryComponent.take(contract.mineralType);
            while (core.inventoryComponent.add(MineralType.iron)) ;
            int iron = core.inventoryComponent.getQuantity(MineralType.iron);
            worker.problemsWorker.cityReport.update();
            worker.performUnconditionalActions();
            // Half is sold with integer division: with 41 iron, 41 / 2 = 20 are sold and 21 stay.
            assertEquals(iron - iron / 2, core.inventoryComponent.getQuantity(MineralType.iron));
        });
        // the difficulty decides how often the pass is skipped
        loadMatch(3, false, Difficulty.easy);
        run(() -> assertEquals(0.4, worker(1).contractsWorker.getContractIgnoreChance()));
    }


    @Test
    void extractorsAreBuiltOnTheResourceTheCitiesReach() {
        loadMatch(3, true, Difficulty.hard);
        // 3600 ticks of AI-only play give the cities time to build extractors of several kinds.
        ticks(3600);
        run(() -> {
            long others = 0;
            for (Building building : objectsLayer.buildingsManager.buildings) {
                if (!building.isExtractor()) continue;
                // Farms are not counted here, so the assertion below fails when the cities built
                // only farms.
                if (building.type != BType.farm) others++;
                // Fisherman huts count above but skip the position check; BuildingRulesTest shows
                // that a hut's centre stands on the water.
                if (building.type == BType.fisherman_hut) continue;
                assertEquals(objectsLayer.naturalResourcesManager.detectBuildingType(building.position.center), building.type);
            }
            assertTrue(others > 0, "only farms");
        });
    }


    @Test
    void lateInTheMatchAiCitiesLoseHalfTheirMoneyBelowHardDifficulty() {
        int[] money = new int[2];
        loadMatch(2, false, Difficulty.normal);
        run(() -> {
            // 12 * 60 sets the match clock to 720 seconds.
            objectsLayer.timeSinceMatchStarted = 12 * 60;
            money[0] = objectsLayer.factionsManager.getCityData(0).money;
            money[1] = objectsLayer.factionsManager.getCityData(1).money;
        });
        ticks(15);
        run(() -> {
            // Faction 0's money stays within 100 of its value, while AI faction 1's money is
            // halved, give or take 100, over the 15 ticks.
            assertEquals(money[0], objectsLayer.factionsManager.getCityData(0).money, 100);
            assertEquals(money[1] / 2, objectsLayer.factionsManager.getCityData(1).money, 100);
        });
        loadMatch(2, false, Difficulty.hard);
        run(() -> {
            // At hard difficulty, even 60 * 60 = 3600 seconds in, the AI city's money is not
            // halved.
            objectsLayer.timeSinceMatchStarted = 60 * 60;
            money[1] = objectsLayer.factionsManager.getCityData(1).money;
        });
        ticks(15);
        run(() -> assertEquals(money[1], objectsLayer.factionsManager.getCityData(1).money, 100));
    }
}
