/*
 * Checks that the game starts on the main menu with its play, settings and exit buttons and its
 * logo. It also checks that Enter opens the game mode choice and that a tap from a second finger
 * still presses the settings button.
 */
package yio.tro.meow;

import com.badlogic.gdx.Input;

import org.junit.jupiter.api.Test;

import yio.tro.meow.menu.elements.button.ButtonYio;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.RectangleYio;

import static org.junit.jupiter.api.Assertions.assertTrue;

public class StartTest extends MenuJobTest {

    @Test
    void startsOnTheMainMenuWhereEnterPressesPlay() {
        // The tutorial is marked as seen, so Enter leads to the game mode choice instead of the
        // tutorial.
        startOnMainMenu();
        run(() -> {
            assertTrue(Scenes.mainMenu.playButton.isVisible());
            assertTrue(Scenes.mainMenu.settingsButton.isVisible());
            assertTrue(Scenes.mainMenu.exitButton.isVisible());
            // The logo: a picture that takes no touches.
            assertTrue(game.menuControllerYio.getInterfaceElements().stream().anyMatch(element -> element.isVisible()
                    && element instanceof ButtonYio && ((ButtonYio) element).customTexture != null && !element.isTouchable()));
        });
        key(Input.Keys.ENTER);
        waitFor(() -> Scenes.chooseGameMode);
    }


    @Test
    void aSecondFingerPressesAButtonToo() {
        startOnMainMenu();
        RectangleYio button = Scenes.mainMenu.settingsButton.getViewPosition();
        // Taps the centre of the settings button; the last argument, 1, picks the second finger,
        // as the test's name says.
        tap(button.x + button.width / 2, button.y + button.height / 2, 1);
        waitFor(() -> Scenes.settings);
    }
}
