package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;

/**
 * Draws rectangles with round corners, filled with one of the backgrounds. Each background is a
 * circle picture (menu/round_shape/NAME.png): its quarters make the corners, its middle rows and
 * columns the edges and the inside.
 */
public class RenderRoundShape extends RenderInterfaceElement {

    HashMap<BackgroundYio, RoundParts> mapParts;


    @Override
    public void loadTextures() {
        mapParts = new HashMap<>();
        for (BackgroundYio backgroundYio : BackgroundYio.values()) {
            TextureRegion circle = GraphicsYio.loadTextureRegion("menu/round_shape/" + backgroundYio + ".png", true);
            mapParts.put(backgroundYio, new RoundParts(circle.getTexture()));
        }
    }


    @Override
    public void render(InterfaceElement element) {
        renderRoundShape(element.getViewPosition(), BackgroundYio.white);
    }


    public void renderRoundShape(RectangleYio rectangle, BackgroundYio backgroundYio) {
        renderRoundShape(batch, rectangle, backgroundYio, GraphicsYio.defCornerRadius, false);
    }


    public void renderRoundShape(RectangleYio rectangle, BackgroundYio backgroundYio, double cornerRadius) {
        renderRoundShape(batch, rectangle, backgroundYio, cornerRadius, false);
    }


    /**
     * Draws with the given batch (a game render or a cache engine has its own), at the batch's
     * current alpha. With withShadow, the shape's shadow is drawn under it first.
     */
    public void renderRoundShape(SpriteBatch batch, RectangleYio rectangle, BackgroundYio backgroundYio, double cornerRadius, boolean withShadow) {
        if (withShadow) {
            MenuRenders.renderShadow.renderShadow(batch, rectangle, cornerRadius);
        }
        mapParts.get(backgroundYio).draw(batch, rectangle, (float) cornerRadius);
    }


    /**
     * A plain patch of the background's colour, to fill any rectangle.
     */
    public TextureRegion getBackgroundTexture(BackgroundYio backgroundYio) {
        return mapParts.get(backgroundYio).fill;
    }


    /**
     * A round picture cut into nine parts: corners, edges and the middle.
     */
    static class RoundParts {

        TextureRegion fill, topLeft, topRight, bottomLeft, bottomRight, top, bottom, left, right;


        RoundParts(Texture texture) {
            int w = texture.getWidth();
            int h = texture.getHeight();
            int hw = w / 2;
            int hh = h / 2;
            // Regions count y from the top of the picture.
            topLeft = new TextureRegion(texture, 0, 0, hw, hh);
            topRight = new TextureRegion(texture, hw, 0, w - hw, hh);
            bottomLeft = new TextureRegion(texture, 0, hh, hw, h - hh);
            bottomRight = new TextureRegion(texture, hw, hh, w - hw, h - hh);
            top = new TextureRegion(texture, hw - 1, 0, 2, hh);
            bottom = new TextureRegion(texture, hw - 1, hh, 2, h - hh);
            left = new TextureRegion(texture, 0, hh - 1, hw, 2);
            right = new TextureRegion(texture, hw, hh - 1, w - hw, 2);
            fill = new TextureRegion(texture, hw - 1, hh - 1, 2, 2);
        }


        void draw(SpriteBatch batch, RectangleYio rectangle, float cornerRadius) {
            draw(batch, rectangle.x, rectangle.y, rectangle.width, rectangle.height, cornerRadius);
        }


        void draw(SpriteBatch batch, float x, float y, float w, float h, float cornerRadius) {
            if (w <= 0 || h <= 0) return;
            float r = Math.max(0, Math.min(cornerRadius, Math.min(w, h) / 2));
            if (r < 1) {
                batch.draw(fill, x, y, w, h);
                return;
            }
            batch.draw(topLeft, x, y + h - r, r, r);
            batch.draw(topRight, x + w - r, y + h - r, r, r);
            batch.draw(bottomLeft, x, y, r, r);
            batch.draw(bottomRight, x + w - r, y, r, r);
            if (w > 2 * r) {
                batch.draw(top, x + r, y + h - r, w - 2 * r, r);
                batch.draw(bottom, x + r, y, w - 2 * r, r);
            }
            if (h > 2 * r) {
                batch.draw(left, x, y + r, r, h - 2 * r);
                batch.draw(right, x + w - r, y + r, r, h - 2 * r);
            }
            if (w > 2 * r && h > 2 * r) {
                batch.draw(fill, x + r, y + r, w - 2 * r, h - 2 * r);
            }
        }
    }
}
