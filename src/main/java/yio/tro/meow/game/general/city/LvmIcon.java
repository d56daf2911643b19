/*
 * A pooled marker for a mineral that slides in a straight line from one building's center to
 * another's. launch sets the endpoints and starts travelFactor. Each move advances both factors,
 * starts the fade once travel passes 90 percent, and recomputes the position. isReadyToBeRemoved
 * turns true once the fade reaches zero, and reset clears all state so the icon can be launched
 * again.
 */
package yio.tro.meow.game.general.city;

import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;
import yio.tro.meow.stuff.object_pool.ReusableYio;

public class LvmIcon implements ReusableYio {

    public FactorYio travelFactor;
    public CircleYio position;
    public MineralType mineralType;
    public FactorYio appearFactor;
    Building start;
    Building finish;
    LogisticsViewManager logisticsViewManager;


    public LvmIcon(LogisticsViewManager logisticsViewManager) {
        this.logisticsViewManager = logisticsViewManager;
        appearFactor = new FactorYio();
        travelFactor = new FactorYio();
        position = new CircleYio();
    }


    private void checkToDie() {
        // This guard starts the fade only once instead of restarting it on every move.
        if (appearFactor.isInDestroyState()) return;

        if (travelFactor.getProgress() < 0.9) return;

        appearFactor.destroy(MovementType.lighty, 1);
    }


    /**
     * Interpolates linearly by the travel value: start + value * (finish - start). For example,
     * start x 100, finish x 300 and value 0.5 give x 200.
     */
    private void updatePosition() {
        position.center.setBy(start.position.center);
        position.center.x += travelFactor.getValue() * (finish.position.center.x - start.position.center.x);
        position.center.y += travelFactor.getValue() * (finish.position.center.y - start.position.center.y);
    }


    @Override
    public boolean isReadyToBeRemoved() {
        return appearFactor.isInDestroyState() && appearFactor.getValue() == 0;
    }


    void launch(Building start, Building finish, MineralType mineralType) {
        this.start = start;
        this.finish = finish;
        this.mineralType = mineralType;

        appearFactor.setValue(1);
        appearFactor.stop();
        travelFactor.appear(MovementType.inertia, 0.6);

        // The radius is two percent of GraphicsYio.width.
        position.radius = GraphicsYio.width * 0.02f;
    }


    void move() {
        appearFactor.move();
        travelFactor.move();

        checkToDie();
        updatePosition();
    }


    /**
     * Dropping the building references keeps a pooled icon from pointing at buildings from a
     * finished transfer.
     */
    @Override
    public void reset() {
        appearFactor.reset();
        travelFactor.reset();
        position.reset();
        start = null;
        finish = null;
        mineralType = null;
    }
}
