package yio.tro.meow.menu.elements.customizable_list;

import yio.tro.meow.menu.menu_renders.render_custom_list.AbstractRenderCustomListItem;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.SelectionEngineYio;

/**
 * One item of a CustomizableListYio. The list gives it a place (position), moves its on-screen
 * rectangle (viewPosition) with the scroll and routes touches to it.
 */
public abstract class AbstractCustomListItem {

    public CustomizableListYio customizableListYio;
    // Place inside the list: x from the list's left edge, y is the item's bottom edge measured
    // from the list's top edge (so it is zero or negative). Width and height are the item's size.
    public RectangleYio position;
    public RectangleYio viewPosition;
    public SelectionEngineYio selectionEngineYio;
    public String key;
    public boolean darken;
    boolean appeared;
    boolean moved; // moved at least once since it was added, so its parts are in place


    public AbstractCustomListItem() {
        position = new RectangleYio();
        viewPosition = new RectangleYio();
        selectionEngineYio = new SelectionEngineYio();
        key = "";
        darken = false;
        appeared = false;
        moved = false;
    }


    public abstract AbstractRenderCustomListItem getRender();


    protected abstract double getHeight();


    protected abstract double getWidth();


    protected abstract void onPositionChanged();


    protected abstract void initialize();


    protected abstract void move();


    protected abstract void onLongTapped();


    protected abstract void onClicked();


    void setCustomizableListYio(CustomizableListYio customizableListYio) {
        this.customizableListYio = customizableListYio;
    }


    /**
     * Called each time the list appears, and before the first move of an item that was added
     * later.
     */
    public void onAppear() {
        selectionEngineYio.reset();
    }


    /**
     * The finger went down on this item. Items with parts of their own pick the part here.
     */
    public void onTouchDown(PointYio touchPoint) {
        selectionEngineYio.applySelection();
    }


    void updateViewPosition() {
        RectangleYio listPosition = customizableListYio.getViewPosition();
        viewPosition.width = position.width;
        viewPosition.height = position.height;
        viewPosition.x = listPosition.x + position.x;
        viewPosition.y = listPosition.y + listPosition.height + position.y + customizableListYio.hook;
    }


    void moveItem() {
        updateViewPosition();
        moveSelection();
        move();
        moved = true;
    }


    /**
     * An item added during this frame is drawn from the next one, after its first move.
     */
    public boolean isReadyToBeRendered() {
        return moved;
    }


    private void moveSelection() {
        // The highlight holds while the finger is down, then fades.
        if (customizableListYio.touchedCurrently) return;
        selectionEngineYio.move();
    }


    public boolean isTouchedBy(PointYio touchPoint) {
        return viewPosition.isPointInside(touchPoint);
    }


    public boolean isCurrentlyVisible() {
        return viewPosition.intersects(customizableListYio.getViewPosition());
    }


    /**
     * The width of the list less its internal offset on both sides.
     */
    protected double getDefaultWidth() {
        return customizableListYio.getDefaultItemWidth();
    }


    protected double getDefaultHeight() {
        return 0.07 * GraphicsYio.height;
    }


    /**
     * Puts the text at its delta from the item's bottom-left corner.
     */
    protected void moveRenderableTextByDefault(RenderableTextYio renderableText) {
        renderableText.position.x = viewPosition.x + renderableText.delta.x;
        renderableText.position.y = viewPosition.y + renderableText.delta.y;
        renderableText.updateBounds();
    }


    public void setDarken(boolean darken) {
        this.darken = darken;
    }


    public void setKey(String key) {
        this.key = key;
    }


    @Override
    public String toString() {
        return "[" + getClass().getSimpleName() + ": " + key + "]";
    }
}
