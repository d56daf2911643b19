/*
 * Checks that an escape pressed in the same frame that opens settings leaves settings shown, and
 * that a later escape leads back to the main menu.
 */
package yio.tro.meow;

import com.badlogic.gdx.Input;

import org.junit.jupiter.api.Test;

import yio.tro.meow.menu.scenes.Scenes;

import static org.junit.jupiter.api.Assertions.assertTrue;

public class BackNavigationTest extends MenuJobTest {

    @Test
    void escapeGoesBackButNotWhileTheScreenStillComesIn() {
        startOnMainMenu();
        // Creation and the key share one run, so escape arrives before settings has had a single
        // frame to come in.
        run(() -> {
            Scenes.settings.create();
            game.keyDown(Input.Keys.ESCAPE);
        });
        frames(5);
        run(() -> assertTrue(Scenes.settings.isCurrentlyVisible()));
        waitFor(() -> Scenes.settings);
        key(Input.Keys.ESCAPE);
        waitFor(() -> Scenes.mainMenu);
    }
}
