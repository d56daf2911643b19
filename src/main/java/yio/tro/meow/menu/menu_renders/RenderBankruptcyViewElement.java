/*
 * Draws the bankruptcy countdown as white text over a red rectangle at 80 percent of the element's
 * alpha, and draws nothing at all while the element is inactive.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.gameplay.BankruptcyViewElement;
import yio.tro.meow.stuff.GraphicsYio;

/**
 * The countdown to bankruptcy: white text on a red plate, only while the city is in debt.
 */
public class RenderBankruptcyViewElement extends RenderInterfaceElement {

    private BankruptcyViewElement bvElement;
    private TextureRegion redPixel;
    private TextureRegion whitePixel;


    @Override
    public void loadTextures() {
        redPixel = GraphicsYio.loadTextureRegion("pixels/red.png", false);
        whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", false);
    }


    @Override
    public void render(InterfaceElement element) {
        bvElement = (BankruptcyViewElement) element;
        // Returning here also leaves the batch alpha untouched.
        if (!bvElement.active) return;

        GraphicsYio.setBatchAlpha(batch, 0.8 * alpha);
        // The red plate fills incBounds, not the view position.
        GraphicsYio.drawByRectangle(batch, redPixel, bvElement.incBounds);
        renderWhiteText(bvElement.title, whitePixel, alpha);
        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
