/*
 * Puts blackPixel at half the element's alpha over incBounds, then draws the title through
 * renderWhiteText, which turns the font white and back to black.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.gameplay.DebugLodElement;
import yio.tro.meow.stuff.GraphicsYio;

/**
 * The zoom quality and zoom level, in white on a dark plate.
 */
public class RenderDebugLodElement extends RenderInterfaceElement {

    private DebugLodElement dlElement;
    /**
     * This render loads its own white pixel, because the base class provides only the black one.
     */
    private TextureRegion whitePixel;


    @Override
    public void loadTextures() {
        whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", false);
    }


    @Override
    public void render(InterfaceElement element) {
        dlElement = (DebugLodElement) element;

        GraphicsYio.setBatchAlpha(batch, 0.5 * alpha);
        GraphicsYio.drawByRectangle(batch, blackPixel, dlElement.incBounds);
        renderWhiteText(dlElement.title, whitePixel, alpha);
        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
