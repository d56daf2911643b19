/*
 * Creates and updates short-lived decorative particles on a shared pooled list. Each spawn method
 * takes a fresh particle from the pool, sets its type, position, radii, velocity and factor
 * animations, then calls onSpawned. moveActually advances every particle and then the pool. Once
 * the list reaches a soft limit chosen from graphics quality, most spawn requests are dropped, and
 * each particle gets a sequential id that drives its level-of-detail culling.
 */
package yio.tro.meow.game.general.particles;

import java.util.ArrayList;
import java.util.Random;

import yio.tro.meow.SettingsManager;
import yio.tro.meow.Yio;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.general.AbstractGameplayManager;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;
import yio.tro.meow.stuff.object_pool.ObjectPoolYio;

public class ParticlesManager extends AbstractGameplayManager {

    public ArrayList<Particle> particles;
    PointYio tempPoint, tempImpulse;
    ObjectPoolYio<Particle> poolParticles;
    int softLimit;
    int idCounter;
    int skipCounter;
    float scale;


    public ParticlesManager(ObjectsLayer objectsLayer) {
        super(objectsLayer);
        particles = new ArrayList<>();
        tempPoint = new PointYio();
        tempImpulse = new PointYio();
        // Incrementing here makes the first id handed out 1, so the first particle gets lodIndex
        // 1.
        idCounter++;
        skipCounter = 0;

        // scale is the base particle radius, 0.7% of screen width; celebration radii and speeds
        // are multiples of it.
        scale = GraphicsYio.width * 0.007f;

        initSoftLimit();
        initPools();
    }


    private boolean checkToSkip() {
        // At or above the soft limit only every 33rd request gets through: with 750 particles,
        // calls 1 to 32 are skipped and call 33 spawns. The counter is never reset, so the pattern
        // carries on across calls.
        if (particles.size() < softLimit) return false;

        skipCounter++;

        return skipCounter % 33 != 0;
    }


    private float getOneOrMinusOne() {
        if (getRandom().nextBoolean()) return 1;
        return -1;
    }


    private float getRTSV() {
        return getRandom().nextFloat() * 2 - 1;
    }


    private Random getRandom() {
        return YioGdxGame.random;
    }


    private void initPools() {
        // The pool is given the same particles list that moveParticles walks and checkToSkip
        // measures.
        poolParticles = new ObjectPoolYio<Particle>(particles) {
            @Override
            public Particle createObject() {
                return new Particle(ParticlesManager.this);
            }
        };
    }


    private void initSoftLimit() {
        switch (SettingsManager.getInstance().graphicsQuality) {
            case 0:
                softLimit = 750;
                break;
            case 1:
                softLimit = 1250;
                break;
            default:
                softLimit = 2000;
                break;
        }
    }


    private void moveParticles() {
        for (Particle particle : particles) {
            particle.move();
        }
    }


    @Override
    public void dispose() {

    }


    @Override
    public String encode() {
        return null;
    }


    int getIdForNewParticle() {
        return idCounter++;
    }


    @Override
    public void moveActually() {
        moveParticles();
        poolParticles.move();
    }


    @Override
    public void moveVisually() {

    }


    @Override
    public void onAdvancedStuffCreated() {

    }


    public void onEndCreation() {

    }


