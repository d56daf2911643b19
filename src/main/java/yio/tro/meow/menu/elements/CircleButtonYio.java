/*
 * A round button. Each frame the icon circle is fitted inside viewPosition, and a selection circle
 * built from it is enlarged by the touch offset and the selection engine's value. loadTexture
 * reads the icon through GraphicsYio; convexEnabled is only a flag the renderer reads.
 */
package yio.tro.meow.menu.elements;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;

/**
 * A round icon button. Its texture is given as a file path; a click runs the reaction.
 */
public class CircleButtonYio extends AbstractClickableElement<CircleButtonYio> {

    public TextureRegion texture;
    public boolean convexEnabled;
    public CircleYio iconPosition;
    public CircleYio selectionPosition;


    public CircleButtonYio(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);

        texture = null;
        convexEnabled = false;
        iconPosition = new CircleYio();
        selectionPosition = new CircleYio();
    }


    @Override
    protected CircleButtonYio getThis() {
        return this;
    }


    public CircleButtonYio loadTexture(String path) {
        texture = GraphicsYio.loadTextureRegion(path, true);
        return this;
    }


    /**
     * Draws a round convex highlight over the icon.
     */
    public CircleButtonYio addConvexTexture() {
        convexEnabled = true;
        return this;
    }


    @Override
    public CircleButtonYio clone(InterfaceElement source) {
        super.clone(source);
        if (source instanceof CircleButtonYio) {
            // Only the convex flag is copied, not the texture, so a cloned button needs its own
            // loadTexture call.
            convexEnabled = ((CircleButtonYio) source).convexEnabled;
        }
        return this;
    }


    private void updateIconPosition() {
        iconPosition.center.x = viewPosition.x + viewPosition.width / 2;
        iconPosition.center.y = viewPosition.y + viewPosition.height / 2;
        // The radius is half the smaller side, so the circle fits a non-square area; 120 by 80
        // pixels gives a radius of 40.
        iconPosition.radius = Math.min(viewPosition.width, viewPosition.height) / 2;
    }


    private void updateSelectionPosition() {
        selectionPosition.center.setBy(iconPosition.center);
        // The circle reaches half the touch offset past the icon and is then scaled by one plus
        // the increase value; a radius of 40 with an offset of 20 gives 50, and an increase of 0.1
        // gives 55.
        selectionPosition.radius = iconPosition.radius + 0.5f * touchOffset;
        selectionPosition.radius += selectionEngineYio.getIncreaseValue() * selectionPosition.radius;
    }


    @Override
    public void onMove() {
        // updateSelectionPosition reads the icon centre and radius, so the icon must be placed
        // first.
        updateIconPosition();
        moveSelection();
        updateSelectionPosition();
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderCircleButtonYio;
    }
}
