/*
 * Draws a banner naming the current touch mode: a dark strip behind white text, both faded by the
 * element's banner factor.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.gameplay.ViewTouchModeElement;
import yio.tro.meow.stuff.GraphicsYio;

/**
 * The mode's name in white on a dark strip.
 */
public class RenderViewTouchModeElement extends RenderInterfaceElement {

    private TextureRegion whitePixel;


    @Override
    public void loadTextures() {
        whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", false);
    }


    @Override
    public void render(InterfaceElement element) {
        ViewTouchModeElement vtmElement = (ViewTouchModeElement) element;
        float value = vtmElement.bannerFactor.getValue();
        // A factor of zero or below means the banner is hidden, so nothing is drawn.
        if (value <= 0) return;

        // The strip uses half the combined alpha and the text the full combined alpha; for
        // example, alpha 1 and factor 0.4 give 0.2 and 0.4.
        GraphicsYio.setBatchAlpha(batch, 0.5 * alpha * value);
        GraphicsYio.drawByRectangle(batch, blackPixel, vtmElement.incBounds);
        renderWhiteText(vtmElement.title, whitePixel, alpha * value);
        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
