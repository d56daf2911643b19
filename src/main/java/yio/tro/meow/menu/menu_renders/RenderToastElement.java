/*
 * Draws a toast as lines of white text over an optional rounded black plate. The plate and the
 * text each have their own opacity factor, multiplied by the render alpha.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.ToastElement;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RenderableTextYio;

/**
 * White text on a dark plate.
 */
public class RenderToastElement extends RenderInterfaceElement {

    private TextureRegion whitePixel;


    @Override
    public void loadTextures() {
        whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", false);
    }


    @Override
    public void render(InterfaceElement element) {
        ToastElement toast = (ToastElement) element;

        if (toast.backgroundEnabled) {
            // The plate's opacity is alpha times backgroundOpacity, for example 0.8 × 0.5 = 0.4.
            // The round-shape render draws at the batch's current alpha, so this must be set
            // before it.
            GraphicsYio.setBatchAlpha(batch, alpha * toast.backgroundOpacity);
            // The corners use half the default radius.
            MenuRenders.renderRoundShape.renderRoundShape(toast.incBounds, BackgroundYio.black, GraphicsYio.defCornerRadius / 2);
        }
        for (RenderableTextYio line : toast.lines) {
            // Text opacity is independent of the plate's, so text can stay visible while the plate
            // fades.
            renderWhiteText(line, whitePixel, alpha * toast.textOpacity);
        }
        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
