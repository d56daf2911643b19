/*
 * Draws a round button: its optional icon, a convex sheen at half strength when enabled, and the
 * selection texture while pressed. The selection uses its own circle, selectionPosition, rather
 * than iconPosition. The batch alpha is reset to 1 at the end.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.meow.menu.elements.CircleButtonYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderCircleButtonYio extends RenderInterfaceElement {

    private CircleButtonYio circleButton;
    private TextureRegion convexTexture;
    private TextureRegion selectionTexture;


    @Override
    public void loadTextures() {
        convexTexture = GraphicsYio.loadTextureRegion("menu/circle_button/convex.png", true);
        selectionTexture = GraphicsYio.loadTextureRegion("menu/selection.png", true);
    }


    @Override
    public void render(InterfaceElement element) {
        circleButton = (CircleButtonYio) element;

        GraphicsYio.setBatchAlpha(batch, alpha);
        // A button without a texture still gets its convex and selection layers.
        if (circleButton.texture != null) {
            GraphicsYio.drawByCircle(batch, circleButton.texture, circleButton.iconPosition);
        }
        if (circleButton.convexEnabled) {
            GraphicsYio.setBatchAlpha(batch, 0.5 * alpha);
            GraphicsYio.drawByCircle(batch, convexTexture, circleButton.iconPosition);
        }
        if (circleButton.selectionEngineYio.isSelected()) {
            GraphicsYio.setBatchAlpha(batch, alpha * circleButton.selectionEngineYio.getAlpha());
            // The selection fades with the selection engine's alpha, scaled by the element's
            // alpha.
            GraphicsYio.drawByCircle(batch, selectionTexture, circleButton.selectionPosition);
        }
        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
