package yio.tro.meow;

import com.badlogic.gdx.Input;

import org.junit.jupiter.api.Test;

import yio.tro.meow.menu.elements.button.ButtonYio;
import yio.tro.meow.menu.scenes.Scenes;

import static org.junit.jupiter.api.Assertions.assertTrue;

public class StartTest extends MenuJobTest {

    @Test
    void startsOnTheMainMenuWhereEnterPressesPlay() {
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
}
