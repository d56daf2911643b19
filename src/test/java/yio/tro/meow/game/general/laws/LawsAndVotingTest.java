/*
 * Checks VotingManager and LawsManager directly in sandboxes, without the interface. Helpers build
 * a Law with a new id, read a faction's money, end the running countdown at once, and call
 * moveVisually until no bids remain. The tests cover the bids of a vote and its winner, which laws
 * can be proposed, the effects of passed laws and of their repeal, and saving and loading both
 * managers. Several law effects live in static fields of LawsManager, which the tests read and
 * reset directly.
 */
package yio.tro.meow.game.general.laws;

import org.junit.jupiter.api.Test;

import yio.tro.meow.PlayingMatchTest;
import yio.tro.meow.game.general.city.CityData;
import yio.tro.meow.game.general.city.MineralType;

import static org.junit.jupiter.api.Assertions.*;

public class LawsAndVotingTest extends PlayingMatchTest {

    Law law(LawType type) {
        Law law = new Law();
        law.type = type;
        // The id comes from getIdForNewLaw; a repeal refers to a law through this id in
        // paramPreviousLawId.
        law.id = layer().lawsManager.getIdForNewLaw();
        return law;
    }


    int money(int faction) {
        return layer().factionsManager.getCityData(faction).money;
    }


    /**
     * Ends the running countdown (the pause, or the vote) at once.
     */
    void endCountdown(VotingManager voting) {
        // With one second left, onSecondPassed ends the countdown: called in the pause it starts a
        // vote with VOTING_TIME left, and called during a vote it ends it and starts
        // PAUSE_BETWEEN_VOTES.
        voting.setTimeLeft(1);
        voting.onSecondPassed();
    }


    void waitForPass(VotingManager voting) {
        // The loop is capped at 1000 calls; it stops early once the winner has passed and no bids
        // remain.
        for (int i = 0; i < 1000 && voting.countBids() > 0; i++) voting.moveVisually();
    }


    @Test
    void aVoteTakesThreeBidsAndPassesTheHighestWhichItsCityPays() {
        loadSandbox(3);
        run(() -> {
            VotingManager voting = layer().votingManager;
            // With no political engagement no mob blocks the winner; the second part of the test
            // sets 100 and the mob law passes instead.
            layer().populationManager.politicalEngagement = 0;
            endCountdown(voting);
            assertTrue(voting.active);
            assertEquals(VotingManager.VOTING_TIME, voting.timeLeft);

            // Four laws are added but only three bids are kept: faction 1's second law is refused,
            // one bid per faction.
            voting.add(law(LawType.clear_reputation), 1);
            voting.add(law(LawType.veto), 0);
            voting.add(law(LawType.print_money), 2);
            voting.add(law(LawType.forgive_debts), 1);
            assertEquals(3, voting.countBids());
            assertEquals(1, voting.detectWinner().faction); // a tie goes to the first bid
            // A raise lifts faction 0's bid to between 500 and 524, above the tied first bids.
            voting.raise(0);
            assertEquals(0, voting.detectWinner().faction);
            assertTrue(voting.getBidByFaction(0).price >= 500 && voting.getBidByFaction(0).price < 525);
            // Against a bid of 12345 the raise lands on exactly 13000.
            voting.getBidByFaction(2).price = 12345;
            voting.raise(0);
            assertEquals(13000, voting.getBidByFaction(0).price); // a big lead is rounded up

            int before = money(0);
            // Ending the vote leaves only the winning bid during the pause, and only faction 0
            // pays, 13000; print_money from faction 2 does not pass.
            endCountdown(voting);
            assertFalse(voting.active);
            assertEquals(VotingManager.PAUSE_BETWEEN_VOTES, voting.timeLeft);
            assertEquals(1, voting.countBids());
            waitForPass(voting);
            assertTrue(layer().lawsManager.isPassed(LawType.veto));
            assertFalse(layer().lawsManager.isPassed(LawType.print_money));
            assertEquals(before - 13000, money(0));

            // an angry mob blocks the winner, and nobody pays
            layer().populationManager.politicalEngagement = 100;
            // This call starts a new vote, the next one ends it; faction 2's money must not change
            // when the mob blocks its law.
            endCountdown(voting);
            voting.add(law(LawType.print_money), 2);
            voting.raise(2);
            before = money(2);
            endCountdown(voting);
            waitForPass(voting);
            assertTrue(layer().lawsManager.isPassed(LawType.blocked_by_mob));
            assertFalse(layer().lawsManager.isPassed(LawType.print_money));
            assertEquals(before, money(2));
        });
    }


