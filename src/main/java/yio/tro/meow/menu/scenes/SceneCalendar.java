/*
 * A scene on a yellow background showing a calendar view 0.9 wide and 0.67 tall, centred
 * horizontally, plus a back button. The back button's reaction opens the choose-game-mode scene.
 */
package yio.tro.meow.menu.scenes;

import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.calendar.CalendarViewElement;

public class SceneCalendar extends SceneYio{

    private void createCalendarView() {
        CalendarViewElement calendarViewElement = uiFactory.getCalendarViewElement();
        calendarViewElement.setSize(0.9, 0.67)
                .alignBottom(0.11499999999999999)
                .setAlphaEnabled(false)
                .centerHorizontal();
    }


    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.yellow;
    }


    @Override
    protected void initialize() {
        createCalendarView();
        spawnBackButton(getOpenSceneReaction(Scenes.chooseGameMode));
    }
}
