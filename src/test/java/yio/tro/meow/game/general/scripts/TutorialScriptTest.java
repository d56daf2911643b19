/*
 * Drives the game from the main menu as a player would, and checks the tutorial that the first
 * press on play starts. The tutorial runs on campaign level 0 and shows messages that hold the
 * script queue until dismissed, then hints that wait for a button. The second test restarts the
 * game and expects play to lead to the choice of mode instead.
 */
package yio.tro.meow.game.general.scripts;

import org.junit.jupiter.api.Test;

import yio.tro.meow.GameTest;
import yio.tro.meow.game.general.GameMode;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.menu.elements.gameplay.HveIconType;
import yio.tro.meow.menu.scenes.Scenes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The tutorial that the first press on play runs, and the ScriptsManager queue it rests on.
 */
public class TutorialScriptTest extends GameTest {

    private ObjectsLayer layer() {
        return game.gameController.objectsLayer;
    }


    /**
     * Only valid while the head step is a condition; any other step fails the cast.
     */
    private SmCondition waitingCondition() {
        return (SmCondition) layer().scriptsManager.steps.get(0);
    }


    private void pressPlay() {
        // The tap waits until the play button has fully appeared.
        waitUntil("the main menu", () -> Scenes.mainMenu.playButton.getFactor().getProgress() == 1);
        tapCentre(Scenes.mainMenu.playButton.getViewPosition());
    }


    /**
     * Returns the number of steps left while the message was open.
     */
    private int dismissMessage() {
        // A one-element array lets the lambdas store the count.
        int[] steps = new int[1];
        waitUntil("a message", () -> Scenes.messageDialog.isCurrentlyVisible());
        run(() -> steps[0] = layer().scriptsManager.steps.size());
        // Thirty frames under the open message must consume no step.
        frames(30);
        run(() -> assertEquals(steps[0], layer().scriptsManager.steps.size(), "went on under a message"));
        tap(240, 100);
        // Closing can show the next message at once, so a shorter queue also counts as closed.
        waitUntil("the message closed", () -> !Scenes.messageDialog.isCurrentlyVisible()
                || layer().scriptsManager.steps.size() < steps[0]);
        return steps[0];
    }


    @Test
    void theFirstPlayRunsTheTutorialWithItsMessagesAndHints() {
        pressPlay();
        waitUntil("the tutorial", () -> Scenes.mechanicsOverlay.isCurrentlyVisible());
        run(() -> {
            assertEquals(GameMode.campaign, game.gameController.gameMode);
            assertEquals(0, layer().progressDataStorage.levelIndex);
        });
        // Arguments are evaluated left to right, so the second message sees one step fewer than
        // the first: each dismissal takes exactly one step.
        assertEquals(dismissMessage() - 1, dismissMessage());
        waitUntil("a hint", () -> Scenes.simulationOverlay.isHintCurrentlyVisible());
        run(() -> {
            assertFalse(layer().autoHousingManager.active);
            assertEquals("press_button", waitingCondition().hintKey);
            assertEquals(HveIconType.build, waitingCondition().iconType);
        });
        pressKey("build");
        waitUntil("the next hint", () -> waitingCondition().iconType == HveIconType.roads);
        run(() -> {
            // Creating a script while one runs leaves the waiting condition and the active state
            // as they were.
            layer().scriptsManager.create(99);
            assertEquals(HveIconType.roads, waitingCondition().iconType);
            assertTrue(layer().scriptsManager.isActive());
        });
    }


    @Test
    void onlyTheFirstPlayRunsTheTutorial() throws Exception {
        pressPlay();
        waitUntil("the loading", () -> Scenes.loading.isCurrentlyVisible());
        restart();
        pressPlay();
        waitUntil("the game modes", () -> Scenes.chooseGameMode.isCurrentlyVisible());
    }
}
