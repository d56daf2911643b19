/*
 * One level of a campaign row. CampaignCustomItem sets its delta, radius and touchRadius in
 * onPositionChanged. Each move then centers the circle at the item's viewPosition plus delta and
 * places the level number on it.
 */
package yio.tro.meow.menu.elements.customizable_list;

import yio.tro.meow.Fonts;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.SelectionEngineYio;

/**
 * One level of a CampaignCustomItem: a round icon with the level's number on it.
 */
public class CciCell {

    CampaignCustomItem item;
    public int index;
    public CciType type;
    public CircleYio position;
    public RenderableTextYio title;
    public SelectionEngineYio selectionEngineYio;
    PointYio delta; // center, from the item's bottom-left corner
    float touchRadius; // half the side of the square that takes touches


    public CciCell(CampaignCustomItem item, int index) {
        this.item = item;
        this.index = index;
        type = CciType.unknown;
        position = new CircleYio();
        delta = new PointYio();
        touchRadius = 0;
        selectionEngineYio = new SelectionEngineYio();
        title = new RenderableTextYio();
        title.setFont(Fonts.gameFont);
        title.setString("" + index);
        title.updateMetrics();
    }


    void move() {
        // Uses the item's viewPosition, which moveItem updates before it moves the cells.
        position.center.x = item.viewPosition.x + delta.x;
        position.center.y = item.viewPosition.y + delta.y;
        title.position.x = position.center.x - title.width / 2;
        // Offsets by half the text's size so the number sits centered on the circle.
        title.position.y = position.center.y + title.height / 2;
        title.updateBounds();
        moveSelection();
    }


    private void moveSelection() {
        // Holds the highlight while a finger is on the list.
        if (item.customizableListYio.touchedCurrently) return;
        selectionEngineYio.move();
    }


    public boolean isTouchedBy(PointYio touchPoint) {
        // Tests a square of side 2 * touchRadius; with half a cell, say 30 for a 60 cell,
        // neighbouring squares meet without overlap.
        if (Math.abs(touchPoint.x - position.center.x) > touchRadius) return false;
        if (Math.abs(touchPoint.y - position.center.y) > touchRadius) return false;
        return true;
    }


    public boolean isLocked() {
        // Only unknown counts as locked, so completed and unlocked levels both open.
        return type == CciType.unknown;
    }
}
