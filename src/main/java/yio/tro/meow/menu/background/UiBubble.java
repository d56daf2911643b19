/*
 * Animates one pooled decorative bubble for the menu particle layer. spawn places the bubble and
 * sets its size and drift. move() then grows it through baseFactor. Once the bubble is nearly full
 * size, move() starts coverFactor, which grows a slightly larger cover circle over it. When the
 * cover is complete, deathFactor starts and fades the cover out. The bubble reports it can be
 * removed once deathFactor completes, and reset clears every field so the object can be spawned
 * again.
 */
package yio.tro.meow.menu.background;

import yio.tro.meow.RefreshRateDetector;
import yio.tro.meow.Yio;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;
import yio.tro.meow.stuff.object_pool.ReusableYio;

public class UiBubble implements ReusableYio{

    UiParticlesManager particlesManager;
    FactorYio baseFactor;
    CircleYio basePosition;
    /**
     * Full radius the bubble grows to. It also scales the drift speed and the cover radius.
     */
    float targetRadius;
    FactorYio coverFactor;
    CircleYio coverPosition;
    FactorYio deathFactor;
    PointYio speed;
    /**
     * 0 for plain bubbles; 1 or 2 for the enlarged, rotating kind chosen in spawn.
     */
    int viewIndex;
    /**
     * Rotation added to the angle per step. It is zero for plain bubbles, which lets applyRotation
     * return early.
     */
    double da;


    public UiBubble(UiParticlesManager particlesManager) {
        this.particlesManager = particlesManager;
        baseFactor = new FactorYio();
        basePosition = new CircleYio();
        coverFactor = new FactorYio();
        coverPosition = new CircleYio();
        deathFactor = new FactorYio();
        speed = new PointYio();
    }


    private void applyRotation() {
        if (da == 0) return;

        // Scaled by the refresh-rate multiplier, like the movement in applySpeed, so each step is
        // adjusted by the same factor.
        basePosition.angle += RefreshRateDetector.getInstance().multiplier * da;
    }


    private void applySpeed() {
        basePosition.center.x += RefreshRateDetector.getInstance().multiplier * speed.x;
        basePosition.center.y += RefreshRateDetector.getInstance().multiplier * speed.y;
    }


    private void checkToLaunchCoverFactor() {
        // The guard starts the cover only once, at the first step where the bubble has reached 97%
        // of its growth.
        if (coverFactor.isInAppearState()) return;

        if (baseFactor.getProgress() < 0.97) return;

        coverFactor.appear(MovementType.approach, 0.25);
    }


    private void checkToLaunchDeathFactor() {
        if (deathFactor.isInAppearState()) return;

        // The fade waits until the cover has grown completely.
        if (coverFactor.getProgress() < 1) return;

        deathFactor.appear(MovementType.simple, 0.5);
    }


    private void updateBaseRadius() {
        basePosition.radius = baseFactor.getValue() * targetRadius;
    }


    private void updateCoverPosition() {
        if (coverFactor.getValue() == 0) return;

        coverPosition.center.setBy(basePosition.center);
        // The 1.025 factor makes the cover slightly larger than the full bubble; for example, a
        // target radius of 10 gives a cover of 10.25.
        coverPosition.radius = 1.025f * coverFactor.getValue() * targetRadius;
    }


    double getCoverAlpha() {
        return 1 - deathFactor.getValue();
    }


    boolean isCurrentlyVisible() {
        // Once the cover has fully grown over the bubble, the bubble itself no longer counts as
        // visible.
        return coverFactor.getProgress() < 1;
    }


    @Override
    public boolean isReadyToBeRemoved() {
        return deathFactor.getProgress() == 1;
    }


    void move() {
        // Factors advance first, then position, then the derived radii. The launch checks come
        // last, so a factor started here begins moving on the next step.
        baseFactor.move();
        coverFactor.move();
        deathFactor.move();
        applySpeed();
        applyRotation();

        updateBaseRadius();
        updateCoverPosition();

        checkToLaunchCoverFactor();
        checkToLaunchDeathFactor();
    }


    @Override
    public void reset() {
        baseFactor.reset();
        basePosition.reset();
        targetRadius = 0;
        coverFactor.reset();
        coverPosition.reset();
        deathFactor.reset();
        speed.reset();
        viewIndex = 0;
        da = 0;
    }


    void spawn(PointYio position) {
        basePosition.center.setBy(position);
        basePosition.radius = 0;
        // Example: with width 1000 and a getRTSV result of 0, the target radius is 14.
        targetRadius = 0.014f * (1 + 0.25f * ((float) Yio.getRTSV())) * GraphicsYio.width;
        baseFactor.appear(MovementType.approach, 0.4);

        // At a getRTSV result of 0 the angle points straight up, and the coin flip turns it
        // straight down. Other results tilt it by 0.6 radians per unit.
        double angle = Math.PI / 2 + ((double) Yio.getRTSV()) * 0.6;
        if (YioGdxGame.random.nextBoolean()) angle += Math.PI;
        // The square root of a uniform number favours larger values. Drift is at most 4% of
        // targetRadius per step, for example 0.56 for a radius of 14.
        double power = 0.04f * Math.sqrt(YioGdxGame.random.nextFloat());
        speed.relocateRadial(power * targetRadius, angle);

        // One bubble in four gets view index 1 or 2, a radius 1.9 times larger, and rotation. Its
        // speed was already set from the smaller radius. This branch relies on reset having zeroed
        // viewIndex and da for all other bubbles.
        if (YioGdxGame.random.nextDouble() < 0.25) {
            viewIndex = 1 + YioGdxGame.random.nextInt(2);
            targetRadius *= 1.9f;
            da = 0.01 * ((double) Yio.getRTSV());
        }
    }
}
