package yio.tro.meow.stuff.calendar;

import java.time.LocalDate;

/**
 * One month of calendar mode: a tab of the calendar view with a button per day. Months are
 * numbered from 1 (January) to 12, days from 1.
 */
public class CveMonth {

    public static final String[] NAME_KEYS = {
            "january", "february", "march", "april", "may", "june",
            "july", "august", "september", "october", "november", "december"
    };

    public int year;
    public int month;
    public String nameKey;
    public int daysQuantity;
    public int firstDayOfWeek; // 0 is Monday, 6 is Sunday


    public CveMonth(int year, int month) {
        this.year = year;
        this.month = month;
        // LocalDate.of throws for a month outside 1..12.
        LocalDate firstDay = LocalDate.of(year, month, 1);
        nameKey = NAME_KEYS[month - 1];
        daysQuantity = firstDay.lengthOfMonth();
        firstDayOfWeek = firstDay.getDayOfWeek().getValue() - 1;
    }


    public boolean contains(int day) {
        return day >= 1 && day <= daysQuantity;
    }


    public boolean equals(int year, int month) {
        return this.year == year && this.month == month;
    }


    @Override
    public String toString() {
        return "[CveMonth: " + year + " " + nameKey + "]";
    }
}
