package yio.tro.meow;

import com.badlogic.gdx.Input;

import java.util.function.Supplier;

import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.elements.AnnounceViewElement;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.button.ButtonYio;
import yio.tro.meow.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.meow.menu.elements.customizable_list.AbstractSingleLineItem;
import yio.tro.meow.menu.elements.customizable_list.BigTextItem;
import yio.tro.meow.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.meow.menu.scenes.SceneYio;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.RenderableTextYio;

import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Steps of a player in the menus: wait for a screen, press what it shows, read its text.
 */
public abstract class MenuJobTest extends GameTest {

    /**
     * The main menu, fully in, with the tutorial offer already seen (the first press of play
     * would start it).
     */
    protected void startOnMainMenu() {
        run(() -> OneTimeInfo.getInstance().tutorial = true);
        waitFor(() -> Scenes.mainMenu);
    }


    /**
     * Waits until the scene is open and all its elements came in. Scenes are built anew when the
     * language changes, so the scene is given by a supplier.
     */
    protected void waitFor(Supplier<SceneYio> scene) {
        waitUntil("scene " + scene.get(), () -> {
            if (!scene.get().isCurrentlyVisible()) return false;
            for (InterfaceElement<?> element : game.menuControllerYio.getInterfaceElements()) {
                if (element.sceneOwner != scene.get() || !element.getFactor().isInAppearState()) continue;
                if (element.getFactor().getProgress() < 1) return false;
            }
            return true;
        });
    }


    protected void pressItem(AbstractCustomListItem item) {
        run(() -> item.customizableListYio.scrollToItem(item));
        frames(2);
        tapCentre(item.viewPosition);
    }


    /**
     * The visible button that shows the text of this language key.
     */
    protected ButtonYio buttonWithText(String key) {
        String text = LanguagesManager.getInstance().getString(key);
        ButtonYio[] found = new ButtonYio[1];
        waitUntil("a button " + key, () -> {
            for (InterfaceElement<?> element : game.menuControllerYio.getInterfaceElements()) {
                if (!(element instanceof ButtonYio) || !element.isVisible()) continue;
                for (RenderableTextYio line : ((ButtonYio) element).getTextList()) {
                    if (text.equals(line.string)) found[0] = (ButtonYio) element;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }


    protected void back() {
        key(Input.Keys.BACK);
    }


    /**
     * All text that visible elements show, lines joined by spaces.
     */
    protected String screenText() {
        StringBuilder builder = new StringBuilder();
        run(() -> {
            for (InterfaceElement<?> element : game.menuControllerYio.getInterfaceElements()) {
                if (!element.isVisible()) continue;
                if (element instanceof ButtonYio) append(builder, ((ButtonYio) element).getTextList());
                if (element instanceof AnnounceViewElement) append(builder, ((AnnounceViewElement) element).textLines);
                if (!(element instanceof CustomizableListYio)) continue;
                for (AbstractCustomListItem item : ((CustomizableListYio) element).items) {
                    if (item instanceof BigTextItem) append(builder, ((BigTextItem) item).visualTextContainer.viewList);
                    if (item instanceof AbstractSingleLineItem) builder.append(((AbstractSingleLineItem) item).title.string).append(' ');
                }
            }
        });
        return builder.toString().replaceAll("\\s+", " ");
    }


    private static void append(StringBuilder builder, Iterable<RenderableTextYio> lines) {
        for (RenderableTextYio line : lines) {
            builder.append(line.string).append(' ');
        }
    }


    /**
     * The screen shows the start of the text that this language key gives.
     */
    protected void assertShows(String key) {
        String text = LanguagesManager.getInstance().getString(key).replace("#", " ").replaceAll("\\s+", " ").trim();
        assertNotEquals(key, text, "the language has no text for " + key);
        String start = text.substring(0, Math.min(24, text.length()));
        String screen = screenText();
        assertTrue(screen.contains(start), "the screen does not show " + key + ": " + screen);
    }
}
