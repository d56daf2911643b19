/*
 * Draws the money indicator by stretching a pre-rendered texture from the element's cache engine
 * over incBounds at the renderer alpha. The helpers after render paint a strip and a title whose
 * colors depend on the positive flag.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.gameplay.MoneyViewElement;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderMoneyViewElement extends RenderInterfaceElement {

    private MoneyViewElement mvElement;
    private TextureRegion whitePixel;


    @Override
    public void loadTextures() {
        whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", false);
    }


    @Override
    public void render(InterfaceElement element) {
        mvElement = (MoneyViewElement) element;

        // When the appear factor is below 0.02 the view is skipped, so nothing is drawn for a
        // nearly invisible element.
        if (element.getFactor().getValue() < 0.02) return;

        GraphicsYio.setBatchAlpha(batch, alpha);
        GraphicsYio.drawByRectangle(batch, mvElement.cacheEngine.textureRegion, mvElement.incBounds);
        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderDirectly() {
        renderBackground();
        renderTitle();
    }


    private void renderTitle() {
        // A positive amount draws the title in its font's current color over a 30% white strip; a
        // negative amount draws white text over an opaque black strip.
        if (mvElement.positive) {
            GraphicsYio.renderText(batch, mvElement.title);
        } else {
            renderWhiteText(mvElement.title, whitePixel, alpha);
        }
    }


    private void renderBackground() {
        if (mvElement.positive) {
            GraphicsYio.setBatchAlpha(batch, 0.3 * alpha);
            GraphicsYio.drawByRectangle(batch, whitePixel, mvElement.incBounds);
        } else {
            GraphicsYio.setBatchAlpha(batch, alpha);
            GraphicsYio.drawByRectangle(batch, blackPixel, mvElement.incBounds);
        }
    }
}
