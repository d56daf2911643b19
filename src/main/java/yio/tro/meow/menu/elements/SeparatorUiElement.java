/*
 * A line that only sizes itself. The constructor gives it a zero height, then raises that to the
 * border thickness, at least 1. setParent then replaces its width with 90% of the parent's width.
 * It does nothing per frame, takes no touches and reports itself as not touchable.
 */
package yio.tro.meow.menu.elements;

import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.stuff.GraphicsYio;

/**
 * A thin horizontal line between groups of controls. Inside a parent it takes 90% of the
 * parent's width.
 */
public class SeparatorUiElement extends InterfaceElement<SeparatorUiElement> {


    public SeparatorUiElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);

        setSize(0.8, 0);
        // The zero height from setSize is replaced here, so the line always has a visible
        // thickness.
        position.height = Math.max(1, GraphicsYio.borderThickness);
    }


    @Override
    protected SeparatorUiElement getThis() {
        return this;
    }


    @Override
    public SeparatorUiElement setParent(InterfaceElement parent) {
        super.setParent(parent);
        if (parent != null) {
            // The width is read from the parent's position width at the time of this call.
            position.width = 0.9f * parent.position.width;
        }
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
        return false;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderSeparatorUiElement;
    }
}
