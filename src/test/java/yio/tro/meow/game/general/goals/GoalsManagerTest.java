/*
 * Checks GoalsManager in a two-faction sandbox. The first test draws goals 200 times from a seeded
 * Random and checks each draw for repeated types, types that must never be drawn and target
 * ranges, and records which types appear first. The second decodes a fixed list of six goals, then
 * alternates event calls and update while changing the human city's money and the rival's life,
 * and ends by saving and reloading the goals with encode and decode.
 */
package yio.tro.meow.game.general.goals;

import org.junit.jupiter.api.Test;

import java.util.EnumSet;
import java.util.Random;
import java.util.Set;

import yio.tro.meow.PlayingMatchTest;
import yio.tro.meow.game.general.city.CityData;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.game.general.laws.LawType;

import static org.junit.jupiter.api.Assertions.*;

public class GoalsManagerTest extends PlayingMatchTest {

    @Test
    void generatedGoalsDifferAndFitTheMatch() {
        loadSandbox(2);
        run(() -> {
            GoalsManager goals = layer().goalsManager;
            Set<GoalType> mainTypes = EnumSet.noneOf(GoalType.class);
            // A fixed seed makes the 200 draws the same on every run.
            Random random = new Random(1);
            for (int i = 0; i < 200; i++) {
                goals.generate(random, 4);
                mainTypes.add(goals.goals.get(0).type);
                Set<GoalType> types = EnumSet.noneOf(GoalType.class);
                for (Goal goal : goals.goals) {
                    assertTrue(types.add(goal.type), "twice: " + goal.type);
                    switch (goal.type) {
                        case get_into_debt:
                        case get_out_of_debt:
                        case learn_city_names:
                        case build_all_extractors:
                        case scout_favorite_food:
                            // fail throws, so these cases never fall through into the survive
                            // check below.
                            fail("drawn: " + goal.type);
                        case survive:
                            assertTrue(goal.target >= 300 && goal.target < 480, "" + goal.target);
                            break;
                        case pass_certain_law:
                            // The target of this goal is an index into LawType's values, and the
                            // drawn law must be one that GoalsManager accepts for it.
                            assertTrue(GoalsManager.isValidForPassCertainLaw(LawType.values()[goal.target]));
                            break;
                        case extract_minerals:
                            assertTrue(goal.target >= 120 && goal.target < 140);
                            break;
                    }
                }
            }
            // Across all draws the first goal is one of exactly these three types, and each of
            // them appears at least once.
            assertEquals(EnumSet.of(GoalType.bankrupt_opponents, GoalType.survive, GoalType.reach_population), mainTypes);
        });
    }


    @Test
    void goalsFollowTheMatchAndCompleteOnce() {
        loadSandbox(2);
        run(() -> {
            GoalsManager goals = layer().goalsManager;
            CityData human = layer().factionsManager.getHumanCityData();
            human.money = 1000;
            // Six goals are decoded, with extract_minerals tied to fish, replacing whatever the
            // sandbox had drawn.
            goals.decode("accumulate_money false 0 5000 null,pass_laws false 0 1 null,"
                    + "get_into_debt false 0 0 null,get_out_of_debt false 0 0 null,"
                    + "extract_minerals false 0 1 fish,bankrupt_opponents false 0 0 null,");
            goals.update();
            // After update the money goal shows the human city's current money, 1000.
            assertEquals(1000, goals.getGoal(GoalType.accumulate_money).currentValue);
            assertEquals(0, goals.countDeadOpponents());

            // A law and a fish credited to faction 1 and timber extracted by faction 0 leave the
            // law and mineral goals at 0; money of -10 completes get_into_debt but not yet
            // get_out_of_debt.
            goals.onLawPassed(1);
            goals.onMineralExtracted(0, MineralType.timber);
            goals.onMineralExtracted(1, MineralType.fish);
            human.money = -10;
            goals.update();
            assertEquals(0, goals.getGoal(GoalType.pass_laws).currentValue);
            assertEquals(0, goals.getGoal(GoalType.extract_minerals).currentValue);
            assertTrue(goals.getGoal(GoalType.get_into_debt).completed);
            assertFalse(goals.getGoal(GoalType.get_out_of_debt).completed);

            // Now faction 0 passes a law and extracts fish, the rival city is dead and money
            // reaches 6000; after two updates all six goals are complete.
            goals.onLawPassed(0);
            goals.onMineralExtracted(0, MineralType.fish);
            layer().factionsManager.getCityData(1).alive = false;
            human.money = 6000;
            goals.update();
            goals.update();
            assertTrue(goals.areAllGoalsCompleted());
            human.money = 2000;
            goals.update();
            assertEquals(6000, goals.getGoal(GoalType.accumulate_money).currentValue); // no longer followed

            String saved = goals.encode();
            // Decoding "-" leaves no goals, so the reload that follows must restore all six, their
            // completion and the fish mineral.
            goals.decode("-");
            assertEquals(0, goals.goals.size());
            goals.decode(saved);
            assertEquals(6, goals.goals.size());
            assertTrue(goals.areAllGoalsCompleted());
            assertEquals(MineralType.fish, goals.getGoal(GoalType.extract_minerals).mineralType);
        });
    }
}
