/*
 * Tracks whether one building is on strike. For production buildings, a periodic check reads the
 * owning faction's annoyance and, once it reaches the pain level, starts a strike whose length
 * grows with that annoyance. moveActually runs that check and the end timer in lifeFactor, while
 * moveVisually only animates factorYio, whose appear state marks the strike and whose value fades
 * the icon.
 */
package yio.tro.meow.game.general.city;

import yio.tro.meow.stuff.RepeatYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

public class StrikeComponent {

    public static final float PAIN_LEVEL = 0.3f;
    Building building;
    boolean active;
    public FactorYio factorYio;
    RepeatYio<StrikeComponent> repeatCheck;
    public static final int PERIOD = 15;
    FactorYio lifeFactor;


    public StrikeComponent(Building building) {
        this.building = building;
        factorYio = new FactorYio();
        lifeFactor = new FactorYio();

        updateActiveStatus();
        initRepeats();
    }


    private void checkToStop() {
        if (!lifeFactor.move()) return;
        if (lifeFactor.getProgress() < 1) return;

        stop();
    }


    private void initRepeats() {
        repeatCheck = new RepeatYio<StrikeComponent>(this, 60 * PERIOD) {
            @Override
            public void performAction() {
                parent.checkToStart();
            }
        };
    }


    /**
     * Set once in the constructor from the building type; only factories, farms, sawmills,
     * quarries and fisherman huts take part, and for any other type both move methods return at
     * once.
     */
    private void updateActiveStatus() {
        switch (building.type) {
            default:
                active = false;
                break;
            case factory:
            case farm:
            case sawmill:
            case quarry:
            case fisherman_hut:
                active = true;
                break;
        }
    }


    void checkToStart() {
        float annoyance = building.buildingsManager.objectsLayer.factionsManager.getCityData(building.faction).annoyance;
        // Scaled by 1/100 before the comparison, so a stored annoyance of 30 or more starts a
        // strike.
        annoyance /= 100;

        if (annoyance < PAIN_LEVEL) return;

        lifeFactor.reset();
        // Strike length in ms is annoyance times 1.01 times 15000; an annoyance of 50 gives 0.5 *
        // 1.01 * 15000 = 7575 ms.
        lifeFactor.appear(MovementType.simple, FactorYio.convertMillisToSpeed((long) (annoyance * 1.01f * (PERIOD * 1000L))));
        start();
    }


    public float getAlpha() {
        return building.buildingsManager.getIconsAlpha() * factorYio.getValue();
    }


    public boolean isOnStrike() {
        return factorYio.isInAppearState();
    }


    void moveActually() {
        if (!active) return;

        repeatCheck.move();
        checkToStop();
    }


    void moveVisually() {
        if (!active) return;

        factorYio.move();
    }


    public void start() {
        factorYio.appear(MovementType.approach, 2);
    }


    public void stop() {
        factorYio.destroy(MovementType.lighty, 3);
    }

}
