/*
 * Plays one round of the mini game opened from the mode choice. It waits for the round to light
 * up, taps once to leave the start and waits for the loss. It then checks for a positive high
 * score and expects back to reach the main menu. miniGame() returns the first MiniGameElement, or
 * null.
 */
package yio.tro.meow.menu.elements.gameplay.mini_game;

import org.junit.jupiter.api.Test;

import yio.tro.meow.GameTest;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.scenes.Scenes;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

public class MiniGameJobTest extends GameTest {

    private MiniGameElement miniGame() {
        for (InterfaceElement element : game.menuControllerYio.getInterfaceElements()) {
            if (element instanceof MiniGameElement) return (MiniGameElement) element;
        }
        return null;
    }


    @Test
    void aRoundIsPlayedAndBackLeadsToTheMainMenu() {
        run(() -> Scenes.chooseGameMode.create());
        pressKey("mini_game");
        waitUntil("a round", () -> miniGame().lightUpFactor.isInAppearState());
        run(() -> assertTrue(miniGame().protagonist.onStart));
        // One tap launches the protagonist off its start.
        tap(240, 200);
        run(() -> assertFalse(miniGame().protagonist.onStart));
        waitUntil("the round lost", () -> miniGame().resultView.appearFactor.isInAppearState());
        run(() -> assertTrue(miniGame().getHighScore() > 0));
        pressKey("back");
        waitUntil("the main menu", () -> Scenes.mainMenu.isCurrentlyVisible());
    }
}
