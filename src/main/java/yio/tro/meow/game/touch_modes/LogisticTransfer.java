/*
 * A pooled marker that travels in a straight line from one building's center to another's, showing
 * a mineral transfer in logistics mode. TmLogistics takes it from its pool, calls spawn, then
 * calls move once per frame. Each move advances both factors, recomputes the position by
 * interpolation and, once the road factor reaches 0.95, starts the fade-out. When the fade-out has
 * reached zero, isReadyToBeRemoved reports true so the pool can reclaim the object, and reset
 * drops its building and mineral references.
 */
package yio.tro.meow.game.touch_modes;

import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;
import yio.tro.meow.stuff.object_pool.ReusableYio;

public class LogisticTransfer implements ReusableYio{

    public PointYio position;
    public Building start;
    public Building finish;
    public FactorYio appearFactor;
    TmLogistics tm;
    public FactorYio roadFactor;
    public MineralType mineralType;


    public LogisticTransfer() {
        // Keeps the logistics mode so isCurrentlyVisible can reach the camera through its game
        // controller.
        tm = TouchMode.tmLogistics;
        position = new PointYio();
        appearFactor = new FactorYio();
        roadFactor = new FactorYio();
    }


    private void checkToDie() {
        // Launches the fade-out only once, and only near the end of the road, when the road factor
        // is at least 0.95.
        if (appearFactor.isInDestroyState()) return;
        if (roadFactor.getValue() < 0.95) return;

        appearFactor.destroy(MovementType.lighty, 3);
    }


    private void updatePosition() {
        position.setBy(start.position.center);
        // Linear interpolation between the two centers: with start (0,0), finish (100,40) and a
        // road factor of 0.5, the position becomes (50,20).
        position.x += roadFactor.getValue()*(finish.position.center.x - start.position.center.x);
        position.y += roadFactor.getValue()*(finish.position.center.y - start.position.center.y);
    }


    public boolean isCurrentlyVisible() {
        // Counts as visible when inside the camera frame, with a margin of a tenth of the screen
        // width, and not yet fully faded.
        return tm.gameController.cameraController.frame.isPointInside(position, 0.1f*GraphicsYio.width)
                && appearFactor.getValue() > 0;
    }


    @Override
    public boolean isReadyToBeRemoved() {
        return appearFactor.isInDestroyState() && appearFactor.getValue() == 0;
    }


    /**
     * The factors advance first, so the position and the end check both use this frame's values.
     */
    void move() {
        appearFactor.move();
        roadFactor.move();

        updatePosition();

        checkToDie();
    }


    @Override
    public void reset() {
        start = null;
        finish = null;
        position.reset();
        appearFactor.reset();
        roadFactor.reset();
        mineralType = null;
    }


    public void spawn(Building start, Building finish, MineralType mineralType) {
        this.start = start;
        this.finish = finish;
        this.mineralType = mineralType;

        // The marker fades in at speed 2 while travel along the road starts from zero at the
        // slower speed 0.3.
        appearFactor.appear(MovementType.approach, 2);
        roadFactor.appear(MovementType.inertia, 0.3);
    }
}
