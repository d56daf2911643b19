package yio.tro.meow.menu.elements.calendar;

import yio.tro.meow.Fonts;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.SelectionEngineYio;

/**
 * One day of a month tab. A locked day has not come yet; an unlocked one shows its number and can
 * be played; a completed one was won.
 */
public class CveDayButton {

    public enum State {
        locked,
        unlocked,
        completed,
    }

    CveTab tab;
    public int day;
    public State state;
    public CircleYio position;
    public RenderableTextYio title;
    public SelectionEngineYio selectionEngineYio;
    // Cell in the month grid: column 0 is Monday, row 0 is the first week.
    int column;
    int row;


    public CveDayButton(CveTab tab, int day, int column, int row) {
        this.tab = tab;
        this.day = day;
        this.column = column;
        this.row = row;
        state = State.locked;
        position = new CircleYio();
        title = new RenderableTextYio();
        title.setFont(Fonts.miniFont);
        title.setString("" + day);
        title.updateMetrics();
        selectionEngineYio = new SelectionEngineYio();
    }


    void move(float left, float top, float cellSize) {
        position.center.x = left + (column + 0.5f) * cellSize;
        position.center.y = top - (row + 0.5f) * cellSize;
        position.radius = 0.4f * cellSize;
        title.position.x = position.center.x - title.width / 2;
        title.position.y = position.center.y + title.height / 2;
        title.updateBounds();
    }


    void moveSelection(boolean touchedCurrently) {
        if (touchedCurrently) return;
        selectionEngineYio.move();
    }


    boolean isTouchedBy(PointYio touchPoint) {
        float r = position.radius * 1.2f;
        if (Math.abs(touchPoint.x - position.center.x) > r) return false;
        if (Math.abs(touchPoint.y - position.center.y) > r) return false;
        return true;
    }
}
