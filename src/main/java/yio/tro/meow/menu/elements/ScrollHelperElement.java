/*
 * Keeps a scroll bar in step with a scroll engine. Each onMove maps the engine's slider and limits
 * onto a thumb rectangle inside the view position. It then updates visibilityFactor: the bar
 * counts as moving while held or while the slider start moved more than 0.5 since the last frame.
 * A touch near the bar places the slider so the touched height becomes its center. Without an
 * engine the thumb fills the bar and touches are not claimed.
 */
package yio.tro.meow.menu.elements;

import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;
import yio.tro.meow.stuff.scroll_engine.ScrollEngineYio;

/**
 * A vertical scroll bar for a scroll engine. The thumb shows which part of the content is in
 * view, and dragging it scrolls the content. It shows while scrolling and fades when still.
 */
public class ScrollHelperElement extends InterfaceElement<ScrollHelperElement> {

    public RectangleYio thumbPosition;
    public FactorYio visibilityFactor;
    ScrollEngineYio scrollEngineYio;
    boolean touchedCurrently;
    /**
     * The slider start seen in the last frame. It is compared with the current one to detect
     * scrolling.
     */
    double previousSliderValue;
    /**
     * Frames counted since the last movement. Any movement sets it back to 0.
     */
    int idleFrames;


    public ScrollHelperElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);

        thumbPosition = new RectangleYio();
        visibilityFactor = new FactorYio();
        scrollEngineYio = null;
        setSize(0.02, 0.5);
    }


    @Override
    protected ScrollHelperElement getThis() {
        return this;
    }


    public ScrollHelperElement setScrollEngine(ScrollEngineYio scrollEngineYio) {
        this.scrollEngineYio = scrollEngineYio;
        return this;
    }


    private double getContentLength() {
        return scrollEngineYio.getLimits().getLength();
    }


    /**
     * The bar is top to bottom: the thumb is at the top when the slider is at the limits' start.
     */
    private void updateThumbPosition() {
        // With no engine or no content, the thumb covers the whole bar.
        if (scrollEngineYio == null || getContentLength() <= 0) {
            thumbPosition.set(viewPosition.x, viewPosition.y, viewPosition.width, viewPosition.height);
            return;
        }
        // k is the visible share, capped at 1. For example, a slider 400 long over content 1000
        // long gives a thumb 40% of the bar's height.
        double k = Math.min(1, scrollEngineYio.getSlider().getLength() / getContentLength());
        thumbPosition.width = viewPosition.width;
        thumbPosition.height = (float) (k * viewPosition.height);
        thumbPosition.x = viewPosition.x;
        // offset is the slider start measured from the limits' start, as a share of the content. A
        // slider at 300 of 1000 puts the thumb's top 30% of the bar below the bar's top.
        double offset = (scrollEngineYio.getSlider().a - scrollEngineYio.getLimits().a) / getContentLength();
        thumbPosition.y = (float) (viewPosition.y + viewPosition.height - thumbPosition.height - offset * viewPosition.height);
    }


    private void updateVisibility() {
        // The factor moves every frame, even without an engine, so a fade already under way still
        // finishes.
        visibilityFactor.move();
        if (scrollEngineYio == null) return;
        double sliderValue = scrollEngineYio.getSlider().a;
        // Changes of 0.5 or less between frames do not count as movement.
        boolean moving = touchedCurrently || Math.abs(sliderValue - previousSliderValue) > 0.5;
        previousSliderValue = sliderValue;
        if (moving) {
            idleFrames = 0;
            if (!visibilityFactor.isInAppearState()) {
                visibilityFactor.appear(MovementType.approach, 3);
            }
            return;
        }
        idleFrames++;
        // After a second of stillness the bar fades away.
        if (idleFrames > 60 && visibilityFactor.isInAppearState()) {
            visibilityFactor.destroy(MovementType.lighty, 1);
        }
    }


    @Override
    public void onMove() {
        updateThumbPosition();
        updateVisibility();
    }


    @Override
    public void onAppear() {
        touchedCurrently = false;
        visibilityFactor.reset();
        idleFrames = 0;
        // Seeding the previous value keeps the first frame from treating the current scroll
        // position as a jump.
        if (scrollEngineYio != null) previousSliderValue = scrollEngineYio.getSlider().a;
    }


    @Override
    public void onDestroy() {
        touchedCurrently = false;
    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    private void scrollToTouch() {
        double length = getContentLength();
        double sliderLength = scrollEngineYio.getSlider().getLength();
        // k is how far down the bar the touch is, as a share. For example, with content 1000 and
        // slider 400, a touch a quarter down gives a = limits.a + 250 - 200, so the slider spans
        // 50..450, centered on 250.
        double k = (viewPosition.y + viewPosition.height - currentTouch.y) / viewPosition.height;
        double a = scrollEngineYio.getLimits().a + k * length - sliderLength / 2;
        scrollEngineYio.setSlider(a, a + sliderLength);
        // Near either end of the bar the centered slider can reach past the limits. hardCorrection
        // is applied right after it is set.
        scrollEngineYio.hardCorrection();
    }


    @Override
    public boolean touchDown() {
        if (scrollEngineYio == null) return false;
        // The touch area is widened by 2% of the screen width, because the bar itself is thin.
        touchedCurrently = viewPosition.isPointInside(currentTouch, 0.02f * GraphicsYio.width);
        if (!touchedCurrently) return false;
        scrollToTouch();
        return true;
    }


    @Override
    public boolean touchDrag() {
        if (!touchedCurrently) return false;
        scrollToTouch();
        return true;
    }


    @Override
    public boolean touchUp() {
        if (!touchedCurrently) return false;
        touchedCurrently = false;
        return true;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderScrollHelperElement;
    }
}
