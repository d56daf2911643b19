/*
 * Drives a sandbox match through the screen as a player would, with taps on the speed buttons and
 * key presses. secondsCountedInAFewFrames measures whether the match advances at the current
 * speed. The test then adds two goals and opens and closes the goals screen through the info
 * button beside the money view. It fast-forwards until both goals are done and follows the results
 * screen to its statistics and on to the next skirmish setup.
 */
package yio.tro.meow.game.general;

import com.badlogic.gdx.Input;

import org.junit.jupiter.api.Test;

import yio.tro.meow.PlayingMatchTest;
import yio.tro.meow.menu.elements.StatisticsButtonElement;
import yio.tro.meow.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.meow.menu.elements.customizable_list.GoalViewItem;
import yio.tro.meow.menu.elements.gameplay.SceButton;
import yio.tro.meow.menu.elements.gameplay.goals.GoalAlertsElement;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.RectangleYio;

import static org.junit.jupiter.api.Assertions.*;

public class TimeAndGoalsJobTest extends PlayingMatchTest {

    void tapSpeedButton(int index) {
        SceButton button = Scenes.mechanicsOverlay.speedControlsElement.buttons.get(index);
        tap(button.position.center.x, button.position.center.y);
    }


    /**
     * The next logic step of the match counts one second, so a few frames show whether the
     * simulation moves.
     */
    int secondsCountedInAFewFrames() {
        // A one-element array lets the lambdas passed to run write a value that the method reads
        // after they return, since captured locals must be effectively final.
        int[] time = new int[1];
        run(() -> {
            layer().repeatCountTime.setCountDown(1);
            time[0] = layer().timeSinceMatchStarted;
        });
        frames(2);
        run(() -> time[0] = layer().timeSinceMatchStarted - time[0]);
        return time[0];
    }


    @Test
    void speedControlsGoalsAndTheEndOfAMatch() {
        startSandbox(2);
        SpeedManager speed = game.gameController.speedManager;
        // Button 0 stops the match here, and button 1 cycles fast forward from 0 to 2 and then
        // from 2 to 1.
        tapSpeedButton(0);
        assertEquals(0, speed.currentSpeed);
        assertEquals(0, secondsCountedInAFewFrames());
        tapSpeedButton(1);
        assertEquals(2, speed.currentSpeed);
        tapSpeedButton(1);
        assertEquals(1, speed.currentSpeed);
        // At speed 1, a count-down of one step counts exactly one second within two frames.
        assertEquals(1, secondsCountedInAFewFrames());
        // Space stops the match when it runs at speed 1.
        key(Input.Keys.SPACE);
        assertEquals(0, speed.currentSpeed);

        // a match with goals: the human city already has a population, and it has to hold out
        run(() -> layer().goalsManager.decode("reach_population false 0 1 null,survive false 0 "
                + (layer().timeSinceMatchStarted + 3) + " null,"));
        pressKey("pause_menu");
        pressKey("resume");
        waitForOverlay();
        RectangleYio money = Scenes.mechanicsOverlay.moneyViewElement.getViewPosition();
        // The info button is looked up 0.04 screen widths right of the money view's right edge, at
        // its vertical middle.
        tap(money.x + money.width + 0.04f * WIDTH, money.y + money.height / 2); // the info button
        waitForScene(Scenes.goals);
        // Both decoded goals are listed, one item each.
        assertEquals(2, visible(CustomizableListYio.class).items.stream()
                .filter(item -> item instanceof GoalViewItem).count());
        tap(WIDTH / 2f, HEIGHT / 4f);
        waitUntil("goals closed", () -> !Scenes.goals.isCurrentlyVisible());
        // Closing the goals screen leaves speed 0, the speed the screen found when it opened.
        assertEquals(0, speed.currentSpeed);

        key(Input.Keys.O); // the fast forward key of the pc version
        // The population goal completes first, while the survive goal waits until three seconds
        // after the time it was decoded at.
        waitUntil("first goal", () -> layer().goalsManager.goals.get(0).completed);
        assertFalse(layer().goalsManager.goals.get(1).completed);
        waitUntil("its alert", () -> visible(GoalAlertsElement.class).items.size() > 0);
        waitForScene(Scenes.simulationResults);
        assertTrue(layer().goalsManager.areAllGoalsCompleted());

        tapCentre(visible(StatisticsButtonElement.class).getViewPosition());
        waitForScene(Scenes.simulationStatistics);
        // Back closes the statistics and returns to the results, where Enter moves on to a new
        // skirmish setup.
        key(Input.Keys.BACK);
        waitForSceneClosed(Scenes.simulationStatistics);
        assertTrue(Scenes.simulationResults.isCurrentlyVisible());
        key(Input.Keys.ENTER);
        waitUntil("next match setup", () -> Scenes.setupSkirmish.isCurrentlyVisible());
    }
}
