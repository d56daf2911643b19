package yio.tro.meow.menu.elements.gameplay.economics;

import java.util.ArrayList;

import yio.tro.meow.Yio;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.scroll_engine.ScrollEngineYio;

/**
 * Holds a vertical list of items that fills its page's rectangle, refreshed on every move. Each
 * item's deltaY is the running sum of heights, and the scroll engine's slider lower bound becomes
 * hook each frame. Touches go to the scroll engine and to the touched item: checkbox items get
 * touch down and up, and clicks fire the click reaction. Adding or removing items re-prepares the
 * scroll engine at once. onAppear and dynamic content changes defer that preparation to the next
 * move().
 */
public class EmListView {

    /**
     * Consumed once at the start of the next move(), so the slider is prepared against the page's
     * current height.
     */
    boolean readyToPrepareScrollEngineOnMove;
    public ArrayList<AbstractEmListItem> items;
    public RectangleYio position;
    /**
     * Slider lower bound, copied after each scroll engine step.
     */
    float hook;
    ScrollEngineYio scrollEngineYio;
    AbstractEmListItem targetItem;
    Reaction clickReaction;
    Reaction tdReaction;
    AbstractEmPage page;


    public EmListView(AbstractEmPage abstractEmPage) {
        page = abstractEmPage;
        hook = 0;
        position = new RectangleYio();
        items = new ArrayList<>();
        scrollEngineYio = new ScrollEngineYio();
        scrollEngineYio.setFriction(0.05);
        targetItem = null;
        clickReaction = null;
        tdReaction = null;
    }


    private void checkToPrepareScrollEngineOnMove() {
        if (!readyToPrepareScrollEngineOnMove) return;

        readyToPrepareScrollEngineOnMove = false;
        prepareScrollEngine();
    }


    private float getScrollSliderLength() {
        return page.position.height;
    }


    private double getViewableHeightValue(double currentHeightInPixels) {
        return Yio.roundUp(currentHeightInPixels / GraphicsYio.height, 2);
    }


    private void moveItems() {
        for (AbstractEmListItem item : items) {
            item.move();
        }
    }


    /**
     * Each deltaY includes the item's own height. Heights 10, 20 and 30 give deltas 10, 30 and 60.
     */
    private void updateDeltas() {
        float currentHeight = 0;
        for (AbstractEmListItem item : items) {
            currentHeight += item.position.height;
            item.setDeltaY(currentHeight);
        }
    }


    private void updateHook() {
        hook = (float) scrollEngineYio.getSlider().a;
    }


    private void updatePosition() {
        position.setBy(page.position);
    }


    /**
     * A list shorter than the page cannot scroll: for content 0.3 and page 0.5 (in screen
     * heights), the limits are 0 to 0.5.
     */
    private void updateScrollLimit() {
        double sliderLength = getScrollSliderLength();
        double contentsLength = 0;
        for (AbstractEmListItem item : items) {
            contentsLength += item.position.height;
        }
        contentsLength = Math.max(contentsLength, sliderLength);
        scrollEngineYio.setLimits(0, contentsLength);
    }


    public AbstractEmListItem addItem(AbstractEmListItem item) {
        return addItem(item, items.size());
    }


    public AbstractEmListItem addItem(AbstractEmListItem item, int index) {
        items.add(index, item);
        updateDeltas();
        // prepareScrollEngine resets b to a plus the page height, so both ends are saved here and
        // restored afterward to keep the view unchanged.
        double a = scrollEngineYio.getSlider().a;
        double b = scrollEngineYio.getSlider().b;
        prepareScrollEngine();
        // this is needed in order to preserve current scroll position
        scrollEngineYio.setSlider(a, b);
        return item;
    }


    public void clear() {
        items.clear();
    }


    public AbstractEmListItem getItem(String key) {
        for (AbstractEmListItem item : items) {
            // Returns the first match, so a duplicate key hides later items. Each item's key must
            // be non-null.
            if (!item.key.equals(key)) continue;
            return item;
        }
        return null;
    }


