/*
 * Builds up chaos over time for storage buildings owned by a human faction, and clears it through
 * a timed cleaning phase. Each time repeatIncrease fires, chaos rises by a per-building random
 * speed scaled by difficulty, and limit then caps it by how full the building's inventory is.
 * launchCleaning runs cleaningFactor over CLEANING_DELAY seconds and wipes chaos early in that
 * run. onSpawned must run before any moves, because active starts false and both move methods do
 * nothing until it is set.
 */
package yio.tro.meow.game.general.city;

import yio.tro.meow.Yio;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.export.Encodeable;
import yio.tro.meow.game.general.Difficulty;
import yio.tro.meow.game.general.tutorial.FeatureType;
import yio.tro.meow.stuff.RepeatYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

public class ChaosComponent implements Encodeable {

    public static final int CLEANING_DELAY = 16; // seconds

    Building building;
    boolean active;
    public float chaos;
    double speedMultiplier;
    RepeatYio<ChaosComponent> repeatIncrease;
    boolean cleaningMode;
    public FactorYio cleaningFactor;
    float maximum;
    public FactorYio progressAppearFactor;


    public ChaosComponent(Building building) {
        this.building = building;
        chaos = 0;
        // nextDouble is in [0, 1), so some buildings gain chaos much more slowly than others.
        speedMultiplier = YioGdxGame.random.nextDouble();
        modifySpeedByDifficulty();
        cleaningMode = false;
        cleaningFactor = new FactorYio();
        progressAppearFactor = new FactorYio();

        initRepeats();
    }


    private void initRepeats() {
        repeatIncrease = new RepeatYio<ChaosComponent>(this, 60) {
            @Override
            public void performAction() {
                parent.increase();
            }
        };
    }


    /**
     * Normal, easy and absent scale the random speed by 0.75, 0.5 and 0.25, and any other
     * difficulty leaves it unchanged. A random value of 0.8 on easy becomes 0.4, so each increase
     * adds 0.002.
     */
    private void modifySpeedByDifficulty() {
        Difficulty difficulty = building.buildingsManager.objectsLayer.getDifficulty();
        switch (difficulty) {
            case normal:
                speedMultiplier *= 0.75;
                break;
            case easy:
                speedMultiplier *= 0.5;
                break;
            case absent:
                speedMultiplier *= 0.25;
                break;
            default:
                break;
        }
    }


    private void moveCleaning() {
        if (!cleaningMode) return;

        cleaningFactor.move();
        // Chaos is reset once the factor passes 0.1, and increase keeps running during cleaning,
        // so this zeroes chaos again on every tick until cleaning ends.
        if (chaos > 0 && cleaningFactor.getValue() > 0.1) chaos = 0;
        if (cleaningFactor.getProgress() == 1) {
            cleaningMode = false;
            onCleaned();
        }
    }


    private void onCleaned() {
        progressAppearFactor.destroy(MovementType.approach, 0.6);
    }


    /**
     * The cap is 0.5 + 0.5 * quantity / 27 for quantities up to 27, and 1 above that. For example,
     * a quantity of 9 gives q = 1/3 and a cap of about 0.667.
     */
    private void updateMaximum() {
        maximum = 1;

        double q = building.inventoryComponent.getQuantity();
        q /= 27;
        if (q > 1) return;

        maximum *= 0.5 + 0.5 * q;
    }


    @Override
    public String encode() {
        // The saved record is the building id and the chaos value rounded by Yio.roundUp with
        // precision 5, separated by a space.
        return "" + building.id + " " + Yio.roundUp(chaos, 5);
    }


    void increase() {
        // When the chaos feature is disabled, chaos is frozen at its current value rather than
        // reset.
        if (building.buildingsManager.objectsLayer.simplificationManager.isDisabled(FeatureType.chaos)) return;

        chaos += speedMultiplier * 0.005;
        limit();
    }


    public boolean isInCleaningMode() {
        return cleaningMode;
    }


    public void launchCleaning() {
        cleaningMode = true;
        cleaningFactor.reset();
        // The factor runs for 1000 * CLEANING_DELAY milliseconds, which is 16 seconds.
        cleaningFactor.appear(MovementType.simple, FactorYio.convertMillisToSpeed(1000 * CLEANING_DELAY));
        progressAppearFactor.appear(MovementType.approach, 0.5);
    }


    void limit() {
        updateMaximum();

        if (chaos < 0) chaos = 0;
        if (chaos > maximum) chaos = maximum;
    }


    void moveActually() {
        if (!active) return;
        if (building.isNot(BType.storage)) return;

        repeatIncrease.move();
        moveCleaning();
    }


    void moveVisually() {
        if (!active) return;
        if (building.isNot(BType.storage)) return;

        progressAppearFactor.move();
    }


    void onSpawned() {
        updateActive();
    }


    public void updateActive() {
        active = building.buildingsManager.objectsLayer.factionsManager.isHuman(building.faction);
    }
}
