/*
 * One mineral icon in the choice popup. Its center is the parent's view corner plus delta, scaled
 * by the parent's appear factor, so the icons spread out from that corner as the popup appears.
 * The touch area follows the center, and the selection fade pauses while the parent is touched.
 */
package yio.tro.meow.menu.elements.gameplay;

import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.SelectionEngineYio;

public class CmtIcon {

    ChooseMineralTypeElement parentElement;
    public MineralType mineralType;
    public CircleYio position;
    /**
     * Offset from the view corner, set by the parent's layout.
     */
    PointYio delta;
    public CircleYio touchArea;
    public SelectionEngineYio selectionEngineYio;


    public CmtIcon(ChooseMineralTypeElement parentElement, MineralType mineralType) {
        this.parentElement = parentElement;
        this.mineralType = mineralType;
        position = new CircleYio();
        delta = new PointYio();
        touchArea = new CircleYio();
        selectionEngineYio = new SelectionEngineYio();
    }


    private void moveSelection() {
        // The highlight stays steady while a finger is down on the parent.
        if (parentElement.touchedCurrently) return;

        selectionEngineYio.move();
    }


    private void updateIconPosition() {
        touchArea.center.setBy(position.center);
    }


    private void updatePosition() {
        // At factor 0 every icon sits on the corner; at 1 it reaches its full delta.
        position.center.x = parentElement.getViewPosition().x + parentElement.getFactor().getValue() * delta.x;
        position.center.y = parentElement.getViewPosition().y + parentElement.getFactor().getValue() * delta.y;
    }


    boolean isTouchedBy(PointYio point) {
        // A square test that uses touchArea.radius as half the side.
        if (Math.abs(point.x - touchArea.center.x) > touchArea.radius) return false;
        if (Math.abs(point.y - touchArea.center.y) > touchArea.radius) return false;
        return true;
    }


    void move() {
        updatePosition();
        updateIconPosition();
        moveSelection();
    }
}
