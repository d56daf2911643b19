/*
 * Pooled circle around one extractor in the construction mode; move advances its appear factor,
 * and the owning mode derives the radius from that factor. It always reports itself not ready for
 * removal.
 */
package yio.tro.meow.game.touch_modes;

import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.object_pool.ReusableYio;

public class TmbExtractionArea implements ReusableYio {

    Building building;
    public CircleYio circleYio;
    public FactorYio appearFactor;


    public TmbExtractionArea() {
        circleYio = new CircleYio();
        appearFactor = new FactorYio();
    }


    @Override
    public boolean isReadyToBeRemoved() {
        return false;
    }


    void move() {
        appearFactor.move();
    }


    @Override
    public void reset() {
        // Clears the building link along with the circle and the factor, so a reused area starts
        // from nothing.
        circleYio.reset();
        building = null;
        appearFactor.reset();
    }
}
