package yio.tro.meow;

import org.junit.jupiter.api.Test;

import yio.tro.meow.menu.scenes.Scenes;

import static org.junit.jupiter.api.Assertions.assertTrue;

public class StartTest extends GameTest {

    @Test
    void startsOnTheMainMenu() {
        frames(30);
        run(() -> assertTrue(Scenes.mainMenu.isCurrentlyVisible()));
    }
}