    @Test
    void whatCanBeVoted() {
        loadSandbox(2);
        run(() -> {
            VotingManager voting = layer().votingManager;
            LawsManager laws = layer().lawsManager;
            // Repeal cannot be proposed with nothing passed and becomes possible after the passes
            // below; monopoly cannot be proposed at all here.
            assertFalse(voting.canBeVoted(law(LawType.cancel_previous_law)));
            assertFalse(voting.canBeVoted(law(LawType.monopoly)));
            assertFalse(voting.canBeVoted(law(LawType.establish_labor_unions))); // not before 420 s

            voting.add(law(LawType.introduce_censorship), 1);
            voting.add(law(LawType.print_money), 1);
            // A law already bid on cannot be proposed again, while print_money stays open because
            // faction 1's second add was refused.
            assertFalse(voting.canBeVoted(law(LawType.introduce_censorship)));
            assertTrue(voting.canBeVoted(law(LawType.print_money)));
            // Declaring a mineral bad is compared by its mineral: a second wool law is refused and
            // a fish law is allowed.
            Law wool = law(LawType.declare_resource_bad);
            wool.paramBadMineralType = MineralType.wool;
            voting.add(wool, 0);
            Law sameWool = law(LawType.declare_resource_bad);
            sameWool.paramBadMineralType = MineralType.wool;
            Law fish = law(LawType.declare_resource_bad);
            fish.paramBadMineralType = MineralType.fish;
            assertFalse(voting.canBeVoted(sameWool));
            assertTrue(voting.canBeVoted(fish));

            // Passed laws, including the fish one, cannot be proposed again.
            laws.pass(law(LawType.double_newspaper));
            laws.pass(fish);
            assertFalse(voting.canBeVoted(law(LawType.double_newspaper)));
            assertFalse(voting.canBeVoted(fish));
            assertTrue(voting.canBeVoted(law(LawType.cancel_previous_law)));
        });
    }


    @Test
    void lawsSetTheirEffectsAndRepealingThemTakesThoseBack() {
        loadSandbox(2);
        run(() -> {
            LawsManager laws = layer().lawsManager;
            for (LawType type : new LawType[]{LawType.introduce_censorship, LawType.ban_newspaper,
                    LawType.subsidize_fisheries, LawType.subsidize_iron_mining, LawType.prohibit_wool_production,
                    LawType.establish_labor_unions, LawType.clothes_grow_on_trees, LawType.raise_salaries,
                    LawType.improve_living_conditions, LawType.deteriorate_living_conditions}) {
                // For each cancelable law, passing sets its flag and the repeal clears it; the
                // repeal itself is not kept either, since passedLaws ends empty. Repealing raised
                // salaries adds 20 annoyance, capped at 100, so 90 becomes 100.
                assertTrue(LawsManager.canBeCanceled(type), "" + type);
                Law law = law(type);
                laws.pass(law);
                assertTrue(flag(type), "" + type);
                CityData city = layer().factionsManager.getHumanCityData();
                float annoyance = city.annoyance;
                Law repeal = law(LawType.cancel_previous_law);
                repeal.paramPreviousLawId = law.id;
                laws.pass(repeal);
                assertFalse(flag(type), "" + type);
                assertEquals(0, laws.passedLaws.size());
                if (type == LawType.raise_salaries) assertEquals(Math.min(100, annoyance + 20), city.annoyance);
            }

            Law bad = law(LawType.declare_resource_bad);
            bad.paramBadMineralType = MineralType.cloth;
            float demand = layer().demandManager.getDemand(MineralType.cloth);
            laws.pass(bad);
            // Declaring cloth bad lowers its demand by 0.3 and the repeal gives it back exactly.
            assertEquals(demand - 0.3f, layer().demandManager.getDemand(MineralType.cloth), 0.001);
            Law repeal = law(LawType.cancel_previous_law);
            repeal.paramPreviousLawId = bad.id;
            laws.pass(repeal);
            assertEquals(demand, layer().demandManager.getDemand(MineralType.cloth), 0.001);

            // None of these laws can be canceled.
            for (LawType type : new LawType[]{LawType.cancel_previous_law, LawType.rename_city, LawType.veto,
                    LawType.clear_reputation, LawType.print_money, LawType.announce_holiday, LawType.forgive_debts,
                    LawType.blocked_by_mob, LawType.double_stock_prices, LawType.monopoly, LawType.enlightenment}) {
                assertFalse(LawsManager.canBeCanceled(type), "" + type);
            }
        });
    }


