package yio.tro.meow.stuff;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

import java.util.ArrayList;

import yio.tro.meow.menu.TextFitParser;

/**
 * A text broken into lines that fit the width of a rectangle. The lines hang from the top of the
 * rectangle, one under another, left aligned; each line's delta is its offset from the top-left
 * corner (delta.y measured downwards).
 */
public class VisualTextContainer {

    public RectangleYio position;
    public ArrayList<RenderableTextYio> viewList;
    float lineHeightRatio; // line step as a multiple of the font's cap height
    float padding; // space above the first line and below the last one


    public VisualTextContainer() {
        position = new RectangleYio();
        viewList = new ArrayList<>();
        lineHeightRatio = 1.8f;
        padding = 0.01f * GraphicsYio.height;
    }


    public void setSize(double width, double height) {
        position.width = (float) width;
        position.height = (float) height;
    }


    public void setLineHeightRatio(float lineHeightRatio) {
        this.lineHeightRatio = lineHeightRatio;
        updateDeltas();
    }


    /**
     * Replaces the lines by the text fitted to the current width.
     */
    public void applyManyTextLines(BitmapFont font, String text) {
        viewList.clear();
        for (String line : TextFitParser.getInstance().parseText(text, font, position.width)) {
            RenderableTextYio renderableTextYio = new RenderableTextYio();
            renderableTextYio.setFont(font);
            renderableTextYio.setString(line);
            renderableTextYio.updateMetrics();
            viewList.add(renderableTextYio);
        }
        updateDeltas();
    }


    /**
     * Sets the height to what the lines take, with the padding above and below them.
     */
    public void updateHeightToMatchText(double padding) {
        this.padding = (float) padding;
        updateDeltas();
        position.height = getMinAcceptableHeight();
    }


    public float getMinAcceptableHeight() {
        if (viewList.size() == 0) return 2 * padding;
        RenderableTextYio lastLine = viewList.get(viewList.size() - 1);
        return lastLine.delta.y + lastLine.height + padding;
    }


    private void updateDeltas() {
        float currentY = padding;
        for (RenderableTextYio renderableTextYio : viewList) {
            renderableTextYio.delta.x = 0;
            renderableTextYio.delta.y = currentY;
            currentY += lineHeightRatio * renderableTextYio.font.getCapHeight();
        }
    }


    /**
     * Takes the bottom-left corner of the rectangle (the size stays) and places the lines.
     */
    public void move(RectangleYio basePosition) {
        position.x = basePosition.x;
        position.y = basePosition.y;
        for (RenderableTextYio renderableTextYio : viewList) {
            renderableTextYio.position.x = position.x + renderableTextYio.delta.x;
            renderableTextYio.position.y = position.y + position.height - renderableTextYio.delta.y;
            renderableTextYio.updateBounds();
        }
    }
}
