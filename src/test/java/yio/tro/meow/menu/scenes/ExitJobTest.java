/*
 * Checks that the back key on the main menu and a tap on its exit button each stop the headless
 * game loop. assertStops reads the private mainLoopThread field of HeadlessApplication by
 * reflection and waits up to 60 seconds for that thread to end.
 */
package yio.tro.meow.menu.scenes;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.headless.HeadlessApplication;

import org.junit.jupiter.api.Test;

import java.lang.reflect.Field;

import yio.tro.meow.MenuJobTest;
import yio.tro.meow.stuff.RectangleYio;

import static org.junit.jupiter.api.Assertions.assertFalse;

public class ExitJobTest extends MenuJobTest {

    @Test
    void theBackKeyAndTheExitButtonCloseTheGame() throws Exception {
        startOnMainMenu();
        run(() -> game.keyDown(Input.Keys.BACK));
        assertStops();

        // The loop has stopped, so a restart gives a running game for the second case.
        restart();
        startOnMainMenu();
        // A tap with no frames after it: once the game stops, no frame runs.
        RectangleYio button = Scenes.mainMenu.exitButton.getViewPosition();
        int x = (int) (button.x + button.width / 2);
        // Touch coordinates count y down from the top and view positions count up from the bottom,
        // so the centre's y is flipped against HEIGHT.
        int y = (int) (HEIGHT - button.y - button.height / 2);
        run(() -> {
            game.touchDown(x, y, 0, 0);
            game.touchUp(x, y, 0, 0);
        });
        assertStops();
    }


    private void assertStops() throws Exception {
        Field field = HeadlessApplication.class.getDeclaredField("mainLoopThread");
        field.setAccessible(true);
        Thread loop = (Thread) field.get(application);
        loop.join(60000);
        assertFalse(loop.isAlive(), "the game still runs");
    }
}
