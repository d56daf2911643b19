package yio.tro.meow.menu.elements.customizable_list;

import java.util.ArrayList;

import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.LongTapDetector;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.scroll_engine.ScrollEngineYio;

/**
 * A vertical list of items of any kind. Items are laid out from the top down; items narrower than
 * the list share a row while they fit. The list scrolls by drag and fling, draws its items clipped
 * to its bounds and passes clicks and long taps to the item under the finger.
 */
public class CustomizableListYio extends InterfaceElement<CustomizableListYio> {

    public ArrayList<AbstractCustomListItem> items;
    public boolean touchedCurrently;
    ScrollEngineYio scrollEngineYio;
    // How far the contents are scrolled up, in pixels: the start of the scroll slider.
    float hook;
    float contentHeight;
    public boolean borderEnabled;
    public boolean shadowEnabled;
    public boolean convexEnabled;
    public boolean backgroundEnabled;
    public boolean embeddedMode;
    public float cornerRadius;
    float internalOffset;
    AbstractCustomListItem touchedItem;
    AbstractCustomListItem clickedItem;
    AbstractCustomListItem longTappedItem;
    LongTapDetector longTapDetector;
    boolean longTapped;
    PointYio initialTouch;
    PointYio previousTouch; // where the finger was at the last frame
    float dragThreshold;
    float layoutWidth;
    float layoutHeight;
    ArrayList<AbstractCustomListItem> tempRow;


    public CustomizableListYio(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        items = new ArrayList<>();
        touchedCurrently = false;
        hook = 0;
        contentHeight = 0;
        borderEnabled = true;
        shadowEnabled = true;
        convexEnabled = true;
        backgroundEnabled = true;
        embeddedMode = false;
        cornerRadius = GraphicsYio.defCornerRadius;
        internalOffset = 0;
        initialTouch = new PointYio();
        previousTouch = new PointYio();
        dragThreshold = 0.03f * GraphicsYio.width;
        layoutWidth = -1;
        layoutHeight = -1;
        tempRow = new ArrayList<>();
        initScrollEngine();
        initLongTapDetector();
    }


    private void initScrollEngine() {
        scrollEngineYio = new ScrollEngineYio();
        scrollEngineYio.setFriction(0.05);
        // Lets the contents overshoot either end by 5% of screen height while dragged.
        scrollEngineYio.setSoftLimitOffset(0.05 * GraphicsYio.height);
    }


    private void initLongTapDetector() {
        longTapDetector = new LongTapDetector() {
            @Override
            public void onLongTapDetected() {
                CustomizableListYio.this.onLongTapDetected();
            }
        };
    }


    @Override
    protected CustomizableListYio getThis() {
        return this;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderCustomizableListYio;
    }


    /**
     * The item gets the list and is initialized here, so its own setters that need the list work
     * right after this call.
     */
    public void addItem(AbstractCustomListItem item) {
        item.setCustomizableListYio(this);
        item.initialize();
        item.appeared = false;
        item.moved = false;
        items.add(item);
        updateItemPositions();
    }


    public void clearItems() {
        items.clear();
        touchedItem = null;
        clickedItem = null;
        longTappedItem = null;
        contentHeight = 0;
        resetScroll();
        updateScrollLimits();
    }


    /**
     * Returns the first item with the key, or null.
     */
    public AbstractCustomListItem getItem(String key) {
        for (AbstractCustomListItem item : items) {
            if (item.key == null) continue;
            if (!item.key.equals(key)) continue;
            return item;
        }
        return null;
    }


    public float getDefaultItemWidth() {
        return position.width - 2 * internalOffset;
    }


