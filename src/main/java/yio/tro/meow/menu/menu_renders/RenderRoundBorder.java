/*
 * Outlines an element's rectangle with a dark line and rounded corners, built only from short
 * straight line pieces. render passes the element's view position and the default corner radius
 * minus one border thickness. renderRoundBorder insets the outline by half a thickness and clamps
 * the radius. It then draws the four straight edges and four quarter arcs, each arc split into
 * ARC_SEGMENTS pieces. Every piece goes through drawSegment, which refills the two shared point
 * fields instead of allocating new points.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;

/**
 * Draws a thin dark outline along the inside of a rectangle, with round corners of the given
 * radius. The caller sets the alpha.
 */
public class RenderRoundBorder extends RenderInterfaceElement {

    // straight pieces that make each quarter circle
    static final int ARC_SEGMENTS = 8;
    /**
     * Scratch endpoints that drawSegment overwrites for every piece, so drawing a border creates
     * no points.
     */
    PointYio one, two;


    public RenderRoundBorder() {
        one = new PointYio();
        two = new PointYio();
    }


    @Override
    public void loadTextures() {

    }


    @Override
    public void render(InterfaceElement element) {
        renderRoundBorder(element.getViewPosition(), GraphicsYio.defCornerRadius - GraphicsYio.borderThickness);
    }


    public void renderRoundBorder(RectangleYio rectangle, double cornerRadius) {
        renderRoundBorder(batch, rectangle, cornerRadius);
    }


    public void renderRoundBorder(SpriteBatch batch, RectangleYio rectangle, double cornerRadius) {
        float t = GraphicsYio.borderThickness;
        // The line runs half a thickness inside the rectangle's edges.
        float x = rectangle.x + t / 2;
        float y = rectangle.y + t / 2;
        float w = rectangle.width - t;
        float h = rectangle.height - t;
        // A rectangle no larger than the thickness leaves nothing to outline; for example, width 4
        // with thickness 4 gives w = 0 and returns here.
        if (w <= 0 || h <= 0) return;
        // The radius is clamped to the range from 0 to half the shorter side. For w = 100, h = 30
        // and cornerRadius 20, r becomes 15, so the two vertical edges shrink to zero length and
        // the arcs meet.
        float r = (float) Math.max(0, Math.min(cornerRadius, Math.min(w, h) / 2));

        drawSegment(batch, x + r, y, x + w - r, y, t);
        drawSegment(batch, x + r, y + h, x + w - r, y + h, t);
        drawSegment(batch, x, y + r, x, y + h - r, t);
        drawSegment(batch, x + w, y + r, x + w, y + h - r, t);
        // With no radius the four edges already meet at the corners, so no arcs are drawn.
        if (r == 0) return;

        // Each arc sweeps a quarter turn counter-clockwise from its start angle: bottom-left from
        // pi, bottom-right from 1.5 pi, top-right from 0 and top-left from 0.5 pi.
        drawArc(batch, x + r, y + r, r, Math.PI, t);
        drawArc(batch, x + w - r, y + r, r, 1.5 * Math.PI, t);
        drawArc(batch, x + w - r, y + h - r, r, 0, t);
        drawArc(batch, x + r, y + h - r, r, 0.5 * Math.PI, t);
    }


    private void drawArc(SpriteBatch batch, float cx, float cy, float r, double startAngle, float thickness) {
        // Each piece covers a quarter turn divided by ARC_SEGMENTS; with 8 pieces that is pi/16,
        // about 11.25 degrees.
        double step = 0.5 * Math.PI / ARC_SEGMENTS;
        for (int i = 0; i < ARC_SEGMENTS; i++) {
            double a1 = startAngle + i * step;
            double a2 = a1 + step;
            drawSegment(
                    batch,
                    cx + r * (float) Math.cos(a1),
                    cy + r * (float) Math.sin(a1),
                    cx + r * (float) Math.cos(a2),
                    cy + r * (float) Math.sin(a2),
                    thickness
            );
        }
    }


    private void drawSegment(SpriteBatch batch, float x1, float y1, float x2, float y2, float thickness) {
        one.set(x1, y1);
        two.set(x2, y2);
        // Lengthened a little at both ends, so that the pieces join without gaps.
        GraphicsYio.drawAmplifiedLine(batch, blackPixel, one, two, thickness, thickness / 4);
    }
}
