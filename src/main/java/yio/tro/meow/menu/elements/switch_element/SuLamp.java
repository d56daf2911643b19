/*
 * Lays out one small bar per value in a centered row near the bottom of the owner's mask and
 * animates it on or off. sync compares the owner's value index with this lamp's index, and move
 * advances the animation. Both are driven by SwitchUiElement.
 */
package yio.tro.meow.menu.elements.switch_element;

import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

/**
 * Small bar under the values, one per item. The bar of the chosen item lights up.
 */
public class SuLamp {

    SwitchUiElement switchUiElement;
    public int index;
    public RectangleYio position;
    /**
     * Brightness of the bar: 1 when lit, 0 when off, and in between while animating.
     */
    public FactorYio factorYio;
    /**
     * Last state asked of factorYio, so a sync that does not change it leaves the running
     * animation alone.
     */
    boolean lit;


    public SuLamp(SwitchUiElement switchUiElement, int index) {
        this.switchUiElement = switchUiElement;
        this.index = index;
        position = new RectangleYio();
        factorYio = new FactorYio();
        lit = false;
    }


    void move() {
        // Advanced on every layout pass, so appear and destroy play out over frames.
        factorYio.move();
        int quantity = switchUiElement.lamps.size();
        RectangleYio mask = switchUiElement.maskPosition;
        float gap = 0.15f * mask.height / 2;
        // The width is capped at half the mask height, or shrunk so that all lamps and gaps fit;
        // e.g. mask 100 by 20 with 3 lamps gives gap 1.5, width min(10, 97 / 3) = 10, full row 33,
        // and the first lamp at mask.x + 33.5.
        float width = Math.min(mask.height / 2, (mask.width - (quantity - 1) * gap) / quantity);
        float fullWidth = quantity * width + (quantity - 1) * gap;
        position.width = width;
        position.height = 0.06f * mask.height;
        position.x = mask.x + mask.width / 2 - fullWidth / 2 + index * (width + gap);
        position.y = mask.y + 0.08f * mask.height;
    }


    void sync(boolean instantly) {
        boolean active = switchUiElement.getValueIndex() == index;
        if (instantly) {
            lit = active;
            // The instant path snaps the value and stops the factor, so no fade is seen when the
            // switch appears or its value is set from code.
            factorYio.setValue(active ? 1 : 0);
            factorYio.stop();
            return;
        }
        // Only a change of state starts an animation; calling this again with the same value does
        // not restart the fade.
        if (active == lit) return;
        lit = active;
        if (active) {
            factorYio.appear(MovementType.approach, 3);
        } else {
            factorYio.destroy(MovementType.lighty, 3);
        }
    }
}