    /**
     * Maps a cancelable law type to the field it sets; some are static on LawsManager and the
     * living-conditions ones belong to the instance. The default case serves
     * deteriorate_living_conditions.
     */
    boolean flag(LawType type) {
        LawsManager laws = layer().lawsManager;
        switch (type) {
            case introduce_censorship: return LawsManager.censorship;
            case ban_newspaper: return LawsManager.newspaperBanned;
            case subsidize_fisheries: return LawsManager.subsidizeFisheries;
            case subsidize_iron_mining: return LawsManager.subsidizeIronMining;
            case prohibit_wool_production: return LawsManager.woolProductionProhibited;
            case establish_labor_unions: return LawsManager.laborUnions;
            case clothes_grow_on_trees: return LawsManager.clothOnTrees;
            case raise_salaries: return LawsManager.salariesRaised;
            case improve_living_conditions: return laws.livingConditionsImproved;
            default: return laws.livingConditionsDeteriorated;
        }
    }


    @Test
    void lawsAndTheVoteAreSavedAndLoaded() {
        loadSandbox(2);
        run(() -> {
            LawsManager laws = layer().lawsManager;
            VotingManager voting = layer().votingManager;
            int money = money(0);
            Law print = law(LawType.print_money);
            laws.pass(print);
            laws.pass(law(LawType.introduce_censorship));
            // print_money adds 200000 to faction 0 and sets moneyPrinted.
            assertEquals(money + 200000, money(0));
            endCountdown(voting);
            voting.add(law(LawType.veto), 1);
            voting.raise(1);
            String savedLaws = laws.encode();
            String savedVote = voting.encode();

            laws.passedLaws.clear();
            // The effects are reset by hand so decode has to restore them; money stays at the
            // raised sum, and ids for new laws continue 10 above the highest decoded id.
            LawsManager.censorship = false;
            LawsManager.moneyPrinted = 0;
            laws.decode(savedLaws);
            assertTrue(LawsManager.censorship);
            assertEquals(1, LawsManager.moneyPrinted);
            assertEquals(money + 200000, money(0)); // one-off effects are not repeated
            assertEquals(laws.getMaxId() + 10, laws.getIdForNewLaw());

            // A save with no bids leaves the vote empty, so the values checked after the next
            // decode come from savedVote.
            voting.decode("null,null,null,@5@false");
            assertEquals(0, voting.countBids());
            voting.decode(savedVote);
            assertTrue(voting.active);
            // The loaded vote is running with the full time and faction 1's veto bid at 500.
            assertEquals(VotingManager.VOTING_TIME, voting.timeLeft);
            assertEquals(LawType.veto, voting.getBidByFaction(1).law.type);
            assertEquals(500, voting.getBidByFaction(1).price);

            // a vote saved in the pause before its winner passes still passes it once loaded
            layer().populationManager.politicalEngagement = 0;
            // Ending the vote puts it in the pause with the winner waiting; a new VotingManager
            // loaded from this state still passes veto.
            endCountdown(voting);
            VotingManager loaded = new VotingManager(layer());
            loaded.decode(voting.encode());
            waitForPass(loaded);
            assertTrue(laws.isPassed(LawType.veto));
        });
    }
}
