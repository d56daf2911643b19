package yio.tro.meow.stuff;

import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

/**
 * Highlight after a touch: applySelection lights it at once, then it fades out by itself.
 */
public class SelectionEngineYio {

    static final float MAX_ALPHA = 0.5f;
    static final float MAX_INCREASE = 0.2f;
    public FactorYio factorYio;


    public SelectionEngineYio() {
        factorYio = new FactorYio();
    }


    public void applySelection() {
        factorYio.setValue(1);
        factorYio.destroy(MovementType.lighty, 1.5);
    }


    public void move() {
        factorYio.move();
    }


    public void reset() {
        factorYio.reset();
    }


    public boolean isSelected() {
        return factorYio.getValue() > 0;
    }


    public float getAlpha() {
        return MAX_ALPHA * factorYio.getValue();
    }


    /**
     * How much bigger the highlighted thing is drawn, as a share of its size.
     */
    public float getIncreaseValue() {
        return MAX_INCREASE * factorYio.getValue();
    }
}
