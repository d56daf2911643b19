/*
 * Drives the running game through its menus to pick English from the language list, then checks
 * two things. First, the main menu scene and the button font must be new objects. Second, after
 * restart() the choice "en_UK" must be readable both from the preferences under LocaleWorker.KEY
 * and from LanguagesManager. Each press is followed by a wait for the scene it should open before
 * that scene's elements are read.
 */
package yio.tro.meow.menu.scenes.options;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

import org.junit.jupiter.api.Test;

import yio.tro.meow.Fonts;
import yio.tro.meow.MenuJobTest;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.LocaleWorker;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.meow.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.meow.menu.scenes.SceneMainMenu;
import yio.tro.meow.menu.scenes.Scenes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

public class LanguageJobTest extends MenuJobTest {

    @Test
    void theChosenLanguageRebuildsTheMenusAndIsKeptAfterRestart() throws Exception {
        startOnMainMenu();
        // Both references are kept from before the change so that assertNotSame can tell whether
        // the scene and the font were replaced.
        SceneMainMenu oldMainMenu = Scenes.mainMenu;
        BitmapFont oldFont = Fonts.buttonFont;
        press(Scenes.mainMenu.settingsButton);
        waitFor(() -> Scenes.settings);
        press(buttonWithText("language"));
        waitFor(() -> Scenes.languages);
        assertTrue(screenText().contains("English"));
        // A one-element array lets the lambda given to run() hand the found item back out, since a
        // lambda can only capture effectively final locals.
        AbstractCustomListItem[] english = new AbstractCustomListItem[1];
        run(() -> {
            for (InterfaceElement<?> element : game.menuControllerYio.getInterfaceElements()) {
                // The visible customizable list on the languages scene is taken as the language
                // list; if none is found, the slot stays null and the assertNotNull below fails.
                if (element instanceof CustomizableListYio && element.isVisible()) {
                    english[0] = ((CustomizableListYio) element).getItem("en_UK");
                }
            }
        });
        assertNotNull(english[0]);
        pressItem(english[0]);
        waitFor(() -> Scenes.mainMenu);
        assertNotSame(oldMainMenu, Scenes.mainMenu, "the menus were not built anew");
        assertNotSame(oldFont, Fonts.buttonFont, "the fonts were not loaded again");

        restart();
        run(() -> {
            // Both reads happen inside run(), like every other game-state check here.
            assertEquals("en_UK", Gdx.app.getPreferences(LocaleWorker.PREFS).getString(LocaleWorker.KEY));
            assertEquals("en_UK", LanguagesManager.getInstance().getLanguage());
        });
    }
}
