/*
 * A mineral icon of a LawDeclareResourceBadItem that follows the item's view position at a fixed
 * offset. Its drawn circle and touch circle take their radii from the item at construction. Each
 * frame, move() places the icon, recenters the touch area on it and advances the selection
 * animation. mineralType stays null until it is assigned.
 */
package yio.tro.meow.menu.elements.customizable_list;

import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.SelectionEngineYio;

public class LfmIcon {

    LawDeclareResourceBadItem lawDeclareResourceBadItem;
    public CircleYio position, touchArea;
    PointYio delta;
    public MineralType mineralType;
    public SelectionEngineYio selectionEngineYio;


    public LfmIcon(LawDeclareResourceBadItem lawDeclareResourceBadItem) {
        this.lawDeclareResourceBadItem = lawDeclareResourceBadItem;
        mineralType = null;
        delta = new PointYio();
        position = new CircleYio();
        position.radius = lawDeclareResourceBadItem.iRadius;
        selectionEngineYio = new SelectionEngineYio();
        touchArea = new CircleYio();
        touchArea.radius = lawDeclareResourceBadItem.touchRadius;
    }


    private void moveSelection() {
        if (lawDeclareResourceBadItem.customizableListYio.touchedCurrently) return;
        selectionEngineYio.move();
    }


    /**
     * Only the center moves here; the radius set in the constructor is kept.
     */
    private void updatePosition() {
        position.center.x = lawDeclareResourceBadItem.viewPosition.x + delta.x;
        position.center.y = lawDeclareResourceBadItem.viewPosition.y + delta.y;
    }


    private void updateTouchArea() {
        // This must run after updatePosition, or the touch area would lag one frame behind the
        // icon.
        touchArea.center.setBy(position.center);
    }


    public boolean isTouchedBy(PointYio touchPoint) {
        // The hit test is a square of side 2 * radius, not a circle. With radius 10 at (0,0), the
        // point (8,8) counts as touched even though its distance is about 11.3.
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
