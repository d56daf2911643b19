/*
 * A screen-sized overlay that only carries a darkness level for its renderer. It does no work each
 * frame, performs no actions and declines every touch.
 */
package yio.tro.meow.menu.elements;

import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;

/**
 * Dims everything under a modal scene. It covers the whole screen unless given another size, and
 * lets touches through.
 */
public class DarkenElement extends InterfaceElement<DarkenElement> {

    public double darkness;


    public DarkenElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);

        darkness = 0.5;
        setSize(1, 1);
        // With no animation the drawn rectangle always equals position; only appearFactor, and so
        // the alpha, changes while it appears or fades.
        setAnimation(AnimationYio.none);
    }


    @Override
    protected DarkenElement getThis() {
        return this;
    }


    public DarkenElement setDarkness(double darkness) {
        this.darkness = darkness;
        return this;
    }


    @Override
    public void onMove() {

    }


    @Override
    public void onAppear() {

    }


    @Override
    public void onDestroy() {

    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    @Override
    public boolean touchDown() {
        // Returning false leaves the touch to the elements below and to the game.
        return false;
    }


    @Override
    public boolean touchDrag() {
        return false;
    }


    @Override
    public boolean touchUp() {
        return false;
    }


    @Override
    public boolean isTouchable() {
        // Returning false also makes isReadyToReceiveTouches false for this element.
        return false;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderDarkenElement;
    }
}
