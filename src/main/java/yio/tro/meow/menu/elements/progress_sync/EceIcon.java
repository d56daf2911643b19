package yio.tro.meow.menu.elements.progress_sync;

import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

/**
 * A symbol. Dial icons stay on the ring. A code icon flies from the dial icon that was tapped to
 * its display; with no type it is an empty slot and is not drawn.
 */
public class EceIcon {

    public PceType type;
    public CircleYio viewPosition;
    PointYio start;
    CircleYio target;
    FactorYio flyFactor;


    public EceIcon() {
        type = null;
        viewPosition = new CircleYio();
        start = new PointYio();
        target = new CircleYio();
        flyFactor = new FactorYio();
        flyFactor.setValue(1);
        flyFactor.stop();
    }


    void launch(PceType type, CircleYio from) {
        this.type = type;
        start.setBy(from.center);
        flyFactor.reset();
        flyFactor.appear(MovementType.approach, 2);
    }


    void move() {
        flyFactor.move();
        double f = flyFactor.getValue();
        viewPosition.center.x = (float) (start.x + f * (target.center.x - start.x));
        viewPosition.center.y = (float) (start.y + f * (target.center.y - start.y));
        viewPosition.radius = target.radius;
    }


    boolean isTouchedBy(PointYio touchPoint, float offset) {
        return touchPoint.distanceTo(viewPosition.center) < viewPosition.radius + offset;
    }
}
