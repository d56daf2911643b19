/*
 * Checks how a running sandbox match is won or lost and how the speed setting drives its
 * simulation. finishAfterTheEndingPhase unpauses the game and applies the FinishManager twice. The
 * first apply enters the ending phase, and the second, after targetTime is zeroed, opens the
 * results scene. The first test toggles the rival's alive flag and a decoded goal to probe
 * areWinningConditionsSatisfied, then checks the result messages. The second counts match seconds
 * over 120 controller moves at each speed, then walks the play and fast forward buttons and the
 * menus that pause the match.
 */
package yio.tro.meow.game.general;

import org.junit.jupiter.api.Test;

import yio.tro.meow.PlayingMatchTest;
import yio.tro.meow.SettingsManager;
import yio.tro.meow.game.general.city.CityData;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.menu.scenes.gameplay.SceneSimulationResults;

import static org.junit.jupiter.api.Assertions.*;

public class FinishAndSpeedTest extends PlayingMatchTest {

    void finishAfterTheEndingPhase(FinishManager finish) {
        game.setGamePaused(false); // the results wait while the game is paused
        finish.apply();
        assertTrue(finish.isInEndingPhase());
        // With targetTime at zero the next apply ends the ending phase at once, so the results
        // open without waiting any frames.
        finish.targetTime = 0;
        finish.apply();
    }


    @Test
    void aMatchIsWonByItsGoalsOrByTheOpponentsBankruptcyAndLostByOwnBankruptcy() {
        loadSandbox(2);
        run(() -> {
            FinishManager finish = layer().finishManager;
            CityData rival = layer().factionsManager.getCityData(1);
            assertFalse(finish.areWinningConditionsSatisfied());
            rival.alive = false;
            assertTrue(finish.areWinningConditionsSatisfied());
            layer().goalsManager.decode("survive false 0 100 null,");
            assertFalse(finish.areWinningConditionsSatisfied()); // goals go first
            // Once the goal is completed the match is won even though the rival is alive again, so
            // bankruptcy is not needed when the goals are met.
            layer().goalsManager.goals.get(0).completed = true;
            rival.alive = true;
            assertTrue(finish.areWinningConditionsSatisfied());

            finishAfterTheEndingPhase(finish);
            assertTrue(Scenes.simulationResults.isCurrentlyVisible());
            assertTrue(finish.simulationResults.victory);
            assertEquals("Victory!", SceneSimulationResults.generateMessage(finish.simulationResults));
        });
        // In a fresh match, the human city's own bankruptcy ends the match as a defeat.
        loadSandbox(2);
        run(() -> {
            FinishManager finish = layer().finishManager;
            layer().factionsManager.getHumanCityData().alive = false;
            finishAfterTheEndingPhase(finish);
            assertTrue(Scenes.simulationResults.isCurrentlyVisible());
            assertFalse(finish.simulationResults.victory);
            assertEquals("Defeat", SceneSimulationResults.generateMessage(finish.simulationResults));

            // A campaign result built by hand: the message names the level when a level name is
            // set and drops the number when the name is empty.
            SimulationResults campaign = new SimulationResults();
            campaign.setGameMode(GameMode.campaign);
            campaign.victory = true;
            campaign.setLevelName("5");
            assertEquals("Level 5 completed!", SceneSimulationResults.generateMessage(campaign));
            campaign.setLevelName("");
            assertEquals("Level completed!", SceneSimulationResults.generateMessage(campaign));
        });
        // A one-faction sandbox with no goals is not counted as won.
        loadSandbox(1);
        run(() -> assertFalse(layer().finishManager.areWinningConditionsSatisfied()));
    }


    int secondsIn120Frames(int speed) {
        game.gameController.speedManager.setCurrentSpeed(speed);
        // Resetting the count-down starts each measurement at the same point of the counting
        // cycle, so the three results can be compared.
        layer().repeatCountTime.resetCountDown();
        int time = layer().timeSinceMatchStarted;
        for (int i = 0; i < 120; i++) game.gameController.move();
        return layer().timeSinceMatchStarted - time;
    }


    @Test
    void speedSetsTheStepsOfAFrameAndMenusPauseIt() {
        loadSandbox(2);
        run(() -> {
            SpeedManager speed = game.gameController.speedManager;
            // 120 frames count 0 seconds at speed 0, 2 at speed 1 and 4 at speed 2, so speed 2
            // runs twice the logic steps of speed 1 in each frame.
            assertEquals(0, secondsIn120Frames(0));
            assertEquals(2, secondsIn120Frames(1));
            assertEquals(4, secondsIn120Frames(2));

            // The buttons cycle: fast forward turns 1 into 2 and 2 back into 1, and play turns 1
            // into 0. From 0, fast forward jumps straight to 2, and play at 2 drops to 1.
            speed.setCurrentSpeed(1);
            speed.onFastForwardButtonClicked();
            assertEquals(2, speed.currentSpeed);
            speed.onFastForwardButtonClicked();
            assertEquals(1, speed.currentSpeed);
            speed.onPlayButtonClicked();
            assertEquals(0, speed.currentSpeed);
            speed.onFastForwardButtonClicked();
            assertEquals(2, speed.currentSpeed);
            speed.onPlayButtonClicked();
            assertEquals(1, speed.currentSpeed);
            // Two play taps from speed 1 go to 0 and back to 1.
            speed.onPlayButtonClicked();
            speed.onPlayButtonClicked();
            assertEquals(1, speed.currentSpeed);

            // The goals scene pauses whatever speed it finds, and its destroy brings that speed
            // back.
            speed.setCurrentSpeed(2);
            Scenes.goals.create();
            assertEquals(0, speed.currentSpeed);
            Scenes.goals.destroy();
            assertEquals(2, speed.currentSpeed);
            // With pauseInEconomicsMenu off, the economics menu lowers speed 2 to 1 instead of
            // stopping the match. With it on, the menu stops the match, and closing it gives back
            // speed 2.
            SettingsManager.getInstance().pauseInEconomicsMenu = false;
            Scenes.economicsMenu.create();
            assertEquals(1, speed.currentSpeed);
            Scenes.economicsMenu.destroy();
            SettingsManager.getInstance().pauseInEconomicsMenu = true;
            Scenes.economicsMenu.create();
            assertEquals(0, speed.currentSpeed);
            Scenes.economicsMenu.destroy();
            assertEquals(2, speed.currentSpeed);
        });
    }
}
