/*
 * Turns an exception into lines of text. setException flattens the message, the stack frames and
 * one level of cause into sourceLines. updateLines wraps them to the width and sizes the scroll
 * limits to the content. Each frame onMove rewraps when the width changes, advances the scroll
 * engine and lays the lines out from the top, shifted by the slider. A touch that starts inside
 * feeds the drag speed, and the mouse wheel gives impulses.
 */
package yio.tro.meow.menu.elements;

import java.util.ArrayList;

import yio.tro.meow.Fonts;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.TextFitParser;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.scroll_engine.ScrollEngineYio;

/**
 * Shows an exception and its stack trace, wrapped to the element's width. A long report is
 * scrolled by dragging it.
 */
public class ExceptionViewElement extends InterfaceElement<ExceptionViewElement> {

    public ArrayList<RenderableTextYio> lines;
    ArrayList<String> sourceLines;
    ScrollEngineYio scrollEngineYio;
    float padding;
    float lineStep;
    float layoutWidth;
    boolean touchedCurrently;
    PointYio previousTouch;


    public ExceptionViewElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);

        lines = new ArrayList<>();
        sourceLines = new ArrayList<>();
        scrollEngineYio = new ScrollEngineYio();
        scrollEngineYio.setFriction(0.05);
        scrollEngineYio.setSoftLimitOffset(0.05 * GraphicsYio.height);
        padding = 0.03f * GraphicsYio.width;
        lineStep = 1.7f * Fonts.microFont.getCapHeight();
        // No real width equals -1, so the first onMove always runs updateLines.
        layoutWidth = -1;
        previousTouch = new PointYio();
    }


    @Override
    protected ExceptionViewElement getThis() {
        return this;
    }


    public void setException(Exception exception) {
        sourceLines.clear();
        if (exception == null) {
            // A null exception is shown as a single dash line.
            sourceLines.add("-");
        } else {
            sourceLines.add(exception.toString());
            for (StackTraceElement element : exception.getStackTrace()) {
                sourceLines.add("at " + element.toString());
            }
            Throwable cause = exception.getCause();
            // Only the first cause is listed, and an exception that names itself as its cause is
            // skipped.
            if (cause != null && cause != exception) {
                sourceLines.add("Caused by: " + cause);
                for (StackTraceElement element : cause.getStackTrace()) {
                    sourceLines.add("at " + element.toString());
                }
            }
        }
        updateLines();
        // The limits are set by updateLines first, so the reset works on the new content length.
        scrollEngineYio.resetToBottom();
    }


    private void updateLines() {
        layoutWidth = position.width;
        lines.clear();
        // With no width there are no lines, but layoutWidth is already stored, so wrapping is
        // retried only after the width changes.
        if (position.width <= 0) return;
        float maxWidth = position.width - 2 * padding;
        for (String string : TextFitParser.getInstance().parseText(sourceLines, Fonts.microFont, maxWidth, true)) {
            RenderableTextYio renderableTextYio = new RenderableTextYio();
            renderableTextYio.setFont(Fonts.microFont);
            renderableTextYio.setString(string);
            renderableTextYio.updateMetrics();
            lines.add(renderableTextYio);
        }
        // With padding 30, 40 lines and a step of 20 the content is 60+800 = 860; the upper limit
        // is at least the element height, so short reports still span it. The slider keeps its
        // start, and hardCorrection pulls it back inside the new limits.
        double contentLength = 2 * padding + lines.size() * lineStep;
        double a = scrollEngineYio.getSlider().a;
        scrollEngineYio.setLimits(0, Math.max(contentLength, position.height));
        scrollEngineYio.setSlider(a, a + position.height);
        scrollEngineYio.hardCorrection();
    }


    private void updateLinePositions() {
        // Lines start one padding below the top edge, and a larger slider start lifts them all;
        // each next line is lineStep lower.
        float y = viewPosition.y + viewPosition.height - padding + (float) scrollEngineYio.getSlider().a;
        for (RenderableTextYio line : lines) {
            line.position.x = viewPosition.x + padding;
            line.position.y = y;
            line.updateBounds();
            y -= lineStep;
        }
    }


    /**
     * Whether the line lies at least partly inside the element.
     */
    public boolean isLineVisible(RenderableTextYio line) {
        // position.y is the text's top, so a line spans from y minus its height up to y and is
        // hidden only when it lies fully above or below the element.
        if (line.position.y - line.height > viewPosition.y + viewPosition.height) return false;
        if (line.position.y < viewPosition.y) return false;
        return true;
    }


    @Override
    public void onMove() {
        // Rewrapping runs only when the width has changed, not every frame.
        if (layoutWidth != position.width) updateLines();
        scrollEngineYio.move();
        updateLinePositions();
    }


    @Override
    public void onAppear() {
        touchedCurrently = false;
    }


    @Override
    public void onDestroy() {
        touchedCurrently = false;
    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    @Override
    public boolean touchDown() {
        // The flag keeps drags and the touch up for touches that began inside the element.
        touchedCurrently = isTouchedBy(currentTouch);
        if (!touchedCurrently) return false;
        previousTouch.setBy(currentTouch);
        scrollEngineYio.onTouchDown();
        return true;
    }


    @Override
    public boolean touchDrag() {
        if (!touchedCurrently) return false;
        // The speed is the vertical distance between two drag events; moving up 12 pixels gives
        // 12.
        scrollEngineYio.setSpeed(currentTouch.y - previousTouch.y);
        previousTouch.setBy(currentTouch);
        return true;
    }


    @Override
    public boolean touchUp() {
        if (!touchedCurrently) return false;
        touchedCurrently = false;
        scrollEngineYio.onTouchUp();
        return true;
    }


    @Override
    public boolean onMouseWheelScrolled(int amount) {
        // Only the sign of amount is used, so each step pushes by 3% of the screen height.
        scrollEngineYio.giveImpulse(Math.signum(amount) * 0.03 * GraphicsYio.height);
        return true;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderExceptionViewElement;
    }
}
