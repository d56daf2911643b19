package yio.tro.meow.stuff;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Screen metrics and the drawing helpers that every render uses. Positions are in pixels, y goes
 * up, and a text is placed by the top-left corner of its first line.
 */
public class GraphicsYio {

    public static float width;
    public static float height;
    public static float screenRatio; // height / width, about 1.78 for a 9:16 portrait screen
    public static float borderThickness;
    public static float defCornerRadius;
    public static float shadowCornerRadius;
    public static RectangleYio screenPosition = new RectangleYio();
    private static GlyphLayout glyphLayout = new GlyphLayout();
    private static final float MIN_READABLE_TEXT_HEIGHT = 4; // pixels


    /**
     * Must run before anything reads the metrics, at the start of YioGdxGame.create().
     */
    public static void loadScreenMetrics() {
        width = Math.max(1, Gdx.graphics.getWidth());
        height = Math.max(1, Gdx.graphics.getHeight());
        screenRatio = height / width;
        borderThickness = Math.max(1, 0.0035f * width);
        defCornerRadius = 0.035f * width;
        shadowCornerRadius = 0.045f * width;
        screenPosition.x = 0;
        screenPosition.y = 0;
        screenPosition.width = width;
        screenPosition.height = height;
    }


    /**
     * Turns a size given as a fraction of screen height into a fraction of screen width, so that
     * both cover the same number of pixels.
     */
    public static double convertToWidth(double heightFraction) {
        return heightFraction * height / width;
    }


    /**
     * Turns a size given as a fraction of screen width into a fraction of screen height.
     */
    public static double convertToHeight(double widthFraction) {
        return widthFraction * width / height;
    }


    /**
     * Loads a whole image file as a region. With antialias the texture is filtered linearly, so it
     * stays smooth when scaled; without it pixels stay sharp.
     */
    public static TextureRegion loadTextureRegion(String path, boolean antialias) {
        Texture texture = new Texture(Gdx.files.internal(path));
        if (antialias) {
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        } else {
            texture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
        }
        return new TextureRegion(texture);
    }


    public static void setBatchAlpha(SpriteBatch batch, double alpha) {
        Color color = batch.getColor();
        batch.setColor(color.r, color.g, color.b, clampAlpha(alpha));
    }


    public static void setFontAlpha(BitmapFont font, double alpha) {
        Color color = font.getColor();
        font.setColor(color.r, color.g, color.b, clampAlpha(alpha));
    }


    private static float clampAlpha(double alpha) {
        if (alpha < 0) return 0;
        if (alpha > 1) return 1;
        return (float) alpha;
    }


    public static void drawByRectangle(SpriteBatch batch, TextureRegion textureRegion, RectangleYio rectangle) {
        batch.draw(textureRegion, rectangle.x, rectangle.y, rectangle.width, rectangle.height);
    }


    /**
     * Same as drawByRectangle, mirrored vertically inside the rectangle.
     */
    public static void drawByRectangleUpsideDown(SpriteBatch batch, TextureRegion textureRegion, RectangleYio rectangle) {
        batch.draw(textureRegion, rectangle.x, rectangle.y + rectangle.height, rectangle.width, -rectangle.height);
    }


    /**
     * Draws the region as the square around the circle, turned by the circle's angle (radians,
     * counterclockwise).
     */
    public static void drawByCircle(SpriteBatch batch, TextureRegion textureRegion, CircleYio circle) {
        float r = circle.radius;
        batch.draw(
                textureRegion,
                circle.center.x - r,
                circle.center.y - r,
                r, r,
                2 * r, 2 * r,
                1, 1,
                (float) Math.toDegrees(circle.angle)
        );
    }


    /**
     * Draws the region as a square of half-side r centred on (x, y).
     */
    public static void drawFromCenter(SpriteBatch batch, TextureRegion textureRegion, double x, double y, double r) {
        batch.draw(
                textureRegion,
                (float) (x - r),
                (float) (y - r),
                (float) (2 * r),
                (float) (2 * r)
        );
    }


    public static void drawLine(SpriteBatch batch, TextureRegion textureRegion, LineYio lineYio) {
        drawLine(batch, textureRegion, lineYio.start, lineYio.finish, lineYio.thickness);
    }


    public static void drawLine(SpriteBatch batch, TextureRegion textureRegion, PointYio one, PointYio two, double thickness) {
        double dx = two.x - one.x;
        double dy = two.y - one.y;
        drawLine(batch, textureRegion, one.x, one.y, Math.atan2(dy, dx), Math.sqrt(dx * dx + dy * dy), thickness);
    }


    /**
     * Uses the angle and length that the line already holds, so no square root or arc tangent is
     * computed per frame.
     */
    public static void drawLineOptimized(SpriteBatch batch, TextureRegion textureRegion, LineYio lineYio, double thickness) {
        drawLine(batch, textureRegion, lineYio.start.x, lineYio.start.y, lineYio.angle, lineYio.length, thickness);
    }


