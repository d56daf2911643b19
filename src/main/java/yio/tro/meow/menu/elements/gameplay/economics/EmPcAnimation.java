package yio.tro.meow.menu.elements.gameplay.economics;

import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;
import yio.tro.meow.stuff.object_pool.ReusableYio;

/**
 * A pooled marker drawn over one slot of a contracts item, carrying a result value. spawn makes it
 * fully visible and starts lifeFactor over about 200 ms. Once both factors reach 1, appearFactor
 * drops, and during that fade the rectangle grows up to 1.5 times the slot's highlight delta. It
 * reports itself removable when the drop reaches 0, and reset clears it for reuse.
 */
public class EmPcAnimation implements ReusableYio{

    public FactorYio appearFactor;
    EmContractsItem emContractsItem;
    public RectangleYio position;
    public EmPcSlot slot;
    public int result;
    public FactorYio lifeFactor;


    public EmPcAnimation(EmContractsItem emContractsItem) {
        this.emContractsItem = emContractsItem;
        appearFactor = new FactorYio();
        position = new RectangleYio();
        lifeFactor = new FactorYio();
    }


    private void checkToDie() {
        if (appearFactor.isInDestroyState()) return;
        if (lifeFactor.getValue() < 1) return;
        // Stops a newly spawned marker from fading before it has fully appeared.
        if (appearFactor.getValue() < 1) return; // don't die before appear finished
        appearFactor.destroy(MovementType.drop, 2);
    }


    private void updatePosition() {
        // Follows the contracts item every move, offset by the slot's delta.
        position.x = emContractsItem.position.x + slot.delta.x;
        position.y = emContractsItem.position.y + slot.delta.y;
        position.width = slot.width;
        position.height = slot.height;

        float scaleFactor = 1;
        if (appearFactor.isInDestroyState()) {
            // For example, an appear value of 0.4 while dropping gives a scale of 1.3.
            scaleFactor += (1 - appearFactor.getValue()) * 0.5f;
        }

        position.increase(scaleFactor * slot.getHighlightDelta());
    }


    @Override
    public boolean isReadyToBeRemoved() {
        // Becomes true only after a started drop has reached exactly 0, so a freshly reset
        // animation is never removed.
        return appearFactor.isInDestroyState() && appearFactor.getValue() == 0;
    }


    void move() {
        appearFactor.move();
        lifeFactor.move();
        checkToDie();
        updatePosition();
    }


    @Override
    public void reset() {
        slot = null;
        appearFactor.reset();
        result = 0;
        position.reset();
        lifeFactor.reset();
    }


    void spawn(EmPcSlot emPcSlot, int result) {
        slot = emPcSlot;
        this.result = result;
        appearFactor.setValue(1);
        lifeFactor.appear(MovementType.simple, FactorYio.convertMillisToSpeed(200));
    }
}
