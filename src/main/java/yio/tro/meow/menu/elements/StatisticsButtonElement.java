package yio.tro.meow.menu.elements;

import yio.tro.meow.SoundManager;
import yio.tro.meow.SoundType;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.SelectionEngineYio;

/**
 * A small rounded button with a statistics icon. A click runs the reaction.
 */
public class StatisticsButtonElement extends InterfaceElement<StatisticsButtonElement> {

    public float cornerRadius;
    public CircleYio iconPosition;
    public SelectionEngineYio selectionEngineYio;
    boolean touchedCurrently;
    boolean ready;


    public StatisticsButtonElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);

        cornerRadius = GraphicsYio.defCornerRadius;
        iconPosition = new CircleYio();
        selectionEngineYio = new SelectionEngineYio();
    }


    @Override
    protected StatisticsButtonElement getThis() {
        return this;
    }


    public StatisticsButtonElement setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        return this;
    }


    private void updateIconPosition() {
        iconPosition.center.x = viewPosition.x + viewPosition.width / 2;
        iconPosition.center.y = viewPosition.y + viewPosition.height / 2;
        iconPosition.radius = 0.3f * Math.min(viewPosition.width, viewPosition.height);
    }


    @Override
    public void onMove() {
        updateIconPosition();
        if (!touchedCurrently) {
            selectionEngineYio.move();
        }
    }


    @Override
    public void onAppear() {
        touchedCurrently = false;
        ready = false;
    }


    @Override
    public void onDestroy() {
        touchedCurrently = false;
    }


    @Override
    public boolean checkToPerformAction() {
        if (!ready) return false;
        ready = false;
        if (reaction != null) {
            reaction.perform(menuControllerYio);
        }
        return true;
    }


    @Override
    public boolean touchDown() {
        touchedCurrently = isTouchedBy(currentTouch);
        if (!touchedCurrently) return false;
        selectionEngineYio.applySelection();
        return true;
    }


    @Override
    public boolean touchDrag() {
        return touchedCurrently;
    }


    @Override
    public boolean touchUp() {
        if (!touchedCurrently) return false;
        touchedCurrently = false;
        if (isClicked() && isTouchedBy(currentTouch)) {
            ready = true;
            SoundManager.playSound(SoundType.button);
        }
        return true;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderStatisticsButtonElement;
    }
}
