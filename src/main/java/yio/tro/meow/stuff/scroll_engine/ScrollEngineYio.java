package yio.tro.meow.stuff.scroll_engine;

/**
 * Moves a slider (the visible span) within limits (the whole content). A drag moves it by the
 * speed it sets; after release it keeps gliding and slows down by friction. It may go past the
 * limits by the soft limit offset and is then pulled back.
 */
public class ScrollEngineYio {

    static final double STOP_SPEED = 0.01;
    static final double PULL_BACK_RATE = 0.2;
    static final int FLING_FRAMES = 3;
    protected SegmentYio slider;
    protected SegmentYio limits;
    protected double speed;
    protected double friction;
    protected double softLimitOffset;
    protected boolean touched;
    double lastDragSpeed;
    int framesSinceDrag;


    public ScrollEngineYio() {
        slider = new SegmentYio();
        limits = new SegmentYio();
        speed = 0;
        friction = 0.05;
        softLimitOffset = 0;
        touched = false;
        framesSinceDrag = FLING_FRAMES + 1;
    }


    public void move() {
        framesSinceDrag++;
        if (touched) {
            // A drag moves the slider once by the speed it set.
            slider.shift(getResisted(speed));
            speed = 0;
            applySoftLimits();
            return;
        }
        slider.shift(speed);
        speed *= 1 - friction;
        if (Math.abs(speed) < STOP_SPEED) speed = 0;
        pullBackIntoLimits();
        applySoftLimits();
    }


    /**
     * Past the limits a drag moves the slider only half as far.
     */
    private double getResisted(double delta) {
        if (delta < 0 && isBelowBottom()) return delta / 2;
        if (delta > 0 && isOverTop()) return delta / 2;
        return delta;
    }


    private void pullBackIntoLimits() {
        if (isBelowBottom()) {
            if (speed < 0) speed = 0;
            slider.shift(Math.max(STOP_SPEED, PULL_BACK_RATE * (limits.a - slider.a)));
            if (slider.a > limits.a) slider.moveStartTo(limits.a);
            return;
        }
        if (isOverTop()) {
            if (speed > 0) speed = 0;
            slider.shift(Math.min(-STOP_SPEED, PULL_BACK_RATE * (getTopLimit() - slider.b)));
            if (slider.b < getTopLimit()) slider.moveStartTo(getTopLimit() - slider.getLength());
        }
    }


    private void applySoftLimits() {
        if (slider.a < limits.a - softLimitOffset) {
            slider.moveStartTo(limits.a - softLimitOffset);
            speed = 0;
        }
        if (slider.b > getTopLimit() + softLimitOffset) {
            slider.moveStartTo(getTopLimit() + softLimitOffset - slider.getLength());
            speed = 0;
        }
    }


    private boolean isSliderLongerThanLimits() {
        return slider.getLength() > limits.getLength();
    }


    private double getTopLimit() {
        return isSliderLongerThanLimits() ? limits.a + slider.getLength() : limits.b;
    }


    /**
     * Puts the slider inside the limits at once.
     */
    public void hardCorrection() {
        if (slider.b > limits.b) slider.moveStartTo(limits.b - slider.getLength());
        if (slider.a < limits.a) slider.moveStartTo(limits.a);
    }


    public void onTouchDown() {
        touched = true;
        speed = 0;
        framesSinceDrag = FLING_FRAMES + 1;
    }


    /**
     * A release right after a drag flings the slider with the drag's speed.
     */
    public void onTouchUp() {
        if (!touched) return;
        touched = false;
        if (framesSinceDrag <= FLING_FRAMES) {
            speed = lastDragSpeed;
        } else {
            speed = 0;
        }
    }


    public void setSpeed(double speed) {
        this.speed = speed;
        lastDragSpeed = speed;
        framesSinceDrag = 0;
    }


    public void giveImpulse(double impulse) {
        speed += impulse;
    }


    public void resetToBottom() {
        slider.moveStartTo(limits.a);
        speed = 0;
        touched = false;
    }


    public boolean isBelowBottom() {
        return slider.a < limits.a;
    }


    public boolean isOverTop() {
        return slider.b > getTopLimit();
    }


    public void setLimits(double a, double b) {
        limits.set(a, b);
    }


    public void setSlider(double a, double b) {
        slider.set(a, b);
    }


    public SegmentYio getSlider() {
        return slider;
    }


    public SegmentYio getLimits() {
        return limits;
    }


    public void setFriction(double friction) {
        this.friction = Math.max(0, Math.min(1, friction));
    }


    public void setSoftLimitOffset(double softLimitOffset) {
        this.softLimitOffset = softLimitOffset;
    }
}