    public void spawnBuildingCelebration(Building building, int amount, float multiplier) {
        CircleYio position = building.position;
        for (int i = 0; i < amount; i++) {
            if (checkToSkip()) continue;

            Particle particle = poolParticles.getFreshObject();
            particle.type = PaType.stroke_black;
            particle.position.center.setBy(position.center);
            // size is the offset from the building center: with radius 10 and multiplier 1 it is
            // 7.5.
            float size = 0.75f * multiplier * position.radius;
            // Each particle lands on one side of a box around the building: one axis is exactly
            // plus or minus size and the other is random within 0.8 of it, for example y = ±7.5
            // and x in [-6, 6).
            if (getRandom().nextBoolean()) {
                particle.position.center.x += getRTSV() * 0.8f * size;
                particle.position.center.y += getOneOrMinusOne() * size;
            } else {
                particle.position.center.x += getOneOrMinusOne() * size;
                particle.position.center.y += getRTSV() * 0.8f * size;
            }
            // Start radius is scale times a value in [0.75, 1.25), settling to scale as
            // radiusFactor grows.
            particle.startRadius = (1 + getRTSV() * 0.25f) * scale;
            particle.targetRadius = scale;
            double angle = position.center.angleTo(particle.position.center);
            // Speed points away from the building center with a magnitude up to half of scale, and
            // the angle is jittered by up to half a radian either way.
            particle.speed.relocateRadial(0.5 * getRandom().nextDouble() * scale, angle + 0.5 * getRTSV());
            particle.radiusFactor.appear(MovementType.lighty, 1.8 + getRTSV() * 0.4);
            particle.alphaFactor.setValue(1);
            particle.alphaFactor.destroy(MovementType.lighty, 1.5 + 0.8 * getRTSV());
            // The square root pushes the random part toward 1, so the argument lies in [1, 1.8)
            // and leans to its upper end.
            particle.frictionFactor.appear(MovementType.lighty, 1 + 0.8 * Math.sqrt(YioGdxGame.random.nextDouble()));
            particle.setFriction(0.09);

            // About 70% of particles become small black circles at 0.33 to 0.53 of the stroke
            // size; the rest stay strokes.
            if (getRandom().nextDouble() < 0.7) {
                particle.type = PaType.circle_black;
                float f = 0.33f + getRandom().nextFloat() * 0.2f;
                particle.startRadius *= f;
                particle.targetRadius *= f;
            }

            // Called after the type is final, so updateAngle aligns only the particles that are
            // still strokes with their velocity.
            particle.onSpawned();
        }
    }


    public void spawnCelebration(PointYio point, int amount, double speedRange) {
        for (int i = 0; i < amount; i++) {
            if (checkToSkip()) continue;

            Particle particle = poolParticles.getFreshObject();
            particle.type = PaType.stroke_black;
            particle.position.center.setBy(point);
            particle.startRadius = (1 + getRTSV() * 0.25f) * scale;
            particle.targetRadius = scale;
            double angle = Yio.getRandomAngle();
            // Unlike the building version, the direction is fully random and the speed cap is
            // speedRange times scale.
            particle.speed.relocateRadial(getRandom().nextDouble() * speedRange * scale, angle);
            particle.radiusFactor.appear(MovementType.lighty, 1.8 + getRTSV() * 0.4);
            particle.alphaFactor.setValue(1);
            particle.alphaFactor.destroy(MovementType.lighty, 1.5 + 0.8 * getRTSV());
            particle.frictionFactor.appear(MovementType.lighty, 1 + 0.8 * Math.sqrt(YioGdxGame.random.nextDouble()));
            particle.setFriction(0.09);

            if (getRandom().nextDouble() < 0.7) {
                particle.type = PaType.circle_black;
                float f = 0.33f + getRandom().nextFloat() * 0.2f;
                particle.startRadius *= f;
                particle.targetRadius *= f;
            }

            particle.onSpawned();
        }
    }


    public void spawnManualParticle(PointYio position, double angle, double speedNorm) {
        if (checkToSkip()) return;

        Particle particle = poolParticles.getFreshObject();
        particle.type = PaType.circle_red;
        particle.position.center.setBy(position);
        particle.startRadius = scale;
        // With targetRadius 0 the radius works out to scale times one minus the factor, so the
        // particle shrinks toward nothing as the factor grows.
        particle.targetRadius = 0;
        particle.speed.relocateRadial(speedNorm, angle);
        particle.radiusFactor.appear(MovementType.lighty, 0.7);
        particle.alphaFactor.setValue(1);
        particle.alphaFactor.destroy(MovementType.lighty, 0.8);
        particle.brightnessFactor.appear(MovementType.approach, 1);
        particle.frictionFactor.appear(MovementType.lighty, 1);
        // Lower friction than the celebrations lets it travel further: at multiplier 1 and factor
        // 0 it keeps 0.96 of its speed per tick.
        particle.setFriction(0.04);

        particle.onSpawned();
    }
}
