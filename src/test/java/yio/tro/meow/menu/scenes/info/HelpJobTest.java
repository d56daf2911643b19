/*
 * Visits each of the fifteen help entries reached from settings and goes back, checking each
 * screen's text. These are the privacy policy, about the game (which returns to settings), special
 * thanks, eleven articles and the laws list. The test then opens the community screen with a
 * top-right tap and the pro-version screen by calling its create directly, returning to the main
 * menu each time. Scenes are awaited through suppliers, and lists are found among the visible
 * elements.
 */
package yio.tro.meow.menu.scenes.info;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.function.Supplier;

import yio.tro.meow.MenuJobTest;
import yio.tro.meow.game.general.laws.LawType;
import yio.tro.meow.menu.elements.CircleButtonYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.meow.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.meow.menu.scenes.SceneYio;
import yio.tro.meow.menu.scenes.Scenes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

public class HelpJobTest extends MenuJobTest {

    @Test
    void everyHelpAndInfoScreenShowsItsTextAndGoesBack() {
        startOnMainMenu();
        press(Scenes.mainMenu.settingsButton);
        openHelp();
        ArrayList<AbstractCustomListItem> entries = visibleList().items;
        // Entries 0 to 2 are fixed screens, 3 up to 13 are articles, and 14 is the laws list.
        assertEquals(15, entries.size());

        open(entries.get(0), () -> Scenes.privacyPolicy);
        assertTrue(screenText().contains("does not collect or store any personal data"));
        goBack(() -> Scenes.help);
        assertFalse(Scenes.privacyPolicy.isCurrentlyVisible());

        open(entries.get(1), () -> Scenes.aboutGame);
        assertShows("about_game_article");
        // On a computer, about the game opens from settings and goes back there.
        goBack(() -> Scenes.settings);
        // Because about the game returns to settings, help is reopened before the next entry.
        openHelp();

        open(entries.get(2), () -> Scenes.specialThanks);
        assertShows("special_thanks");
        goBack(() -> Scenes.help);

        // subList's end is exclusive, so entries 3 to 13 are visited, eleven articles.
        for (AbstractCustomListItem entry : entries.subList(3, 14)) {
            open(entry, () -> Scenes.article);
            // The expected text key is built from the open article's key, so each entry is checked
            // against its own article.
            assertShows("article_" + Scenes.article.key);
            goBack(() -> Scenes.help);
        }

        open(entries.get(14), () -> Scenes.laws);
        // The laws list must show two fewer entries than LawType has values.
        assertEquals(LawType.values().length - 2, visibleList().items.size());
        goBack(() -> Scenes.help);

        goBack(() -> Scenes.mainMenu);
        // The links button in the top right corner.
        tap(WIDTH - 20, HEIGHT - 15);
        waitFor(() -> Scenes.community);
        assertShows("about_community");
        goBack(() -> Scenes.mainMenu);

        // Only the campaign's "want more" card opens it, and no campaign shows that card now.
        run(() -> Scenes.aboutProVersion.create());
        waitFor(() -> Scenes.aboutProVersion);
        assertShows("about_pro_version");
        goBack(() -> Scenes.mainMenu);
        assertFalse(Scenes.aboutProVersion.isCurrentlyVisible());
    }


    /**
     * From settings, by its question mark: the help of a computer.
     */
    private void openHelp() {
        // Any circle button of settings whose key is not "back" is taken as the question mark; if
        // several match, the last one found wins.
        waitFor(() -> Scenes.settings);
        InterfaceElement<?>[] questionMark = new InterfaceElement<?>[1];
        // The search runs inside run(), and the element is passed out through a one-slot array
        // because a lambda cannot assign a local variable.
        run(() -> {
            for (InterfaceElement<?> element : game.menuControllerYio.getInterfaceElements()) {
                if (element.sceneOwner != Scenes.settings || !(element instanceof CircleButtonYio)) continue;
                if (!"back".equals(element.getKey())) questionMark[0] = element;
            }
        });
        press(questionMark[0]);
        waitFor(() -> Scenes.help);
    }


    private void open(AbstractCustomListItem entry, Supplier<SceneYio> scene) {
        pressItem(entry);
        waitFor(scene);
    }


    private void goBack(Supplier<SceneYio> scene) {
        back();
        waitFor(scene);
    }


    private CustomizableListYio visibleList() {
        CustomizableListYio[] list = new CustomizableListYio[1];
        // The last visible CustomizableListYio among all elements is returned, or null if none is
        // visible.
        run(() -> {
            for (InterfaceElement<?> element : game.menuControllerYio.getInterfaceElements()) {
                if (element instanceof CustomizableListYio && element.isVisible()) list[0] = (CustomizableListYio) element;
            }
        });
        return list[0];
    }
}
