package yio.tro.meow;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.button.ButtonYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;

import static org.junit.jupiter.api.Assertions.fail;

/**
 * Steps of a player for the campaign, calendar and mini game tests: wait for what the screen
 * shows, press a button by its key.
 */
public abstract class PlayingGameTest extends GameTest {

    protected void waitUntil(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 60000;
        AtomicBoolean done = new AtomicBoolean();
        while (System.currentTimeMillis() < deadline) {
            run(() -> done.set(condition.getAsBoolean()));
            if (done.get()) return;
        }
        fail("never happened: " + what);
    }


    protected void tapCentre(RectangleYio rectangle) {
        tap(rectangle.x + rectangle.width / 2, rectangle.y + rectangle.height / 2);
    }


    private static boolean isNamed(InterfaceElement element, String name) {
        if (name.equals(element.getKey())) return true;
        if (!(element instanceof ButtonYio)) return false;
        for (RenderableTextYio line : ((ButtonYio) element).getTextList()) {
            if (name.equals(line.string)) return true;
        }
        return false;
    }


    /**
     * Waits for the visible element with this key or shown text to come in fully, taps it and lets
     * a button's reaction come.
     */
    protected void press(String key) {
        InterfaceElement[] found = new InterfaceElement[1];
        waitUntil("a button " + key, () -> {
            found[0] = null;
            for (InterfaceElement element : game.menuControllerYio.getInterfaceElements()) {
                if (!isNamed(element, key) || !element.isVisible()) continue;
                if (element.getFactor().getProgress() < 1) continue;
                found[0] = element;
            }
            return found[0] != null;
        });
        tapCentre(found[0].getViewPosition());
        frames(6);
    }
}
