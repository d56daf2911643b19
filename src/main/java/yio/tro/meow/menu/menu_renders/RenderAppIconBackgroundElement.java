/*
 * Draws an app-icon background element: a gradient texture stretched over the element's view
 * rectangle, then each icon as a circle. An icon's side flag picks the white or the black gradient
 * texture. render stores the cast element in aibElement and renderIcons reads that field, so
 * renderIcons depends on render having set it first. Textures must be loaded before the first
 * render.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.meow.menu.elements.AibIcon;
import yio.tro.meow.menu.elements.AppIconBackgroundElement;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.HslWorker;

public class RenderAppIconBackgroundElement extends RenderInterfaceElement{

    private HslWorker hslWorker;

    private AppIconBackgroundElement aibElement;
    private TextureRegion blackTexture;
    private TextureRegion backgroundTexture;
    private TextureRegion whiteTexture;


    public RenderAppIconBackgroundElement() {
        hslWorker = new HslWorker();
    }


    private void renderIcons() {
        for (AibIcon aibIcon : aibElement.icons) {
            // Icon alpha is scaled by the element alpha; for example, element 0.5 and icon 0.4
            // give 0.2.
            GraphicsYio.setBatchAlpha(batch, (double) alpha * aibIcon.alpha);
            GraphicsYio.drawByCircle(batch, getTexture(aibIcon), aibIcon.position);
        }
    }


    TextureRegion getTexture(AibIcon aibIcon) {
        // A true side selects the white gradient texture; false selects the black one.
        if (aibIcon.side) return whiteTexture;
        return blackTexture;
    }


    @Override
    public void loadTextures() {
        blackTexture = GraphicsYio.loadTextureRegion("game/etc/gradient_black.png", true);
        whiteTexture = GraphicsYio.loadTextureRegion("game/etc/gradient_white.png", true);
        backgroundTexture = GraphicsYio.loadTextureRegion("game/etc/gradient_bg.png", false);
    }


    @Override
    public void render(InterfaceElement element) {
        aibElement = (AppIconBackgroundElement) element;

        GraphicsYio.setBatchAlpha(batch, alpha);
        GraphicsYio.drawByRectangle(batch, backgroundTexture, aibElement.getViewPosition());

        renderIcons();

        // Batch alpha goes back to 1 so that draws after this element are not faded.
        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
