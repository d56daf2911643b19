package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;

/**
 * Draws the soft shadow under a round-cornered rectangle: a blurred dark circle picture
 * (menu/shadow.png) stretched around the rectangle, a little below it. The caller sets the alpha.
 */
public class RenderShadow extends RenderInterfaceElement {

    private RenderRoundShape.RoundParts parts;


    @Override
    public void loadTextures() {
        TextureRegion circle = GraphicsYio.loadTextureRegion("menu/shadow.png", true);
        parts = new RenderRoundShape.RoundParts(circle.getTexture());
    }


    @Override
    public void render(InterfaceElement element) {
        renderShadow(element.getViewPosition());
    }


    public void renderShadow(RectangleYio rectangle) {
        renderShadow(batch, rectangle, GraphicsYio.shadowCornerRadius);
    }


    public void renderShadow(RectangleYio rectangle, double cornerRadius) {
        renderShadow(batch, rectangle, cornerRadius);
    }


    public void renderShadow(SpriteBatch batch, RectangleYio rectangle, double cornerRadius) {
        // The blur reaches this far past the rectangle.
        float spread = 0.02f * GraphicsYio.width;
        float x = rectangle.x - spread;
        float y = rectangle.y - spread - spread / 3;
        float w = rectangle.width + 2 * spread;
        float h = rectangle.height + 2 * spread;
        parts.draw(batch, x, y, w, h, (float) cornerRadius + spread);
    }
}
