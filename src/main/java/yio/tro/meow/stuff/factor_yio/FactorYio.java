package yio.tro.meow.stuff.factor_yio;

/**
 * A value that moves towards 1 after appear and towards 0 after destroy, one step per move, along
 * the curve of its MovementType. Moves are expected at about 60 per second.
 */
public class FactorYio {

    public static final int FRAMES_PER_SECOND = 60;
    static final double SIMPLE_STEP = 1.0 / FRAMES_PER_SECOND;
    static final double APPROACH_RATE = 0.05;
    static final double MIN_STEP = 0.002;
    static final double LIGHTY_ACCELERATION = 0.004;
    static final double LIGHTY_RATE = 0.06;
    static final double INERTIA_OMEGA = 0.1;
    static final double DROP_ACCELERATION = 0.002;
    static final double RUBBER_OMEGA = 0.06;
    static final double RUBBER_DAMPING = 0.35;
    static final double EPSILON = 0.001;

    private static final int STATE_NONE = 0;
    private static final int STATE_APPEAR = 1;
    private static final int STATE_DESTROY = 2;

    double value;
    double dy;
    double speedMultiplier;
    MovementType movementType;
    int state;


    public FactorYio() {
        reset();
    }


    public void reset() {
        value = 0;
        dy = 0;
        speedMultiplier = 1;
        movementType = MovementType.simple;
        state = STATE_NONE;
    }


    public void appear(MovementType movementType, double speedMultiplier) {
        launch(STATE_APPEAR, movementType, speedMultiplier);
    }


    public void destroy(MovementType movementType, double speedMultiplier) {
        launch(STATE_DESTROY, movementType, speedMultiplier);
    }


    private void launch(int state, MovementType movementType, double speedMultiplier) {
        // The current value and velocity are kept, so a reversal continues from where it is.
        this.state = state;
        this.movementType = movementType;
        this.speedMultiplier = Math.max(0, speedMultiplier);
    }


    /**
     * Makes one step. Returns true when the value changed.
     */
    public boolean move() {
        if (state == STATE_NONE) return false;
        double previousValue = value;
        double target = getTarget();
        switch (movementType) {
            default:
            case simple:
                moveSimple(target);
                break;
            case approach:
                moveApproach(target);
                break;
            case lighty:
                moveLighty(target);
                break;
            case inertia:
                moveSpring(target, INERTIA_OMEGA, 1, true);
                break;
            case drop:
                moveDrop(target);
                break;
            case soft_big_rubber_band:
                moveSpring(target, RUBBER_OMEGA, RUBBER_DAMPING, false);
                break;
        }
        return value != previousValue;
    }


    private void moveSimple(double target) {
        dy = Math.signum(target - value) * SIMPLE_STEP * speedMultiplier;
        stepTowards(target);
    }


    private void moveApproach(double target) {
        double remaining = target - value;
        dy = remaining * Math.min(1, APPROACH_RATE * speedMultiplier);
        applyMinimalStep(remaining);
        stepTowards(target);
    }


    private void moveLighty(double target) {
        double remaining = target - value;
        dy += Math.signum(remaining) * LIGHTY_ACCELERATION * speedMultiplier;
        double cap = remaining * Math.min(1, LIGHTY_RATE * speedMultiplier);
        if (Math.abs(dy) > Math.abs(cap) && Math.signum(dy) == Math.signum(remaining)) {
            dy = cap;
        }
        if (Math.signum(dy) == Math.signum(remaining)) {
            applyMinimalStep(remaining);
        }
        stepTowards(target);
    }


    private void moveDrop(double target) {
        double remaining = target - value;
        dy += Math.signum(remaining) * DROP_ACCELERATION * speedMultiplier;
        stepTowards(target);
    }


    /**
     * Damped spring. A damping of 1 never overshoots (it is snapped on the target when it
     * crosses it); a smaller damping swings past the target and settles.
     */
    private void moveSpring(double target, double omega, double damping, boolean snapOnCrossing) {
        double w = Math.min(0.5, omega * speedMultiplier);
        double remaining = target - value;
        dy += w * w * remaining - 2 * damping * w * dy;
        value += dy;
        double newRemaining = target - value;
        boolean crossed = remaining != 0 && Math.signum(newRemaining) != Math.signum(remaining);
        if ((snapOnCrossing && crossed) || (Math.abs(newRemaining) < EPSILON && Math.abs(dy) < EPSILON)) {
            value = target;
            dy = 0;
        }
    }


    private void applyMinimalStep(double remaining) {
        double minStep = MIN_STEP * speedMultiplier;
        if (Math.abs(dy) < minStep) {
            dy = Math.signum(remaining) * minStep;
        }
    }


    /**
     * Adds dy and stops exactly on the target when the step reaches or passes it.
     */
    private void stepTowards(double target) {
        double remaining = target - value;
        if (remaining == 0 || Math.abs(dy) >= Math.abs(remaining) && Math.signum(dy) == Math.signum(remaining)) {
            value = target;
            dy = 0;
            return;
        }
        value += dy;
    }


    private double getTarget() {
        if (state == STATE_APPEAR) return 1;
        return 0;
    }


    /**
     * Freezes the value where it is and leaves both states.
     */
    public void stop() {
        state = STATE_NONE;
        dy = 0;
    }


    public void setValue(double value) {
        this.value = value;
        dy = 0;
    }


    /**
     * Sets the value and its velocity (the change per move) at once.
     */
    public void setValues(double value, double dy) {
        this.value = value;
        this.dy = dy;
    }


    public float getValue() {
        return (float) value;
    }


    /**
     * The value held within 0..1, for curves that swing past their target.
     */
    public float getProgress() {
        return (float) Math.max(0, Math.min(1, value));
    }


    public boolean isInAppearState() {
        return state == STATE_APPEAR;
    }


    public boolean isInDestroyState() {
        return state == STATE_DESTROY;
    }


    /**
     * The speed with which a simple movement takes the given time.
     */
    public static double convertMillisToSpeed(long millis) {
        if (millis <= 0) return FRAMES_PER_SECOND;
        return 1000.0 / millis;
    }


    @Override
    public String toString() {
        return "[Factor: " + value + ", " + movementType + "]";
    }
}
