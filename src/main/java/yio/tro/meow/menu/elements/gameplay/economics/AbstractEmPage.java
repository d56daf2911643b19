/*
 * One page of the economics menu element, laid out side by side with its siblings. Each page is
 * placed at its index times the page area width, and the element's hook slides all pages together.
 * move recomputes this rectangle and then calls the subclass's onMove. Visibility is a horizontal
 * overlap test against the element's view, and onAppear fills tpa with the element's area outside
 * the tabs strip.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;

public abstract class AbstractEmPage {

    public EconomicsMenuElement element;
    public RectangleYio position;
    public int index;
    protected RectangleYio tpa; // target page area


    public AbstractEmPage(EconomicsMenuElement element) {
        this.element = element;
        position = new RectangleYio();
        // Until setIndex is called, index is -1, which places the page one page width to the left
        // of the element.
        index = -1;
        tpa = new RectangleYio();
    }


    public void setIndex(int index) {
        this.index = index;
    }


    void updatePosition() {
        position.setBy(element.pageArea);
        // Example: element x=0, page width 400, index 2 and hook -800 give x=0. The page whose
        // index times width cancels the hook is the one aligned with the element.
        position.x = element.getPosition().x + index * element.pageArea.width + element.hook;
    }


    void move() {
        updatePosition();
        onMove();
    }


    void onSwitchedFromPage() {

    }


    void onAppear() {
        updateTargetPageArea();
    }


    void onSwitchedToPage() {

    }


    public void onBasicStuffCreated() {

    }


    public boolean isCurrentlyVisible() {
        RectangleYio viewPosition = element.getViewPosition();
        // A page that only touches the view's edge is treated as not visible, because both checks
        // include equality.
        if (position.x >= viewPosition.x + viewPosition.width) return false;
        if (position.x + position.width <= viewPosition.x) return false;
        return true;
    }


    public boolean onMouseWheelScrolled(int amount) {
        return false;
    }


    public abstract PageType getType();


    abstract void onMove();


    abstract void onTouchDown(PointYio touchPoint);


    abstract void onClick(PointYio touchPoint);


    abstract void onTouchUp(PointYio touchPoint);


    abstract void onTouchDrag(PointYio touchPoint);


    private void updateTargetPageArea() {
        RectangleYio epp = element.getPosition();
        tpa.x = epp.x;
        tpa.width = epp.width;
        // tpa starts tabsHeight above the element's lower edge and is that much shorter, so it
        // covers the element minus the tabs strip.
        tpa.y = epp.y + element.tabsHeight;
        tpa.height = epp.height - element.tabsHeight;
    }
}
