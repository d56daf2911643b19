/*
 * Parts are added with addText and addIcon, then updateMetrics measures the line and
 * updatePositions lays the parts out from position. centerHorizontal and centerVertical read width
 * and height, so they belong between those two calls. GraphicsYio.renderComboText then draws each
 * text part as text and each icon part by its circle.
 */
package yio.tro.meow.stuff;

import java.util.ArrayList;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * One line made of texts and icons in a row, for example "Price: [coin] 120". Like a
 * RenderableTextYio it is placed by the top-left corner of the line. Icons are as tall as the
 * font's capital letters. Each part is either a text or an icon.
 */
public class ComboTextLineYio {

    public BitmapFont font;
    public PointYio position;
    public ArrayList<Part> parts;
    public float width;
    public float height;
    public RectangleYio bounds;
    /**
     * Space between neighbouring parts, a quarter of the line height, recomputed in updateMetrics.
     */
    float gap;


    public ComboTextLineYio() {
        font = null;
        position = new PointYio();
        parts = new ArrayList<>();
        width = 0;
        height = 0;
        bounds = new RectangleYio();
        gap = 0;
    }


    public void setFont(BitmapFont font) {
        this.font = font;
        for (Part part : parts) {
            // Existing text parts take the new font, but their sizes stay stale until
            // updateMetrics runs again.
            if (part.text != null) part.text.setFont(font);
        }
    }


    public void clear() {
        parts.clear();
        width = 0;
        height = 0;
    }


    public ComboTextLineYio addText(String string) {
        Part part = new Part();
        part.text = new RenderableTextYio();
        part.text.setFont(font);
        part.text.setString(string);
        parts.add(part);
        return this;
    }


    public ComboTextLineYio addIcon(TextureRegion texture) {
        Part part = new Part();
        part.texture = texture;
        part.iconPosition = new CircleYio();
        parts.add(part);
        return this;
    }


    public void updateMetrics() {
        // Height starts at the cap height, or 0 with no font, and rises to the tallest text part;
        // icons take this final height. Example: cap height 20 and a text 24 tall give height 24
        // and gap 6.
        height = font == null ? 0 : font.getCapHeight();
        gap = 0.25f * height;
        width = 0;
        for (Part part : parts) {
            if (part.text != null) {
                part.text.updateMetrics();
                height = Math.max(height, part.text.height);
            }
        }
        // Gaps only go between parts, so n parts add n-1 gaps and an empty line stays 0 wide.
        // Example with height 24: text 100, icon, text 40 gives 100+6+24+6+40 = 176.
        for (int i = 0; i < parts.size(); i++) {
            if (i > 0) width += gap;
            width += getPartWidth(parts.get(i));
        }
    }


    private float getPartWidth(Part part) {
        if (part.text != null) return part.text.width;
        return height;
    }


    /**
     * Places the parts from position, left to right.
     */
    public void updatePositions() {
        float x = position.x;
        for (Part part : parts) {
            if (part.text != null) {
                part.text.position.x = x;
                // position.y is the top edge and y goes up, so half the spare height is subtracted
                // to centre a shorter text in the line.
                part.text.position.y = position.y - (height - part.text.height) / 2;
                part.text.updateBounds();
            } else {
                // An icon is a square of side height, with its left edge at x and its centre half
                // a height below the top.
                part.iconPosition.radius = height / 2;
                part.iconPosition.center.x = x + height / 2;
                part.iconPosition.center.y = position.y - height / 2;
            }
            x += getPartWidth(part) + gap;
        }
        // Since position is the top-left corner, the box runs down from position.y by height.
        bounds.x = position.x;
        bounds.y = position.y - height;
        bounds.width = width;
        bounds.height = height;
    }


    public void centerHorizontal(RectangleYio rectangle) {
        position.x = rectangle.x + rectangle.width / 2 - width / 2;
    }


    public void centerVertical(RectangleYio rectangle) {
        // Half the height is added because position.y is the top of the line, not its bottom.
        position.y = rectangle.y + rectangle.height / 2 + height / 2;
    }


    public static class Part {

        // Exactly one of text and texture is set.
        public RenderableTextYio text;
        public TextureRegion texture;
        public CircleYio iconPosition;
    }
}
