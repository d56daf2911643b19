package yio.tro.meow.menu.elements.keyboard;

import yio.tro.meow.Fonts;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.SelectionEngineYio;

/**
 * One key of the custom keyboard. A character key types its character; the others are named by
 * action.
 */
public class CkeButton {

    public CkeAction action;
    public char character;
    public RenderableTextYio title;
    public RectangleYio position;
    public SelectionEngineYio selectionEngineYio;
    // Place in the keyboard grid: row counts from the top, column and width in key units.
    int row;
    float column;
    float units;


    public CkeButton(CkeAction action, char character, String caption, int row, float column, float units) {
        this.action = action;
        this.character = character;
        this.row = row;
        this.column = column;
        this.units = units;
        title = new RenderableTextYio();
        title.setFont(Fonts.miniFont);
        title.setString(caption);
        title.updateMetrics();
        position = new RectangleYio();
        selectionEngineYio = new SelectionEngineYio();
    }


    void updatePosition(RectangleYio keysArea, float keyWidth, float keyHeight, float gap) {
        position.x = keysArea.x + gap + column * keyWidth;
        position.y = keysArea.y + keysArea.height - (row + 1) * keyHeight;
        position.width = units * keyWidth - gap;
        position.height = keyHeight - gap;
        title.centerHorizontal(position);
        title.centerVertical(position);
        title.updateBounds();
    }


    boolean isTouchedBy(PointYio touchPoint, float gap) {
        return position.isPointInside(touchPoint, gap / 2);
    }


    public enum CkeAction {
        character,
        space,
        backspace,
        done,
    }
}
