/*
 * Places one arrow just outside each side of the switch's values mask and answers whether a touch
 * hits it. The arrows read the owner's maskPosition, so move must run after the mask has been laid
 * out. Their alpha follows the owner's, and they are hidden when there is nothing to switch
 * between.
 */
package yio.tro.meow.menu.elements.switch_element;

import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.PointYio;

/**
 * Arrow beside the values. The left one steps back, the right one steps forward.
 */
public class SuArrow {

    SwitchUiElement switchUiElement;
    public boolean left;
    public CircleYio position;
    public CircleYio touchArea;


    public SuArrow(SwitchUiElement switchUiElement, boolean left) {
        this.switchUiElement = switchUiElement;
        this.left = left;
        position = new CircleYio();
        touchArea = new CircleYio();
    }


    void move() {
        // The radius is 0.3 of the mask height; e.g. a mask 20 tall gives r = 6.
        float r = 0.3f * switchUiElement.maskPosition.height;
        position.radius = r;
        position.center.y = switchUiElement.maskPosition.y + switchUiElement.maskPosition.height / 2;
        if (left) {
            // The center sits one radius left of the mask, so the arrow's right edge touches the
            // mask's left edge.
            position.center.x = switchUiElement.maskPosition.x - r;
            // The arrow texture points right, so the left one is turned around.
            position.angle = Math.PI;
        } else {
            position.center.x = switchUiElement.maskPosition.x + switchUiElement.maskPosition.width + r;
            position.angle = 0;
        }
        touchArea.center.setBy(position.center);
        // The touch circle is 2.5 times the drawn radius around the same center, so it reaches 1.5
        // radii into the values mask.
        touchArea.radius = 2.5f * r;
    }


    boolean isTouchedBy(PointYio touchPoint) {
        // Strict less-than: a touch exactly on the rim does not count.
        return touchPoint.distanceTo(touchArea.center) < touchArea.radius;
    }


    public float getAlpha() {
        float alpha = switchUiElement.getAlpha();
        // With fewer than two values switchValue changes nothing, so both arrows are hidden.
        if (switchUiElement.items.size() < 2) return 0;
        return 0.7f * alpha;
    }
}
