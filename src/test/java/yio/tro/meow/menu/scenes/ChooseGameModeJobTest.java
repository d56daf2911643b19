/*
 * Presses each of the five entries of the mode choice in turn, goes back from each screen, and
 * finally goes back from the mode choice to the main menu. The entries' order in tempList matches
 * the screens list.
 */
package yio.tro.meow.menu.scenes;

import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.function.Supplier;

import yio.tro.meow.MenuJobTest;

public class ChooseGameModeJobTest extends MenuJobTest {

    @Test
    void everyModeOpensItsScreenAndBackReturns() {
        startOnMainMenu();
        List<Supplier<SceneYio>> screens = List.of(() -> Scenes.setupSkirmish, () -> Scenes.calendar,
                () -> Scenes.miniGame, () -> Scenes.campaign, () -> Scenes.loadFromSlot);
        for (int i = 0; i < screens.size(); i++) {
            // After the mini game the main menu is showing, so play reopens the mode choice.
            if (!Scenes.chooseGameMode.isCurrentlyVisible()) {
                press(Scenes.mainMenu.playButton);
                waitFor(() -> Scenes.chooseGameMode);
            }
            press(Scenes.chooseGameMode.tempList.get(i));
            waitFor(screens.get(i));
            back();
            // The mini game goes back to the main menu, the others to the choice of mode.
            waitFor(i == 2 ? () -> Scenes.mainMenu : () -> Scenes.chooseGameMode);
        }
        back();
        waitFor(() -> Scenes.mainMenu);
    }
}
