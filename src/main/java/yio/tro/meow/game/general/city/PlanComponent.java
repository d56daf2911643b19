/*
 * Drives a building's construction animation. A plan factor fills over three seconds and marks the
 * building built when it completes, while a rotating gear grows in and then shrinks away after
 * construction. onSpawned must run first: it places the gear on the building's center and starts
 * both factors. moveActually advances construction, while moveVisually only animates the gear.
 * Wasteland spawns skip the gear and are built at once.
 */
package yio.tro.meow.game.general.city;

import yio.tro.meow.RefreshRateDetector;
import yio.tro.meow.Yio;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

public class PlanComponent {

    Building building;
    public FactorYio planFactor;
    public CircleYio gearPosition;
    public FactorYio gearFactor;
    public CircleYio progressPosition;
    /**
     * Angle change per frame at the base refresh rate, 0.012 with a random sign chosen in
     * updateRotationSpeed.
     */
    double rotationSpeed;


    public PlanComponent(Building building) {
        this.building = building;
        planFactor = new FactorYio();
        gearPosition = new CircleYio();
        gearFactor = new FactorYio();
        progressPosition = new CircleYio();
    }


    private void checkToSkipGear() {
        if (!shouldSpawnWithoutGear(building.type)) return;

        forceAppearance();
    }


    private void moveGear() {
        gearFactor.move();
        // Rotation is scaled by the refresh-rate multiplier, and the gear radius reaches 80% of
        // the building radius when the gear has fully appeared.
        gearPosition.angle -= rotationSpeed * RefreshRateDetector.getInstance().multiplier;
        gearPosition.radius = 0.8f * gearFactor.getValue() * building.position.radius;
    }


    private void movePlanFactor() {
        // Skipped once the building is built; otherwise onBuilt is called on the frame the plan's
        // progress reaches 1.
        if (building.built) return;
        if (!planFactor.move()) return;

        if (planFactor.getProgress() == 1) {
            building.onBuilt();
        }
    }


    public static boolean shouldSpawnWithoutGear(BType type) {
        switch (type) {
            default:
                return false;
            case wasteland:
                return true;
        }
    }


    private void updateProgressPosition() {
        // The progress circle grows inside the gear with the plan factor; for example, half
        // progress with a gear radius of 10 gives radius 5.
        progressPosition.radius = planFactor.getValue() * gearPosition.radius;
    }


    private void updateRotationSpeed() {
        rotationSpeed = 0.012;

        if (YioGdxGame.random.nextBoolean()) {
            rotationSpeed *= -1D;
        }
    }


    /**
     * Jumps straight to the finished state: the gear is cleared, the plan is full and stopped, and
     * the building is marked built.
     */
    public void forceAppearance() {
        gearFactor.reset();
        planFactor.setValue(1);
        planFactor.stop();
        building.onBuilt();
    }


    /**
     * While the gear fades out the alpha stays 1 and the shrinking radius hides it; otherwise the
     * alpha follows the gear factor.
     */
    public float getAlpha() {
        if (gearFactor.isInDestroyState()) return 1;
        return gearFactor.getValue();
    }


    void moveActually() {
        movePlanFactor();
        updateProgressPosition();
    }


    void moveVisually() {
        moveGear();
    }


    void onBuilt() {
        gearFactor.destroy(MovementType.lighty, 2d);
    }


    void onSpawned() {
        planFactor.appear(MovementType.simple, FactorYio.convertMillisToSpeed(3000));
        gearPosition.angle = Yio.getRandomAngle();
        gearPosition.center.setBy(building.position.center);
        gearFactor.appear(MovementType.approach, 2d);
        progressPosition.center.setBy(gearPosition.center);
        // Runs after both factors start, so a wasteland spawn overrides them with the finished
        // state.
        checkToSkipGear();
        updateRotationSpeed();
    }
}
