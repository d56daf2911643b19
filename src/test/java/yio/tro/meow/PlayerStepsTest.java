package yio.tro.meow;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Clipboard;

import yio.tro.meow.game.export.ExportManager;
import yio.tro.meow.game.export.ExportParameters;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.meow.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.meow.menu.scenes.SceneYio;

import static org.mockito.AdditionalAnswers.delegatesTo;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.mockito.Mockito.withSettings;

/**
 * Steps of a player for the saves and editor tests: a clipboard, a tap on a list's item, the
 * level code of the running match.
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


    /**
     * Taps the item of the scene's list as soon as it is shown, in the frame its place is read.
     */
    protected void pressItem(SceneYio scene, String key) {
        waitUntil("a list with " + key, () -> {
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
