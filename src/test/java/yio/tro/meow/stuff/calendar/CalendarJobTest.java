/*
 * Opens the calendar from Choose game mode and taps the first day of the current month. It passes
 * that day's goals screen and checks that the level is a calendar match dated that day. It then
 * forces a win, waits for the results and calls restart(), after which the same day's button must
 * show completed. firstDayOfShownMonth finds the button both times, once the calendar has fully
 * appeared and scrolled to this month's tab.
 */
package yio.tro.meow.stuff.calendar;

import org.junit.jupiter.api.Test;

import java.time.LocalDate;

import yio.tro.meow.GameTest;
import yio.tro.meow.game.general.GameMode;
import yio.tro.meow.game.general.ProgressDataStorage;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.calendar.CalendarViewElement;
import yio.tro.meow.menu.elements.calendar.CveDayButton;
import yio.tro.meow.menu.elements.calendar.CveTab;
import yio.tro.meow.menu.scenes.Scenes;

import static org.junit.jupiter.api.Assertions.assertEquals;

public class CalendarJobTest extends GameTest {

    /**
     * Read once per test instance and compared with the month of the tab that is shown.
     */
    private final LocalDate today = LocalDate.now();


    private CveDayButton firstDayOfShownMonth() {
        CveDayButton[] button = new CveDayButton[1];
        waitUntil("the calendar", () -> {
            for (InterfaceElement element : game.menuControllerYio.getInterfaceElements()) {
                // Elements still animating in (progress below 1) are skipped, so buttons are read
                // only from a settled calendar.
                if (!(element instanceof CalendarViewElement) || element.getFactor().getProgress() < 1) continue;
                CveTab tab = ((CalendarViewElement) element).tabsList.get(CalendarManager.getInstance().getIndexOfCurrentMonth());
                assertEquals(today.getMonthValue(), tab.month.month);
                assertEquals(tab.month.daysQuantity, tab.dayButtons.size());
                button[0] = tab.dayButtons.get(0);
                // True only once this month's tab sits at the element's view x, that is, once it
                // is scrolled into view; until then the wait keeps polling.
                return tab.position.x == element.getViewPosition().x;
            }
            return false;
        });
        return button[0];
    }


    @Test
    void aDayLaunchesItsLevelAndItsWinIsStored() throws Exception {
        run(() -> Scenes.chooseGameMode.create());
        pressKey("calendar");
        CveDayButton day = firstDayOfShownMonth();
        // Day 1 of the current month is never after today, so it must be unlocked.
        run(() -> assertEquals(CveDayButton.State.unlocked, day.state));
        tap(day.position.center.x, day.position.center.y);
        waitUntil("the day's goals", () -> Scenes.goals.isCurrentlyVisible());
        // A tap at a fixed screen point leaves the goals screen; the wait below confirms that it
        // closed.
        tap(240, 100);
        waitUntil("the day's level", () -> !Scenes.goals.isCurrentlyVisible());
        run(() -> {
            assertEquals(GameMode.calendar, game.gameController.gameMode);
            ProgressDataStorage progress = game.gameController.objectsLayer.progressDataStorage;
            // The level's stored date must be the first of this month, the day that was tapped.
            assertEquals(today.withDayOfMonth(1), LocalDate.of(progress.year, progress.month, progress.day));
            game.gameController.objectsLayer.finishManager.doForceWinManually();
        });
        waitUntil("the results", () -> Scenes.simulationResults.isCurrentlyVisible());

        restart();
        run(() -> Scenes.calendar.create());
        CveDayButton sameDay = firstDayOfShownMonth();
        // After the restart the same day must read completed, so the win was stored.
        run(() -> assertEquals(CveDayButton.State.completed, sameDay.state));
    }
}
