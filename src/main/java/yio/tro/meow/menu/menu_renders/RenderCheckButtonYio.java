/*
 * Draws a check button in layers: its title, the empty box, the checked texture over the box, and
 * a dim black cover over the whole element while it is selected. Every draw scales by alpha, which
 * renderElement has already clamped to 0..1.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.meow.menu.elements.CheckButtonYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderCheckButtonYio extends RenderInterfaceElement {

    private CheckButtonYio checkButton;
    private TextureRegion boxTexture;
    private TextureRegion activeTexture;


    @Override
    public void loadTextures() {
        boxTexture = GraphicsYio.loadTextureRegion("menu/check_button/chk_def.png", true);
        activeTexture = GraphicsYio.loadTextureRegion("menu/check_button/chk_active.png", true);
    }


    @Override
    public void render(InterfaceElement element) {
        // The cast fails for any element that is not a check button, and the field only holds the
        // element of the current call.
        checkButton = (CheckButtonYio) element;

        renderTextOptimized(checkButton.title, alpha);

        GraphicsYio.setBatchAlpha(batch, alpha);
        GraphicsYio.drawByRectangle(batch, boxTexture, checkButton.boxPosition);
        // The checked look fades in over the box as the check factor grows.
        if (checkButton.checkFactor.getValue() > 0) {
            // With an element alpha of 0.8 and a check factor of 0.5, the checked texture is drawn
            // at 0.4 over the full box.
            GraphicsYio.setBatchAlpha(batch, alpha * checkButton.checkFactor.getValue());
            GraphicsYio.drawByRectangle(batch, activeTexture, checkButton.boxPosition);
        }

        // The highlight covers the whole row, faint.
        if (checkButton.selectionEngineYio.isSelected()) {
            // At full element alpha and a selection alpha of 0.5, the black cover is drawn at
            // 0.15.
            GraphicsYio.setBatchAlpha(batch, 0.3 * alpha * checkButton.selectionEngineYio.getAlpha());
            GraphicsYio.drawByRectangle(batch, blackPixel, checkButton.getViewPosition());
        }
        // This leaves the shared batch opaque for whatever is drawn after this element.
        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
