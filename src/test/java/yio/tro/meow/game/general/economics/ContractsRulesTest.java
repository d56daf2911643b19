/*
 * Checks ContractsManager in a two-faction match. firstOffer picks the first usable contract from
 * the slots, faction 0 takes it, and the match runs for a set number of ticks. One test fills
 * faction 0's core with the goods the contract asks for and expects the award and more reputation.
 * The other delivers nothing and waits past the deadline for the fine and the loss of reputation.
 */
package yio.tro.meow.game.general.economics;

import org.junit.jupiter.api.Test;

import yio.tro.meow.game.general.Difficulty;
import yio.tro.meow.game.general.MatchRulesTest;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.game.general.city.CityData;

import static org.junit.jupiter.api.Assertions.*;

/**
 * What ContractsManager decides: the offer, delivery from the city's storages, the award on
 * completion and the fine on failure.
 */
public class ContractsRulesTest extends MatchRulesTest {

    /**
     * Returns the first contract in slot order that is neither taken nor trash, or null if every
     * slot is empty, taken or trash.
     */
    Contract firstOffer() {
        for (Contract contract : objectsLayer.contractsManager.contracts) {
            if (contract != null && !contract.taken && !contract.trash) return contract;
        }
        return null;
    }


    @Test
    void aDeliveredContractIsPaidAndRaisesReputation() {
        loadMatch(2, false, Difficulty.normal);
        Contract[] contract = new Contract[1];
        int[] before = new int[2];
        run(() -> {
            ContractsManager contractsManager = objectsLayer.contractsManager;
            // twelve slots, the last one a trash contract that anybody may take
            for (int i = 0; i < ContractsManager.SLOTS_QUANTITY; i++) {
                assertNotNull(contractsManager.contracts[i]);
                assertEquals(i, contractsManager.contracts[i].id);
                assertEquals(i == 11, contractsManager.contracts[i].trash);
            }
            assertEquals(1, contractsManager.contracts[11].reputationRequirement);

            contract[0] = firstOffer();
            CityData city = objectsLayer.factionsManager.getCityData(0);
            contractsManager.take(0, contract[0]);
            assertTrue(contract[0].taken);
            assertSame(city, contractsManager.getContractor(contract[0]));
            // Taking a contract starts its countdown at the full fulfillment time.
            assertEquals(contract[0].fulfillmentTime, contract[0].countDownTime);
            Building core = objectsLayer.factionsManager.getCore(0);
            // Exactly the contract's quantity of its mineral goes into the core, and the test then
            // expects the core to hold none of it after delivery.
            for (int i = 0; i < contract[0].quantity; i++) core.inventoryComponent.add(contract[0].mineralType);
            before[0] = city.money;
            before[1] = city.reputation;
        });
        // 65 ticks is a little more than the 60 the failure test counts for each unit of
        // fulfillment time.
        ticks(65);
        run(() -> {
            CityData city = objectsLayer.factionsManager.getCityData(0);
            assertTrue(contract[0].isCompleted());
            assertEquals(0, objectsLayer.factionsManager.getCore(0).inventoryComponent.getQuantity(contract[0].mineralType));
            assertEquals(before[0] + contract[0].award, city.money);
            assertEquals(before[1] + 10, city.reputation);
            assertFalse(city.contracts.contains(contract[0]));
            // The completed contract has left its slot, which now holds a different contract with
            // the same id position.
            assertNotSame(contract[0], objectsLayer.contractsManager.contracts[contract[0].id]);
        });
    }


    @Test
    void anUndeliveredContractFailsWithAFine() {
        loadMatch(2, false, Difficulty.normal);
        Contract[] contract = new Contract[1];
        int[] before = new int[2];
        run(() -> {
            contract[0] = firstOffer();
            objectsLayer.contractsManager.take(0, contract[0]);
            CityData city = objectsLayer.factionsManager.getCityData(0);
            before[0] = city.money;
            before[1] = city.reputation;
        });
        // The wait is the contract's whole fulfillment time plus two units, at 60 ticks each, so
        // the deadline has surely passed.
        ticks(60 * (contract[0].fulfillmentTime + 2));
        run(() -> {
            CityData city = objectsLayer.factionsManager.getCityData(0);
            assertTrue(contract[0].isFailed());
            assertFalse(city.contracts.contains(contract[0]));
            // The fine is 30 percent of the award, truncated: an award of 150 costs 45.
            assertEquals(before[0] - (int) (contract[0].award * 0.3), city.money);
            // The reputation loss is 2 plus one for every 50 of match time, capped at 10: at 200
            // it is 6, and from 400 on it stays 10.
            int change = -Math.min(10, 2 + objectsLayer.timeSinceMatchStarted / 50);
            assertEquals(before[1] + change, city.reputation);
        });
    }
}
