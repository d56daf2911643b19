/*
 * Measures a string in its font and places it for drawing: updateMetrics fills width and height,
 * which the centering methods and updateBounds read, so it must run after the string or font
 * changes and before those.
 */
package yio.tro.meow.stuff;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;

/**
 * A string with its font, placed by the top-left corner of its first line. width and height are
 * valid after updateMetrics, bounds after updateBounds.
 */
public class RenderableTextYio {

    /**
     * Static and shared by every instance; updateMetrics copies width and height out at once.
     */
    private static GlyphLayout glyphLayout = new GlyphLayout();
    public String string;
    public BitmapFont font;
    public PointYio position;
    public PointYio delta; // offset from a parent's anchor, kept by the parent
    public float width;
    public float height;
    public RectangleYio bounds;


    public RenderableTextYio() {
        string = "";
        font = null;
        position = new PointYio();
        delta = new PointYio();
        width = 0;
        height = 0;
        bounds = new RectangleYio();
    }


    public void setString(String string) {
        // Null becomes empty, so updateMetrics can read the length without a null check.
        if (string == null) {
            string = "";
        }
        this.string = string;
    }


    public void setFont(BitmapFont font) {
        this.font = font;
    }


    public void updateMetrics() {
        if (font == null || string.length() == 0) {
            width = 0;
            // An empty string with a font keeps the cap height, so a blank line still takes
            // vertical space.
            height = font == null ? 0 : font.getCapHeight();
            return;
        }
        glyphLayout.setText(font, string);
        width = glyphLayout.width;
        height = glyphLayout.height;
    }


    public void updateBounds() {
        bounds.x = position.x;
        bounds.y = position.y - height;
        bounds.width = width;
        bounds.height = height;
    }


    public void centerHorizontal(RectangleYio rectangle) {
        position.x = rectangle.x + rectangle.width / 2 - width / 2;
    }


    public void centerVertical(RectangleYio rectangle) {
        // position.y is the top, hence plus half the height: rectangle y 0, height 100 and text
        // height 20 give 60, so the text spans 40 to 60.
        position.y = rectangle.y + rectangle.height / 2 + height / 2;
    }


    @Override
    public String toString() {
        return "[RenderableText: " + string + "]";
    }
}
