/*
 * Holds one month of the calendar. Its title and day buttons are built once at construction, and
 * updateStates refreshes their states from CalendarManager. Each frame, move places the tab one
 * view width per index to the right, less the shift, then lays out the header, the accent strip
 * and a seven-column grid of buttons. CalendarViewElement asks getButtonTouchedBy for touches, and
 * a completed month answers none.
 */
package yio.tro.meow.menu.elements.calendar;

import java.util.ArrayList;

import yio.tro.meow.Fonts;
import yio.tro.meow.Yio;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.calendar.CalendarManager;
import yio.tro.meow.stuff.calendar.CveMonth;

/**
 * One month of the calendar view: a header with the month's name and a grid of day buttons. Tabs
 * lie side by side and slide as the calendar is swiped.
 */
public class CveTab {

    CalendarViewElement calendarViewElement;
    public int index;
    public CveMonth month;
    public RectangleYio position;
    public RectangleYio topArea;
    public RectangleYio accentPosition;
    public RenderableTextYio title;
    public ArrayList<CveDayButton> dayButtons;
    public boolean darken;
    /**
     * Set in updateStates; while true, taps on this tab find no button.
     */
    public boolean completed;


    public CveTab(CalendarViewElement calendarViewElement, int index, CveMonth month) {
        this.calendarViewElement = calendarViewElement;
        this.index = index;
        this.month = month;
        position = new RectangleYio();
        topArea = new RectangleYio();
        accentPosition = new RectangleYio();
        // Neighbouring tabs get different header shades, so the border between them shows.
        darken = index % 2 == 1;
        completed = false;
        initTitle();
        initDayButtons();
    }


    private void initTitle() {
        title = new RenderableTextYio();
        title.setFont(Fonts.gameFont);
        String name = Yio.getCapitalizedString(LanguagesManager.getInstance().getString(month.nameKey));
        title.setString(name + " " + month.year);
        title.updateMetrics();
    }


    private void initDayButtons() {
        dayButtons = new ArrayList<>();
        for (int day = 1; day <= month.daysQuantity; day++) {
            // The cell counts from the month's first weekday offset: offset 2 and day 10 give cell
            // 11, which is column 4, row 1.
            int cell = month.firstDayOfWeek + day - 1;
            dayButtons.add(new CveDayButton(this, day, cell % 7, cell / 7));
        }
    }


    void updateStates() {
        CalendarManager calendarManager = CalendarManager.getInstance();
        for (CveDayButton button : dayButtons) {
            // Completion is checked first, so a day that is both completed and unlocked shows as
            // completed.
            if (calendarManager.isDayCompleted(month.year, month.month, button.day)) {
                button.state = CveDayButton.State.completed;
            } else if (calendarManager.isDayUnlocked(month.year, month.month, button.day)) {
                button.state = CveDayButton.State.unlocked;
            } else {
                button.state = CveDayButton.State.locked;
            }
        }
        completed = calendarManager.isMonthCompleted(month);
    }


    void move(RectangleYio viewPosition, float shift, boolean touchedCurrently) {
        position.setBy(viewPosition);
        // Index 2, view width 600 and shift 1200 put this tab exactly at the view's x.
        position.x = viewPosition.x + index * viewPosition.width - shift;

        topArea.setBy(position);
        // The header takes the top 14% of the tab.
        topArea.height = 0.14f * position.height;
        topArea.y = position.y + position.height - topArea.height;

        accentPosition.setBy(topArea);
        // The strip keeps topArea's y, so it runs along the header's bottom edge.
        accentPosition.height = 0.012f * position.height;

        title.centerHorizontal(topArea);
        title.centerVertical(topArea);
        title.updateBounds();

        float padding = 0.04f * position.width;
        float gridWidth = position.width - 2 * padding;
        float gridHeight = position.height - topArea.height - 2 * padding;
        // Cells fit seven columns and six rows: a 560 by 400 grid gives min(80, 66.7), so 66.7.
        float cellSize = Math.min(gridWidth / 7, gridHeight / 6);
        // Centers the grid by putting 3.5 cells on each side of the tab's middle.
        float left = position.x + position.width / 2 - 3.5f * cellSize;
        // Rows start one padding below the header's bottom edge.
        float top = accentPosition.y - padding;
        for (CveDayButton button : dayButtons) {
            button.move(left, top, cellSize);
            button.moveSelection(touchedCurrently);
        }
    }


    /**
     * Tabs away from the middle of the view are dimmed, fully once they are a whole tab away.
     */
    public float getDarkenValue() {
        RectangleYio viewPosition = calendarViewElement.getViewPosition();
        if (viewPosition.width <= 0) return 0;
        // A tab half a view width from the view's x gives 0.5.
        float distance = Math.abs(position.x - viewPosition.x) / viewPosition.width;
        return Math.min(1, distance);
    }


    public boolean isCurrentlyVisible() {
        RectangleYio viewPosition = calendarViewElement.getViewPosition();
        // Only x is compared; any horizontal overlap with the view counts as visible.
        if (position.x >= viewPosition.x + viewPosition.width) return false;
        if (position.x + position.width <= viewPosition.x) return false;
        return true;
    }


    CveDayButton getButtonTouchedBy(PointYio touchPoint) {
        // A completed month returns no button, so it gets no highlight and launches nothing.
        if (completed) return null;
        for (CveDayButton button : dayButtons) {
            if (button.isTouchedBy(touchPoint)) return button;
        }
        return null;
    }
}
