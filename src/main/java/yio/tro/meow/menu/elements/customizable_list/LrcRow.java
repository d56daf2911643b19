/*
 * A text row of a LawRenameCityItem holding a faction index, which defaults to -1, with its title
 * placed at an offset from the item's view rectangle. Each frame, move() positions the title,
 * advances the selection animation unless the list is being touched, and rebuilds a padded touch
 * rectangle from the title bounds.
 */
package yio.tro.meow.menu.elements.customizable_list;

import yio.tro.meow.Fonts;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.SelectionEngineYio;

public class LrcRow {

    LawRenameCityItem item;
    public RenderableTextYio title;
    public SelectionEngineYio selectionEngineYio;
    public RectangleYio touchArea;
    public int faction;
    /**
     * Offset of the title from the item's viewPosition corner.
     */
    PointYio delta;


    public LrcRow(LawRenameCityItem item) {
        this.item = item;
        faction = -1;
        delta = new PointYio();
        title = new RenderableTextYio();
        title.setFont(Fonts.microFont);
        selectionEngineYio = new SelectionEngineYio();
        touchArea = new RectangleYio();
    }


    private void moveSelection() {
        if (item.customizableListYio.touchedCurrently) return;
        selectionEngineYio.move();
    }


    private void updateTitlePosition() {
        title.position.x = item.viewPosition.x + delta.x;
        title.position.y = item.viewPosition.y + delta.y;
        title.updateBounds();
    }


    private void updateTouchArea() {
        // This reads title.bounds, so it depends on updateTitlePosition having run earlier in
        // move().
        touchArea.setBy(title.bounds);
        // The padding is 1.4% of the screen height, added around the title bounds.
        touchArea.increase(0.014f * GraphicsYio.height);
    }


    public boolean isTouchedBy(PointYio touchPoint) {
        return touchArea.isPointInside(touchPoint);
    }


    void move() {
        updateTitlePosition();
        moveSelection();
        updateTouchArea();
    }

}