    public AbstractEmListItem getTargetItem() {
        return targetItem;
    }


    public AbstractEmListItem getTouchedItem(PointYio touchPoint) {
        for (AbstractEmListItem item : items) {
            if (!item.isTouchedBy(touchPoint)) continue;
            return item;
        }
        return null;
    }


    /**
     * The order matters: deferred preparation, then page size, scroll step and hook, and only then
     * the items, so the items move after the hook is refreshed.
     */
    void move() {
        checkToPrepareScrollEngineOnMove();
        updatePosition();
        scrollEngineYio.move();
        updateHook();
        moveItems();
    }


    void onAppear() {
        readyToPrepareScrollEngineOnMove = true;
        scrollEngineYio.resetToBottom();
        for (AbstractEmListItem item : items) {
            item.onAppear();
        }
    }


    void onClick(PointYio touchPoint) {
        AbstractEmListItem touchedItem = getTouchedItem(touchPoint);

        if (touchedItem == null) return;
        targetItem = touchedItem;

        // targetItem is set even with no reaction, but the item's onClicked only runs when a click
        // reaction exists.
        if (clickReaction == null) return;
        clickReaction.perform(page.element.menuControllerYio);

        touchedItem.onClicked();
    }


    void onContentsChangedDynamically() {
        move();
        move();
        readyToPrepareScrollEngineOnMove = true;
        for (AbstractEmListItem item : items) {
            item.onListContentsChangedDynamically();
        }
    }


    /**
     * Only 1 and -1 give an impulse of 3% of screen width. hardCorrection runs for any value, and
     * the wheel event is always reported as consumed.
     */
    public boolean onMouseWheelScrolled(int direction) {
        if (direction == 1) {
            scrollEngineYio.giveImpulse(0.03 * GraphicsYio.width);
        } else
        if (direction == -1) {
            scrollEngineYio.giveImpulse(-0.03 * GraphicsYio.width);
        }
        scrollEngineYio.hardCorrection();
        return true;
    }


    void onTouchDown(PointYio touchPoint) {
        scrollEngineYio.onTouchDown();

        AbstractEmListItem touchedItem = getTouchedItem(touchPoint);
        // A touch that misses every item clears targetItem to null.
        targetItem = touchedItem;
        if (touchedItem == null) return;

        if (tdReaction != null) {
            tdReaction.perform(page.element.menuControllerYio);
        }

        if (touchedItem instanceof EmCheckBoxItem) {
            EmCheckBoxItem emCheckBoxItem = (EmCheckBoxItem) touchedItem;
            emCheckBoxItem.onTouchDown();
        }
    }


    void onTouchDrag(PointYio touchPoint) {
        // Speed is 1.5 times the vertical drag since the last touch, so a 10 px drag gives 15.
        scrollEngineYio.setSpeed(1.5 * (touchPoint.y - page.element.getLastTouch().y));
    }


    void onTouchUp(PointYio touchPoint) {
        scrollEngineYio.onTouchUp();

        AbstractEmListItem touchedItem = getTouchedItem(touchPoint);
        if (touchedItem instanceof EmCheckBoxItem) {
            EmCheckBoxItem emCheckBoxItem = (EmCheckBoxItem) touchedItem;
            emCheckBoxItem.onTouchUp();
        }
    }


    void prepareScrollEngine() {
        double a = scrollEngineYio.getSlider().a; // preserve current scroll position
        scrollEngineYio.setSlider(a, a + getScrollSliderLength());
        // Lets the content overshoot its limits by 5% of screen height.
        scrollEngineYio.setSoftLimitOffset(0.05 * GraphicsYio.height);
        updateScrollLimit();
    }


    public void removeItem(AbstractEmListItem item) {
        items.remove(item);
        updateDeltas();
        prepareScrollEngine();
    }


    public void setClickReaction(Reaction clickReaction) {
        this.clickReaction = clickReaction;
    }


    public void setTdReaction(Reaction tdReaction) {
        this.tdReaction = tdReaction;
    }

}
