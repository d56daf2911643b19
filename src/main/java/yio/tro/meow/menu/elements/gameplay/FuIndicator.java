/*
 * Animates one icon that flies from a factory slot toward the element's progress bar and then
 * fades out. launch binds it to a FuSlot and starts wayFactor, the flight progress. Each move
 * advances both factors, starts the fade once the flight is complete, and then recomputes the
 * circle. As a ReusableYio it reports removal once the fade has reached zero, and reset clears
 * every field for reuse.
 */
package yio.tro.meow.menu.elements.gameplay;

import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;
import yio.tro.meow.stuff.object_pool.ReusableYio;

public class FuIndicator implements ReusableYio{

    public CircleYio position;
    public FactorYio appearFactor;
    public FactorYio wayFactor;
    public MineralType mineralType;
    FuSlot slot;
    FactoryUiElement factoryUiElement;
    PointYio tempPoint;


    public FuIndicator(FactoryUiElement factoryUiElement) {
        this.factoryUiElement = factoryUiElement;
        position = new CircleYio();
        tempPoint = new PointYio();
        appearFactor = new FactorYio();
        wayFactor = new FactorYio();
    }


    /**
     * Starts the fade at most once. It skips if a fade is already running, or while the flight is
     * still under full progress.
     */
    private void checkToDie() {
        if (appearFactor.isInDestroyState()) return;
        if (wayFactor.getProgress() < 1) return;

        appearFactor.destroy(MovementType.simple, 0.2);
    }


    /**
     * The target point sits half a background height above the bar's base. It is shifted right by
     * one background height per slot index: with f = 1, height 10 and slot.x 2, the target is
     * backPos.x + 30.
     */
    private void updatePosition() {
        float f = factoryUiElement.getFactor().getValue();
        RectangleYio backPos = factoryUiElement.progressBackgroundPosition;

        tempPoint.y = backPos.y + f * backPos.height / 2;
        tempPoint.x = backPos.x + f * backPos.height + slot.x * f * backPos.height;

        // The radius shrinks to 75% by arrival.
        position.radius = factoryUiElement.iconRadius * f * (1 - 0.25f * wayFactor.getValue());

        position.center.x = slot.iconPosition.center.x + wayFactor.getValue() * f * (tempPoint.x - slot.iconPosition.center.x);
        position.center.y = slot.iconPosition.center.y + f * wayFactor.getValue() * (tempPoint.y - slot.iconPosition.center.y);
    }


    @Override
    public boolean isReadyToBeRemoved() {
        return appearFactor.isInDestroyState() && appearFactor.getValue() == 0;
    }


    /**
     * appearFactor is set to 1 and stopped, so the icon is fully visible at once. wayFactor
     * restarts from zero.
     */
    void launch(FuSlot fuSlot) {
        slot = fuSlot;
        mineralType = fuSlot.mineralType;

        appearFactor.setValue(1);
        appearFactor.stop();
        wayFactor.reset();
        wayFactor.appear(MovementType.inertia, 2);
    }


    /**
     * The factors advance before checkToDie, so arrival is detected in the same frame the flight
     * completes.
     */
    void move() {
        wayFactor.move();
        appearFactor.move();
        checkToDie();
        updatePosition();
    }


    @Override
    public void reset() {
        mineralType = null;
        position.reset();
        slot = null;
        tempPoint.reset();
        appearFactor.reset();
        wayFactor.reset();
    }
}
