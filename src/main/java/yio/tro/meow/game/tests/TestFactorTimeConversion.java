/*
 * Checks how closely FactorYio.convertMillisToSpeed matches real time. A factor appears at the
 * speed computed for a random delay, and move measures the wall-clock time until its value reaches
 * 1. The target delay and the measured delay are printed and also shown as a notification.
 */
package yio.tro.meow.game.tests;

import yio.tro.meow.YioGdxGame;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

public class TestFactorTimeConversion extends AbstractTest {

    FactorYio factorYio;
    long startTime;
    long targetDelay;


    @Override
    protected void execute() {
        factorYio = new FactorYio();
        // The target delay falls between 250 and 1749 ms, since nextInt(1500) returns 0 to 1499.
        targetDelay = YioGdxGame.random.nextInt(1500) + 250;
        factorYio.appear(MovementType.simple, FactorYio.convertMillisToSpeed(targetDelay));
        startTime = System.currentTimeMillis();
    }


    @Override
    public String getName() {
        return "Factor time conversion";
    }


    @Override
    public boolean isInstant() {
        return false;
    }


    @Override
    public void move() {
        super.move();
        factorYio.move();
        if (factorYio.isInAppearState() && factorYio.getValue() == 1) {
            factorYio.stop();
            long resultDelay = System.currentTimeMillis() - startTime;
            String msg = "" + targetDelay + ": " + resultDelay;
            System.out.println(msg);
            Scenes.notification.show(msg);
        }
    }
}
