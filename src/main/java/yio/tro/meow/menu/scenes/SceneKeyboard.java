/*
 * Modal scene holding a full-width on-screen keyboard element. Callers configure it through the
 * setters, which pass the hint, reaction and value on to the element.
 */
package yio.tro.meow.menu.scenes;

import yio.tro.meow.menu.elements.keyboard.AbstractKbReaction;
import yio.tro.meow.menu.elements.keyboard.CustomKeyboardElement;
import yio.tro.meow.stuff.factor_yio.MovementType;

public class SceneKeyboard extends ModalSceneYio {

    public CustomKeyboardElement customKeyboardElement;


    @Override
    protected void initialize() {
        // The element is 1 wide and 0.1 tall and appears with inertia movement.
        customKeyboardElement = uiFactory.getCustomKeyboardElement()
                .setAppearParameters(MovementType.inertia, 1.9d)
                .setSize(1, 0.1);
    }


    @Override
    protected void onAppear() {
        // Keeps the keyboard drawn above any other elements when the scene appears.
        forceElementsToTop();
    }


    public void setHint(String hintText) {
        // The setters do nothing until initialize has created the element; the hint is a language
        // key translated here.
        if (customKeyboardElement == null) return;
        customKeyboardElement.setHint(languagesManager.getString(hintText));
    }


    public void setReaction(AbstractKbReaction abstractKbReaction) {
        if (customKeyboardElement == null) return;
        customKeyboardElement.setReaction(abstractKbReaction);
    }


    public void setValue(String value) {
        if (customKeyboardElement == null) return;
        customKeyboardElement.setValue(value);
    }
}
