/*
 * One round speed button placed relative to the top-left corner of the speed controls element,
 * with an enlarged touch area and its own selection animation.
 */
package yio.tro.meow.menu.elements.gameplay;

import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.SelectionEngineYio;

public class SceButton {

    SpeedControlsElement speedControlsElement;
    public CircleYio position;
    PointYio delta;
    public int index; // 0 = play, 1 = fast forward
    public CircleYio touchArea;
    public SelectionEngineYio selectionEngineYio;
    float touchOffset;


    public SceButton(SpeedControlsElement speedControlsElement) {
        this.speedControlsElement = speedControlsElement;
        position = new CircleYio();
        delta = new PointYio();
        index = -1;
        touchArea = new CircleYio();
        selectionEngineYio = new SelectionEngineYio();
        touchOffset = 0;
    }


    private void moveSelection() {
        if (speedControlsElement.touchedCurrently) return;
        selectionEngineYio.move();
    }


    private void updatePosition() {
        RectangleYio viewPosition = speedControlsElement.getViewPosition();
        position.center.x = viewPosition.x + delta.x;
        // delta.y is measured downward from the top edge of the element.
        position.center.y = viewPosition.y + viewPosition.height - delta.y;
    }


    private void updateTouchArea() {
        touchArea.setBy(position);
        // touchOffset widens the hit circle beyond the drawn radius.
        touchArea.radius += touchOffset;
    }


    boolean isTouchedBy(PointYio touchPoint) {
        // The test uses a square with sides twice the radius around the center, not a true circle,
        // so points in the corners outside the circle still count.
        if (Math.abs(touchPoint.x - touchArea.center.x) > touchArea.radius) return false;
        if (Math.abs(touchPoint.y - touchArea.center.y) > touchArea.radius) return false;
        return true;
    }


    void move() {
        updatePosition();
        updateTouchArea();
        moveSelection();
    }
}
