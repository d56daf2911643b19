package yio.tro.meow.stuff;

/**
 * A short hop: after apply the value rises from 0 to the given height and falls back to 0 along
 * a parabola.
 */
public class JumpEngineYio {

    static final double BASE_STEP = 1.0 / 24; // speed 1 lasts 24 moves
    public boolean needsToMove;
    double progress;
    double speed;
    double height;
    float value;


    public JumpEngineYio() {
        reset();
    }


    public void reset() {
        needsToMove = false;
        progress = 0;
        speed = 0;
        height = 0;
        value = 0;
    }


    public void apply(double speed, double height) {
        this.speed = speed;
        this.height = height;
        progress = 0;
        needsToMove = speed > 0;
    }


    public void move() {
        if (!needsToMove) return;
        progress += speed * BASE_STEP;
        if (progress >= 1) {
            progress = 1;
            value = 0;
            needsToMove = false;
            return;
        }
        value = (float) (4 * height * progress * (1 - progress));
    }


    public float getValue() {
        return value;
    }
}
