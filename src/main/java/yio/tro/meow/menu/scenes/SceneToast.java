/*
 * A modal scene that shows a short centred text with a nearly opaque background near the top of
 * the screen. show() replaces any toast already visible, and its default lifetime is 2500.
 */
package yio.tro.meow.menu.scenes;

import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.ToastElement;

public class SceneToast extends ModalSceneYio{

    private ToastElement toastElement;


    @Override
    protected void initialize() {
        toastElement = ((ToastElement) uiFactory.getToastElement()
                .setSize(0.9, 0.01)
                .centerHorizontal().alignTop(0.08)
                .setAnimation(AnimationYio.none))
                .setBackgroundEnabled(true)
                .setCentered(true)
                .setBackgroundOpacity(0.95)
                .setTextOpacity(0.98);
    }


    @Override
    protected boolean shouldNotTouchFocusScene() {
        return true;
    }


    public void show(String string) {
        show(string, 2500);
    }


    public void show(String string, int lifeDuration) {
        // A visible toast is destroyed first, so every call recreates the scene instead of only
        // swapping the text of the current one.
        if (isCurrentlyVisible()) destroy();
        create();
        // The lifetime is set before the text is applied on the freshly created element.
        toastElement
                .setLifeDuration(lifeDuration)
                .applyText(string);
    }

}