    /**
     * Lays the items out from the top down. Items share a row while their widths fit; a row is
     * centered and as high as its highest item.
     */
    public void updateItemPositions() {
        layoutWidth = position.width;
        layoutHeight = position.height;
        float availableWidth = getDefaultItemWidth();
        float y = 0;
        float rowWidth = 0;
        float rowHeight = 0;
        tempRow.clear();
        for (AbstractCustomListItem item : items) {
            item.position.width = (float) item.getWidth();
            item.position.height = (float) item.getHeight();
            if (tempRow.size() > 0 && rowWidth + item.position.width > availableWidth + 1) {
                placeRow(y, rowWidth, availableWidth);
                y += rowHeight;
                tempRow.clear();
                rowWidth = 0;
                rowHeight = 0;
            }
            tempRow.add(item);
            rowWidth += item.position.width;
            rowHeight = Math.max(rowHeight, item.position.height);
        }
        if (tempRow.size() > 0) {
            placeRow(y, rowWidth, availableWidth);
            y += rowHeight;
            tempRow.clear();
        }
        contentHeight = y;
        updateScrollLimits();
        for (AbstractCustomListItem item : items) {
            item.updateViewPosition();
            item.onPositionChanged();
        }
    }


    private void placeRow(float y, float rowWidth, float availableWidth) {
        float x = internalOffset + Math.max(0, (availableWidth - rowWidth) / 2);
        for (AbstractCustomListItem item : tempRow) {
            item.position.x = x;
            item.position.y = -(y + item.position.height);
            x += item.position.width;
        }
    }


    private void updateScrollLimits() {
        double visibleLength = position.height;
        // The slider keeps its start, so the current scroll survives a change of contents.
        double a = scrollEngineYio.getSlider().a;
        scrollEngineYio.setSlider(a, a + visibleLength);
        // Contents shorter than the list still give a range as long as the list.
        scrollEngineYio.setLimits(0, Math.max(contentHeight, visibleLength));
    }


    private void checkToUpdateLayout() {
        // The size of the list may be known or changed only after the items were added.
        if (layoutWidth == position.width && layoutHeight == position.height) return;
        updateItemPositions();
    }


    /**
     * Back to the top of the contents.
     */
    public void resetScroll() {
        scrollEngineYio.resetToBottom();
        hook = (float) scrollEngineYio.getSlider().a;
    }


    /**
     * Scrolls so that the item stands in the middle of the list, as far as the contents allow.
     */
    public void scrollToItem(AbstractCustomListItem item) {
        if (!items.contains(item)) return;
        updateItemPositions();
        double visibleLength = position.height;
        double itemTop = -(item.position.y + item.position.height);
        double target = itemTop - (visibleLength - item.position.height) / 2;
        double maxValue = Math.max(0, contentHeight - visibleLength);
        target = Math.max(0, Math.min(maxValue, target));
        scrollEngineYio.setSlider(target, target + visibleLength);
        hook = (float) target;
    }


    @Override
    public void onMove() {
        checkToUpdateLayout();
        scrollEngineYio.move();
        hook = (float) scrollEngineYio.getSlider().a;
        if (touchedCurrently) {
            previousTouch.setBy(currentTouch);
        }
        longTapDetector.move();
        moveItems();
    }


    private void moveItems() {
        for (AbstractCustomListItem item : items) {
            if (!item.appeared) {
                appearItem(item);
            }
            item.moveItem();
        }
    }


    private void appearItem(AbstractCustomListItem item) {
        item.appeared = true;
        item.onAppear();
    }


    @Override
    public void onAppear() {
        touchedCurrently = false;
        touchedItem = null;
        clickedItem = null;
        longTappedItem = null;
        updateItemPositions();
        for (AbstractCustomListItem item : items) {
            appearItem(item);
        }
    }


    @Override
    public void onDestroy() {
        touchedCurrently = false;
        touchedItem = null;
    }


    private AbstractCustomListItem getItemUnder(PointYio touchPoint) {
        for (AbstractCustomListItem item : items) {
            if (!item.isReadyToBeRendered()) continue;
            if (!item.isCurrentlyVisible()) continue;
            if (!item.isTouchedBy(touchPoint)) continue;
            return item;
        }
        return null;
    }


    @Override
    public boolean touchDown() {
        if (!viewPosition.isPointInside(currentTouch)) return false;
        touchedCurrently = true;
        longTapped = false;
        initialTouch.setBy(currentTouch);
        previousTouch.setBy(currentTouch);
        scrollEngineYio.onTouchDown();
        longTapDetector.onTouchDown(currentTouch);
        touchedItem = getItemUnder(currentTouch);
        if (touchedItem != null) {
            touchedItem.onTouchDown(currentTouch);
        }
        return true;
    }