    /**
     * Draws the segment lengthened by amplifyValue at both ends, so that joined segments overlap
     * and leave no gaps at their joints.
     */
    public static void drawAmplifiedLine(SpriteBatch batch, TextureRegion textureRegion, PointYio one, PointYio two, double thickness, double amplifyValue) {
        double dx = two.x - one.x;
        double dy = two.y - one.y;
        double angle = Math.atan2(dy, dx);
        double length = Math.sqrt(dx * dx + dy * dy);
        double startX = one.x - amplifyValue * Math.cos(angle);
        double startY = one.y - amplifyValue * Math.sin(angle);
        drawLine(batch, textureRegion, startX, startY, angle, length + 2 * amplifyValue, thickness);
    }


    private static void drawLine(SpriteBatch batch, TextureRegion textureRegion, double x, double y, double angle, double length, double thickness) {
        float t = (float) thickness;
        batch.draw(
                textureRegion,
                (float) x,
                (float) y - t / 2,
                0, t / 2,
                (float) length, t,
                1, 1,
                (float) Math.toDegrees(angle)
        );
    }


    public static void renderBorder(SpriteBatch batch, TextureRegion textureRegion, RectangleYio rectangle) {
        renderBorder(batch, textureRegion, rectangle, borderThickness);
    }


    /**
     * Draws a frame of the given thickness along the inside of the rectangle.
     */
    public static void renderBorder(SpriteBatch batch, TextureRegion textureRegion, RectangleYio rectangle, double thickness) {
        float t = (float) thickness;
        float x = rectangle.x;
        float y = rectangle.y;
        float w = rectangle.width;
        float h = rectangle.height;
        batch.draw(textureRegion, x, y, w, t);
        batch.draw(textureRegion, x, y + h - t, w, t);
        batch.draw(textureRegion, x, y + t, t, h - 2 * t);
        batch.draw(textureRegion, x + w - t, y + t, t, h - 2 * t);
    }


    /**
     * Draws with the colour the text's font has now.
     */
    public static void renderText(SpriteBatch batch, RenderableTextYio renderableTextYio) {
        if (renderableTextYio.font == null || renderableTextYio.string == null) return;
        renderableTextYio.font.draw(
                batch,
                renderableTextYio.string,
                renderableTextYio.position.x,
                renderableTextYio.position.y
        );
    }


    /**
     * Draws the text faded to alpha; the font's own alpha is put back afterwards.
     */
    public static void renderText(SpriteBatch batch, RenderableTextYio renderableTextYio, double alpha) {
        if (renderableTextYio.font == null) return;
        float previousAlpha = renderableTextYio.font.getColor().a;
        setFontAlpha(renderableTextYio.font, alpha);
        renderText(batch, renderableTextYio);
        setFontAlpha(renderableTextYio.font, previousAlpha);
    }


    /**
     * Draws the text only while it fits inside the area, so a panel that is still opening shows
     * none of it past its edges.
     */
    public static void renderText(SpriteBatch batch, RenderableTextYio renderableTextYio, RectangleYio area, double alpha) {
        if (!area.contains(renderableTextYio.bounds)) return;
        renderText(batch, renderableTextYio, alpha);
    }


    public static void renderComboText(SpriteBatch batch, ComboTextLineYio comboTextLineYio) {
        for (ComboTextLineYio.Part part : comboTextLineYio.parts) {
            if (part.text != null) {
                renderText(batch, part.text);
            } else {
                drawByCircle(batch, part.texture, part.iconPosition);
            }
        }
    }


    /**
     * Draws the string with its top-left corner at the point.
     */
    public static void renderText(SpriteBatch batch, BitmapFont font, String string, PointYio position) {
        if (string == null) return;
        font.draw(batch, string, position.x, position.y);
    }


    /**
     * Skips a text that has faded out entirely, and draws a text too small to read as a plain bar
     * of the pixel texture over its area instead of its glyphs.
     */
    public static void renderTextOptimized(SpriteBatch batch, TextureRegion pixel, RenderableTextYio renderableTextYio, double alpha) {
        if (alpha <= 0.01) return;
        if (renderableTextYio.height < MIN_READABLE_TEXT_HEIGHT) {
            float previousAlpha = batch.getColor().a;
            setBatchAlpha(batch, 0.3 * alpha);
            batch.draw(
                    pixel,
                    renderableTextYio.position.x,
                    renderableTextYio.position.y - renderableTextYio.height,
                    renderableTextYio.width,
                    renderableTextYio.height
            );
            setBatchAlpha(batch, previousAlpha);
            return;
        }
        renderText(batch, renderableTextYio, alpha);
    }


    public static float getTextWidth(BitmapFont font, String string) {
        glyphLayout.setText(font, string);
        return glyphLayout.width;
    }
}
