package yio.tro.meow;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Clipboard;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import yio.tro.meow.game.export.ExportManager;
import yio.tro.meow.game.export.ExportParameters;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.button.ButtonYio;
import yio.tro.meow.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.meow.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.meow.menu.scenes.SceneYio;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.AdditionalAnswers.delegatesTo;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.mockito.Mockito.withSettings;

/**
 * Steps of a player for the saves and editor tests, counted in frames so that a busy machine
 * does not make them fail: wait for what the screen shows, press what takes touches.
 */
public abstract class PlayerStepsTest extends GameTest {

    /**
     * The headless application has no clipboard (its getClipboard() gives null): after
     * useClipboard() this one stands in for the system's.
     */
    protected Clipboard clipboard = new Clipboard() {
        String contents;

        public boolean hasContents() {
            return contents != null && contents.length() > 0;
        }

        public String getContents() {
            return contents;
        }

        public void setContents(String contents) {
            this.contents = contents;
        }
    };


    protected void useClipboard() {
        run(() -> {
            Application application = Gdx.app;
            Gdx.app = mock(Application.class, withSettings().stubOnly().defaultAnswer(delegatesTo(application)));
            when(Gdx.app.getClipboard()).thenReturn(clipboard);
        });
    }


    protected void waitFor(String what, BooleanSupplier condition) {
        AtomicBoolean done = new AtomicBoolean();
        for (int i = 0; i < 300 && !done.get(); i++) run(() -> done.set(condition.getAsBoolean()));
        assertTrue(done.get(), "never happened: " + what);
    }


    /**
     * Presses the element as a quick touch in its middle, as soon as it takes touches, then lets
     * a button's reaction delay pass.
     */
    protected void press(String what, Predicate<InterfaceElement> test) {
        InterfaceElement[] found = new InterfaceElement[1];
        waitFor(what, () -> {
            for (InterfaceElement e : game.menuControllerYio.getInterfaceElements()) {
                if (e.isReadyToReceiveTouches() && test.test(e)) found[0] = e;
            }
            return found[0] != null;
        });
        run(() -> game.menuControllerYio.simulateClick(found[0]));
        frames(6);
    }


    protected void pressKey(String key) {
        press(key, e -> key.equals(e.getKey()));
    }


    /**
     * Presses the button that shows the text of this language key.
     */
    protected void pressText(String languageKey) {
        String text = LanguagesManager.getInstance().getString(languageKey);
        press(text, e -> e instanceof ButtonYio && ((ButtonYio) e).textContainers.size() > 0
                && ((ButtonYio) e).textContainers.get(0).textList.size() > 0
                && text.equals(((ButtonYio) e).textContainers.get(0).textList.get(0).string));
    }


    /**
     * Taps the item of the scene's list as soon as it is shown, in the frame its place is read.
     */
    protected void pressItem(SceneYio scene, String key) {
        waitFor("a list with " + key, () -> {
            CustomizableListYio list = list(scene);
            if (list == null || !list.isReadyToReceiveTouches()) return false;
            AbstractCustomListItem item = list.getItem(key);
            if (item == null || !item.isReadyToBeRendered() || !item.isCurrentlyVisible()) return false;
            int x = (int) (item.viewPosition.x + item.viewPosition.width / 2);
            int y = (int) (HEIGHT - item.viewPosition.y - item.viewPosition.height / 2);
            game.touchDown(x, y, 0, 0);
            game.touchUp(x, y, 0, 0);
            return true;
        });
        frames(6);
    }


    protected CustomizableListYio list(SceneYio scene) {
        for (InterfaceElement e : game.menuControllerYio.getInterfaceElements()) {
            if (e.sceneOwner == scene && e instanceof CustomizableListYio) return (CustomizableListYio) e;
        }
        return null;
    }


    /**
     * The level code of the running match, as a save or an export writes it.
     */
    protected String code() {
        ExportParameters parameters = new ExportParameters();
        parameters.setObjectsLayer(game.gameController.objectsLayer);
        parameters.setCameraController(game.gameController.cameraController);
        return new ExportManager().apply(parameters);
    }
}
