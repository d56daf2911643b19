/*
 * Modal scene that wraps one mineral type chooser element. setListener forwards the callback to
 * that element, so it must be called after initialize has created the element.
 */
package yio.tro.meow.menu.scenes.gameplay;

import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.gameplay.ChooseMineralTypeElement;
import yio.tro.meow.menu.scenes.ModalSceneYio;
import yio.tro.meow.stuff.GraphicsYio;

public class SceneChooseMineralType extends ModalSceneYio{

    private ChooseMineralTypeElement chooseMineralTypeElement;


    @Override
    protected void initialize() {
        chooseMineralTypeElement = uiFactory.getChooseMineralTypeElement()
                .setSize(0.6, GraphicsYio.convertToHeight(0.6) / 1.25)
                .centerHorizontal()
                .alignBottom(0.07)
                .setAnimation(AnimationYio.from_touch);
    }


    public void setListener(IMineralChoiceListener listener) {
        chooseMineralTypeElement.setListener(listener);
    }
}
