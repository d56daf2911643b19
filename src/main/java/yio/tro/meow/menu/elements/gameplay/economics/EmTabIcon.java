/*
 * One tab button in the economics tab strip, tied by index to the page at that index in
 * economicsMenuElement.pageList. move recomputes its touch slot and icon circle from the parent
 * area on every call, then advances its selection highlight unless the element is being touched.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.SelectionEngineYio;

public class EmTabIcon {


    public PageType pageType;
    EmTabsArea tabsArea;
    int index;
    public CircleYio position;
    public RectangleYio touchArea;
    public SelectionEngineYio selectionEngineYio;


    public EmTabIcon(EmTabsArea tabsArea, int index) {
        this.tabsArea = tabsArea;
        this.index = index;
        position = new CircleYio();
        touchArea = new RectangleYio();
        updatePageType();
        selectionEngineYio = new SelectionEngineYio();
    }


    /**
     * The selection animation is frozen while the element is being touched.
     */
    private void moveSelection() {
        if (tabsArea.economicsMenuElement.touchedCurrently) return;
        selectionEngineYio.move();
    }


    /**
     * Requires pageList to hold at least index + 1 pages.
     */
    private void updatePageType() {
        pageType = tabsArea.economicsMenuElement.pageList.get(index).getType();
    }


    /**
     * The circle is centred in the slot with a radius of 30% of the strip height, whatever the
     * slot width.
     */
    private void updatePosition(RectangleYio parentArea) {
        position.center.x = touchArea.x + touchArea.width / 2;
        position.center.y = touchArea.y + touchArea.height / 2;
        position.radius = 0.3f * parentArea.height;
    }


    /**
     * Splits the strip into equal slots, one per PageType value: with 3 types and width 300, each
     * slot is 100 wide and index 2 starts at x + 200.
     */
    private void updateTouchArea(RectangleYio parentArea) {
        touchArea.width = parentArea.width / PageType.values().length;
        touchArea.height = parentArea.height;
        touchArea.y = parentArea.y;
        touchArea.x = parentArea.x + index * touchArea.width;
    }


    public boolean isTouchedBy(PointYio touchPoint, float iconScale) {
        return touchArea.isPointInside(touchPoint, iconScale);
    }


    void move(RectangleYio parentArea) {
        updateTouchArea(parentArea);
        updatePosition(parentArea);
        moveSelection();
    }
}
