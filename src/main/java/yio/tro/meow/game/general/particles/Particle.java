/*
 * Animates one pooled visual particle. Each tick, move advances its alpha, radius, brightness and
 * friction factors, shifts the center by its speed, then damps speed and spin for the next tick.
 * Radius and brightness are interpolated from those factors, and alpha can have a floor.
 * ParticlesManager fills the fields after reset, and onSpawned must come last so the id,
 * level-of-detail slot and stroke angle match the final settings.
 */
package yio.tro.meow.game.general.particles;

import java.util.Random;

import yio.tro.meow.RefreshRateDetector;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.general.GameController;
import yio.tro.meow.game.view.GameView;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.object_pool.ReusableYio;

public class Particle implements ReusableYio {

    public int id;
    ParticlesManager particlesManager;
    public PaType type;
    public CircleYio position;
    PointYio speed;
    public FactorYio alphaFactor, radiusFactor, brightnessFactor, frictionFactor;
    float startRadius, targetRadius;
    FactorYio minAlphaFactor;
    float minAlphaValue;
    double correctedFriction, friction;
    float targetBrightness;
    boolean slipperyMode;
    double minSpeedValue;
    double rotationSpeed;
    public int lodIndex; // "level of detail" index


    public Particle(ParticlesManager particlesManager) {
        this.particlesManager = particlesManager;
        position = new CircleYio();
        speed = new PointYio();
        alphaFactor = new FactorYio();
        radiusFactor = new FactorYio();
        brightnessFactor = new FactorYio();
        frictionFactor = new FactorYio();
        minAlphaFactor = new FactorYio();
    }


    private void applyFriction() {
        // Damping grows with frictionFactor: with friction 0.09 and multiplier 1, each axis keeps
        // 0.91 of its speed at factor 0 but only 1 - 0.09 * 11 = 0.01 at factor 1.
        speed.x *= 1 - correctedFriction * (1 + frictionFactor.getValue() * 10);
        speed.y *= 1 - correctedFriction * (1 + frictionFactor.getValue() * 10);

        if (slipperyMode) {
            // Slippery particles never stop: below the threshold the speed is rescaled to exactly
            // minSpeedValue, and the angle is read before reset so the direction survives.
            if (speed.getDistance() < minSpeedValue) {
                float angle = speed.getAngle();
                speed.reset();
                speed.relocateRadial(minSpeedValue, angle);
            }
        } else {
            // Otherwise each axis is zeroed on its own, so slow drift on one axis stops while the
            // other axis keeps moving.
            if (Math.abs(speed.x) < minSpeedValue) {
                speed.x = 0;
            }

            if (Math.abs(speed.y) < minSpeedValue) {
                speed.y = 0;
            }
        }
    }


    private void applyRotation() {
        if (rotationSpeed == 0) return;

        position.angle += rotationSpeed * RefreshRateDetector.getInstance().multiplier;
        // Spin decays by three quarters of the per-tick friction, so it fades more slowly than
        // linear speed.
        rotationSpeed *= 1 - 0.75 * correctedFriction;
    }


    private void applySpeed() {
        position.center.x += speed.x * RefreshRateDetector.getInstance().multiplier;
        position.center.y += speed.y * RefreshRateDetector.getInstance().multiplier;
    }


    private float getRTSV() {
        return getRandom().nextFloat() * 2 - 1;
    }


    private Random getRandom() {
        return YioGdxGame.random;
    }


    private void updateAngle() {
        if (!isStroke()) return;

        position.angle = speed.getAngle();
    }


    private void updateId() {
        id = particlesManager.getIdForNewParticle();
        // Ids come from a running counter, so lodIndex cycles through 0, 1 and 2 over consecutive
        // spawns, spreading particles across the culling groups.
        lodIndex = id % 3;
    }


    private void updateRadius() {
        // With startRadius 10 and targetRadius 0, a factor of 0.3 gives a radius of 7.
        position.radius = startRadius + radiusFactor.getValue() * (targetRadius - startRadius);
    }


    public float getAlpha() {
        // Alpha never drops below minAlphaValue scaled by its own factor, so removal needs that
        // floor to reach zero as well.
        return Math.max(minAlphaValue * minAlphaFactor.getValue(), alphaFactor.getValue());
    }


    public float getBrightness() {
        // Factor 0 gives brightness 1; with targetBrightness left at its reset value of 0,
        // brightness falls to 0 as the factor reaches 1.
        return 1 + brightnessFactor.getValue() * (targetBrightness - 1);
    }


    public boolean isCurrentlyVisible() {
        GameController gameController = particlesManager.objectsLayer.gameController;
        GameView gameView = gameController.yioGdxGame.gameView;
        // Lower zoom quality hides more groups: below 2 the lodIndex 0 group is skipped, and below
        // 1 the lodIndex 1 group is skipped too, leaving only lodIndex 2.
        if (gameView.currentZoomQuality < 2 && lodIndex == 0) return false;
        if (gameView.currentZoomQuality < 1 && lodIndex == 1) return false;
        return gameController.cameraController.isCircleInViewFrame(position);
    }


    @Override
    public boolean isReadyToBeRemoved() {
        return getAlpha() == 0 || radiusFactor.getValue() == 0;
    }


    public boolean isStroke() {
        switch (type) {
            default:
                return false;
            case stroke_black:
                return true;
        }
    }


    void move() {
        if (getAlpha() == 0) return;

        alphaFactor.move();
        minAlphaFactor.move();
        radiusFactor.move();
        brightnessFactor.move();
        frictionFactor.move();
        // Position uses the speed left by the previous tick; friction is applied afterwards and
        // affects the next step.
        applySpeed();
        updateRadius();
        applyFriction();
        applyRotation();
    }


    void onSpawned() {
        updateRadius();
        updateAngle();
        updateId();
    }


    @Override
    public void reset() {
        type = null;
        position.reset();
        speed.reset();
        friction = 0;
        alphaFactor.reset();
        radiusFactor.reset();
        startRadius = 0;
        targetRadius = 0;
        correctedFriction = 0;
        brightnessFactor.reset();
        targetBrightness = 0;
        frictionFactor.reset();
        minAlphaValue = 0;
        minAlphaFactor.reset();
        slipperyMode = false;
        // The stop threshold follows border thickness instead of staying zero, so a reused
        // particle starts with a screen-relative minimum speed.
        minSpeedValue = 0.1 * GraphicsYio.borderThickness;
        rotationSpeed = 0;
        id = 0;
        lodIndex = 0;
    }


    public void setFriction(double friction) {
        this.friction = friction;
        correctedFriction = friction * RefreshRateDetector.getInstance().multiplier;
    }


    public void setLodIndex(int lodIndex) {
        this.lodIndex = lodIndex;
    }
}
