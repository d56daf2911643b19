/*
 * Keeps an icon circle centred inside the view frame of a clickable element, recomputed on every
 * move step before the inherited selection update. Clicks are handled by the parent class, and the
 * statistics button renderer draws it.
 */
package yio.tro.meow.menu.elements;

import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;

/**
 * A small rounded button with a statistics icon. A click runs the reaction.
 */
public class StatisticsButtonElement extends AbstractClickableElement<StatisticsButtonElement> {

    public float cornerRadius;
    public CircleYio iconPosition;


    public StatisticsButtonElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);

        cornerRadius = GraphicsYio.defCornerRadius;
        iconPosition = new CircleYio();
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
        // The radius is 30% of the shorter side, so the icon fits a wide or a tall frame: a 200 by
        // 100 frame gives radius 30, an icon 60 across.
        iconPosition.radius = 0.3f * Math.min(viewPosition.width, viewPosition.height);
    }


    @Override
    public void onMove() {
        updateIconPosition();
        moveSelection();
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderStatisticsButtonElement;
    }
}
