/*
 * Shows the translated name of the current touch mode on a banner that slides down from above the
 * element. onTouchModeSet either sets the text and starts the appear animation, or hides the
 * banner when the mode has no name key. Each onMove advances bannerFactor and then places the
 * title and its padded bounds from the factor's new value. Every touch query returns false, so
 * touches pass on to whatever lies below.
 */
package yio.tro.meow.menu.elements.gameplay;

import yio.tro.meow.Fonts;
import yio.tro.meow.game.touch_modes.TouchMode;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

/**
 * A banner at the top of the screen with the name of the current touch mode. Modes with no name
 * (the default ones) hide it. It never takes touches.
 */
public class ViewTouchModeElement extends InterfaceElement<ViewTouchModeElement> {

    public RenderableTextYio title;
    public RectangleYio incBounds;
    /**
     * Runs from 0, fully above the element, to 1, fully in place. It drives the vertical shift of
     * the title.
     */
    public FactorYio bannerFactor;


    public ViewTouchModeElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);

        title = new RenderableTextYio();
        title.setFont(Fonts.miniFont);
        title.setString("");
        title.updateMetrics();
        incBounds = new RectangleYio();
        bannerFactor = new FactorYio();
    }


    @Override
    protected ViewTouchModeElement getThis() {
        return this;
    }


    public void onTouchModeSet(TouchMode touchMode) {
        // A null mode is treated like a mode without a name.
        String nameKey = touchMode == null ? null : touchMode.getNameKey();
        if (nameKey == null) {
            // Hiding starts only from the appear state, so repeated unnamed modes do not restart
            // an animation that is already running.
            if (bannerFactor.isInAppearState()) {
                bannerFactor.destroy(MovementType.lighty, 3);
            }
            return;
        }
        title.setString(LanguagesManager.getInstance().getString(nameKey));
        title.updateMetrics();
        // Every named mode restarts the appear movement, even when the banner is already shown.
        bannerFactor.appear(MovementType.approach, 3);
    }


    private void updatePositions() {
        title.centerHorizontal(viewPosition);
        // The banner slides down from over the top edge.
        float shift = (1 - bannerFactor.getValue()) * viewPosition.height;
        // For example, with y 900, height 100 and a 20 px title, the title sits at 960 when the
        // factor is 1. At a factor of 0.5 it sits 50 px higher, at 1010.
        title.position.y = viewPosition.y + viewPosition.height / 2 + title.height / 2 + shift;
        title.updateBounds();
        incBounds.setBy(title.bounds);
        // Pads the title bounds by 2% of the screen width on every side.
        incBounds.increase(0.02f * GraphicsYio.width);
    }


    @Override
    public void onMove() {
        // The factor is advanced before the positions are placed, so this frame's layout uses the
        // current value.
        bannerFactor.move();
        updatePositions();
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
        return MenuRenders.renderViewTouchModeElement;
    }
}
