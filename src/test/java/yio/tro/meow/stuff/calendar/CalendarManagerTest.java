/*
 * Checks CalendarManager through its singleton. The month list must run from January 2024 to the
 * current month, and days after today must be locked. Seeds and difficulties must be fixed for
 * each date. Won days must still count after restart(). won() builds a SimulationResults that
 * carries only a date, which is all onCalendarDayCompleted is given here.
 */
package yio.tro.meow.stuff.calendar;

import org.junit.jupiter.api.Test;

import java.time.LocalDate;

import yio.tro.meow.GameTest;
import yio.tro.meow.game.general.Difficulty;
import yio.tro.meow.game.general.SimulationResults;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * CalendarManager's months, days, levels and stored results.
 */
public class CalendarManagerTest extends GameTest {

    private CalendarManager manager() {
        return CalendarManager.getInstance();
    }


    /**
     * Only year, month and day are set; every other field keeps whatever a new SimulationResults
     * holds.
     */
    private SimulationResults won(int year, int month, int day) {
        SimulationResults results = new SimulationResults();
        results.setYear(year);
        results.setMonth(month);
        results.setDay(day);
        return results;
    }


    @Test
    void monthsRunFromTheStartToTodayAndLaterDaysAreLocked() {
        LocalDate today = LocalDate.now();
        run(() -> {
            CveMonth first = manager().months.get(0);
            CveMonth last = manager().months.get(manager().getIndexOfCurrentMonth());
            // Year and month are joined into one string so a single assertion covers both.
            assertEquals("2024 1", first.year + " " + first.month);
            assertEquals(today.getYear() + " " + today.getMonthValue(), last.year + " " + last.month);
            assertEquals(29, manager().getMonth(2024, 2).daysQuantity);
            // 1 February 2024 was a Thursday, which is 3 when Monday counts as 0.
            assertEquals(3, manager().getMonth(2024, 2).firstDayOfWeek);
            assertTrue(manager().isDayUnlocked(today.getYear(), today.getMonthValue(), today.getDayOfMonth()));
            // plusDays handles month and year rollover, so this also works on the last day of a
            // month.
            LocalDate tomorrow = today.plusDays(1);
            assertFalse(manager().isDayUnlocked(tomorrow.getYear(), tomorrow.getMonthValue(), tomorrow.getDayOfMonth()));
        });
    }


    @Test
    void eachDayHasItsOwnLevelAndWeekendsAreHarder() {
        run(() -> {
            // The same date twice must give the same seed; the next day and the jump from 31
            // January to 1 February must both give different ones.
            assertEquals(manager().getSeed(2024, 3, 5), manager().getSeed(2024, 3, 5));
            assertNotEquals(manager().getSeed(2024, 3, 5), manager().getSeed(2024, 3, 6));
            assertNotEquals(manager().getSeed(2024, 1, 31), manager().getSeed(2024, 2, 1));
            // 1 January 2024 was a Monday (easy), the 3rd a Wednesday (normal) and the 6th a
            // Saturday (hard).
            assertEquals(Difficulty.easy, manager().getDifficulty(2024, 1, 1));
            assertEquals(Difficulty.normal, manager().getDifficulty(2024, 1, 3));
            assertEquals(Difficulty.hard, manager().getDifficulty(2024, 1, 6));
        });
    }


    @Test
    void wonDaysAreStoredAndAMonthCompletesWithItsLastDay() throws Exception {
        run(() -> {
            manager().onCalendarDayCompleted(won(2024, 2, 10));
            // A result dated -1/-1/-1 is fed in among valid ones; the later checks need it to
            // leave the stored days as they are.
            manager().onCalendarDayCompleted(won(-1, -1, -1));
            // All 30 days of April 2024 are won, so April must be complete, while February gets
            // only its 10th.
            for (int day = 1; day <= 30; day++) {
                manager().onCalendarDayCompleted(won(2024, 4, day));
            }
        });
        restart();
        run(() -> {
            assertTrue(manager().isDayCompleted(2024, 2, 10));
            assertFalse(manager().isDayCompleted(2024, 2, 11));
            // Exactly one day is counted in February, the 10th.
            assertEquals(1, manager().countCompletedDays(manager().getMonth(2024, 2)));
            assertFalse(manager().isMonthCompleted(manager().getMonth(2024, 2)));
            assertTrue(manager().isMonthCompleted(manager().getMonth(2024, 4)));
        });
    }
}
