package yio.tro.meow.menu.scenes;

import com.badlogic.gdx.Input;

import yio.tro.meow.SoundType;
import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.AnnounceViewElement;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.button.ButtonYio;

/**
 * A scene that opens over the others (a dialog, a panel, a gameplay overlay) instead of replacing
 * them, and leaves the menu background as it is.
 */
public abstract class ModalSceneYio extends SceneYio {

    protected AnnounceViewElement defaultPanel;
    protected ButtonYio closeButton;


    public ModalSceneYio() {
        defaultPanel = null;
        closeButton = null;
    }


    @Override
    public BackgroundYio getBackgroundValue() {
        return null;
    }


    @Override
    public boolean isModal() {
        return true;
    }


    /**
     * Dims the screen under the dialog.
     */
    protected void createDarken() {
        uiFactory.getDarkenElement()
                .setSize(1, 1)
                .setAnimation(AnimationYio.none);
    }


    /**
     * An invisible button over the whole screen: a touch beside the dialog, or the back key,
     * closes it. Create it before the dialog's own elements, so that they are over it.
     */
    protected void createCloseButton() {
        closeButton = uiFactory.getButton()
                .setSize(1, 1)
                .setAnimation(AnimationYio.none)
                .setHidden(true)
                .setClickSound(SoundType.back)
                .setIgnoreResumePause(true)
                .setHotkeyKeycode(Input.Keys.BACK)
                .setKey("close")
                .setReaction(getCloseReaction());
    }


    /**
     * The panel at the bottom of the screen that dialogs put their elements on, getPanelWidth()
     * wide and as high as given. It takes the touches on it, so they don't reach the close button.
     */
    protected void createDefaultPanel(double height) {
        defaultPanel = uiFactory.getAnnounceViewElement()
                .setSize(getPanelWidth(), height)
                .centerHorizontal()
                .alignBottom(0.02)
                .setAnimation(AnimationYio.down)
                .setKey("default_panel");
    }


    protected double getPanelWidth() {
        return 0.9;
    }
}