    @Override
    public boolean touchDrag() {
        if (!touchedCurrently) return false;
        // The contents follow the finger: the speed is the way it went since the last frame.
        scrollEngineYio.setSpeed(currentTouch.y - previousTouch.y);
        longTapDetector.onTouchDrag(currentTouch);
        if (touchedItem != null && initialTouch.distanceTo(currentTouch) > dragThreshold) {
            // It became a scroll: the item is not clicked.
            touchedItem.selectionEngineYio.reset();
            touchedItem = null;
        }
        return true;
    }


    @Override
    public boolean touchUp() {
        if (!touchedCurrently) return false;
        touchedCurrently = false;
        scrollEngineYio.onTouchUp();
        longTapDetector.onTouchUp(currentTouch);
        if (touchedItem != null && !longTapped && isClicked() && touchedItem.isTouchedBy(currentTouch)) {
            // Performed later, in checkToPerformAction.
            clickedItem = touchedItem;
        }
        touchedItem = null;
        return true;
    }


    private void onLongTapDetected() {
        if (!touchedCurrently) return;
        if (touchedItem == null) return;
        longTapped = true;
        longTappedItem = touchedItem;
    }


    @Override
    public boolean checkToPerformAction() {
        if (longTappedItem != null) {
            AbstractCustomListItem item = longTappedItem;
            longTappedItem = null;
            item.onLongTapped();
            return true;
        }

        if (clickedItem != null) {
            AbstractCustomListItem item = clickedItem;
            clickedItem = null;
            item.onClicked();
            return true;
        }

        return false;
    }


    @Override
    public boolean onMouseWheelScrolled(int amount) {
        if (amount == 1) {
            scrollEngineYio.giveImpulse(0.03 * GraphicsYio.width);
        } else if (amount == -1) {
            scrollEngineYio.giveImpulse(-0.03 * GraphicsYio.width);
        }
        scrollEngineYio.hardCorrection();
        return true;
    }


    /**
     * For parts that show up only in the second half of the appearance.
     */
    public float getSecondaryAlpha() {
        float value = 2 * (getAlpha() - 0.5f);
        return Math.max(0, Math.min(1, value));
    }


    /**
     * Whether the list is being scaled by its animation at the moment.
     */
    public boolean doesAnimationAffectSize() {
        if (parent != null) return false;
        switch (getAnimation()) {
            default:
                return false;
            case center:
            case nektarin:
            case from_touch:
                return true;
            case down_then_shrink:
                return appearFactor.isInDestroyState();
        }
    }


    public CustomizableListYio setBorderEnabled(boolean borderEnabled) {
        this.borderEnabled = borderEnabled;
        return this;
    }


    public CustomizableListYio setShadowEnabled(boolean shadowEnabled) {
        this.shadowEnabled = shadowEnabled;
        return this;
    }


    public CustomizableListYio setConvexEnabled(boolean convexEnabled) {
        this.convexEnabled = convexEnabled;
        return this;
    }


    public CustomizableListYio setBackgroundEnabled(boolean backgroundEnabled) {
        this.backgroundEnabled = backgroundEnabled;
        return this;
    }


    /**
     * Space between the list's side edges and its full width items.
     */
    public CustomizableListYio setInternalOffset(double internalOffset) {
        this.internalOffset = (float) internalOffset;
        return this;
    }


    public CustomizableListYio setCornerRadius(double cornerRadius) {
        this.cornerRadius = (float) cornerRadius;
        return this;
    }


    /**
     * For a list inside another element: the parent draws the panel, so the list draws no
     * shadow, background, border or convex of its own.
     */
    public CustomizableListYio enableEmbeddedMode() {
        embeddedMode = true;
        shadowEnabled = false;
        backgroundEnabled = false;
        borderEnabled = false;
        convexEnabled = false;
        return this;
    }
}
