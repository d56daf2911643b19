/*
 * Scrolls its descendants vertically by shifting the rectangle they are laid out from. The
 * engine's slider start is the scroll offset in pixels. updateViewPosition keeps the unscrolled
 * place in frame and moves viewPosition up by the offset. getViewPosition and touch tests use
 * frame, so the area itself stays put. On the first move after appearing, the limits are measured
 * from the lowest descendant. Drags set the engine's speed, and the wheel gives it impulses.
 */
package yio.tro.meow.menu.elements;

import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.scroll_engine.ScrollEngineYio;

/**
 * A vertical viewport. Elements whose parent is this area (directly or through other parents)
 * move up and down with it as it is dragged. The content reaches down to its lowest element.
 */
public class ScrollableAreaYio extends InterfaceElement<ScrollableAreaYio> {

    ScrollEngineYio scrollEngineYio;
    public RectangleYio scrollBarPosition;
    // Where the area itself is on screen. viewPosition is moved by the scroll, so that the
    // children follow it.
    RectangleYio frame;
    /**
     * The distance from the area's top down to the lowest descendant, plus a margin of 3% of the
     * screen height. It is 0 until the limits are first measured.
     */
    float contentLength;
    boolean touchedCurrently;
    PointYio previousTouch;
    boolean readyToUpdateLimits;


    public ScrollableAreaYio(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);

        scrollEngineYio = new ScrollEngineYio();
        scrollEngineYio.setFriction(0.05);
        scrollEngineYio.setSoftLimitOffset(0.05 * GraphicsYio.height);
        scrollBarPosition = new RectangleYio();
        frame = new RectangleYio();
        contentLength = 0;
        previousTouch = new PointYio();
    }


    @Override
    protected ScrollableAreaYio getThis() {
        return this;
    }


    public ScrollEngineYio getScrollEngineYio() {
        return scrollEngineYio;
    }


    /**
     * How far the content is scrolled up from its starting place, in pixels.
     */
    public float getScrollValue() {
        return (float) scrollEngineYio.getSlider().a;
    }


    @Override
    protected void updateViewPosition() {
        super.updateViewPosition();
        // frame is copied before the shift, so it keeps the unscrolled place.
        frame.setBy(viewPosition);
        viewPosition.y += getScrollValue();
    }


    @Override
    public RectangleYio getViewPosition() {
        return frame;
    }


    private boolean isDescendant(InterfaceElement element) {
        // The search starts at the element's parent, so the area never counts as its own
        // descendant.
        InterfaceElement current = element.getParent();
        while (current != null) {
            if (current == this) return true;
            current = current.getParent();
        }
        return false;
    }


    private void updateLimits() {
        // Measured from position, the laid-out place, not from the scrolled view, so the scroll
        // offset does not change the content length.
        float top = position.y + position.height;
        float bottom = top;
        for (InterfaceElement element : menuControllerYio.getInterfaceElements()) {
            if (!isDescendant(element)) continue;
            // element.position.y is an element's bottom edge, so this tracks the lowest bottom
            // among descendants.
            bottom = Math.min(bottom, element.position.y);
        }
        // For example, a top at 900, a lowest bottom at 200 and a screen height of 1000 give 700 +
        // 30 = 730.
        contentLength = top - bottom + 0.03f * GraphicsYio.height;
        // The limits span at least the area's height, so short content still fills the range.
        double length = Math.max(contentLength, position.height);
        // The current scroll start is kept while the slider is resized to the area's height.
        // hardCorrection follows, once the new limits are set.
        double a = scrollEngineYio.getSlider().a;
        scrollEngineYio.setLimits(0, length);
        scrollEngineYio.setSlider(a, a + position.height);
        scrollEngineYio.hardCorrection();
    }


    private void updateScrollBarPosition() {
        scrollBarPosition.width = 0.01f * GraphicsYio.width;
        scrollBarPosition.x = frame.x + frame.width - 2 * scrollBarPosition.width;
        // When the content fits, the bar gets zero height at the frame's top edge.
        if (contentLength <= position.height) {
            scrollBarPosition.height = 0;
            scrollBarPosition.y = frame.y + frame.height;
            return;
        }
        // For example, with a frame 500 tall and content 1000 long, k = 0.5, so the bar is 250
        // tall, and a scroll of 200 moves it 100 down.
        float k = frame.height / contentLength;
        scrollBarPosition.height = k * frame.height;
        scrollBarPosition.y = frame.y + frame.height - scrollBarPosition.height - k * getScrollValue();
    }


    /**
     * The content is taller than the area, so there is something to scroll.
     */
    public boolean isScrollable() {
        return contentLength > position.height;
    }


    @Override
    public void onMove() {
        if (readyToUpdateLimits) {
            readyToUpdateLimits = false;
            updateLimits();
        }
        scrollEngineYio.move();
        updateScrollBarPosition();
    }


    @Override
    public void onAppear() {
        touchedCurrently = false;
        // The engine starts from an unscrolled state the size of the area, until the children can
        // be measured.
        scrollEngineYio.setLimits(0, position.height);
        scrollEngineYio.setSlider(0, position.height);
        scrollEngineYio.resetToBottom();
        // Children may be created after the area, so the limits wait for the first move.
        readyToUpdateLimits = true;
    }


    @Override
    public void onDestroy() {
        touchedCurrently = false;
        // Ends any drag in the engine when the area goes away in the middle of one.
        scrollEngineYio.onTouchUp();
    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    @Override
    public boolean isTouchedBy(PointYio touchPoint) {
        // Touches are tested against the unscrolled frame, not the shifted viewPosition.
        return frame.isPointInside(touchPoint);
    }


    @Override
    public boolean touchDown() {
        touchedCurrently = isTouchedBy(currentTouch);
        if (!touchedCurrently) return false;
        // The drag speed is the change from this point, so it is seeded at touch down.
        previousTouch.setBy(currentTouch);
        scrollEngineYio.onTouchDown();
        return true;
    }


    @Override
    public boolean touchDrag() {
        if (!touchedCurrently) return false;
        // Dragging up moves the content up, further into it.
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
        // When the content fits, the wheel event is left unclaimed. Each notch gives an impulse of
        // 3% of the screen height, with the sign of amount.
        if (!isScrollable()) return false;
        if (amount > 0) {
            scrollEngineYio.giveImpulse(0.03 * GraphicsYio.height);
        } else if (amount < 0) {
            scrollEngineYio.giveImpulse(-0.03 * GraphicsYio.height);
        }
        return true;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderScrollableAreaYio;
    }
}
