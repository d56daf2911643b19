package yio.tro.meow.stuff.calendar;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;

import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.general.Difficulty;
import yio.tro.meow.game.general.SimulationResults;
import yio.tro.meow.game.loading.LoadingParameters;
import yio.tro.meow.game.loading.LoadingType;

/**
 * Calendar mode: one generated level a day, from START_YEAR/START_MONTH to today. A day is unlocked
 * once its date has come and completed when its level was won. Completed days are kept in
 * preferences as one space-separated string of "year.month.day" under "completed".
 */
public class CalendarManager {

    private static final String PREFS = "yio.tro.meow.calendar";
    public static final int START_YEAR = 2024;
    public static final int START_MONTH = 1;
    private static CalendarManager instance;

    public ArrayList<CveMonth> months;
    HashSet<String> completedDays;


    public CalendarManager() {
        months = new ArrayList<>();
        completedDays = new HashSet<>();
    }


    public static CalendarManager getInstance() {
        if (instance == null) {
            instance = new CalendarManager();
            instance.updateMonths();
            instance.loadValues();
        }
        return instance;
    }


    public static void initialize() {
        instance = null;
        getInstance();
    }


    private String getDayKey(int year, int month, int day) {
        return year + "." + month + "." + day;
    }


    private Preferences getPreferences() {
        return Gdx.app.getPreferences(PREFS);
    }


    private LocalDate getToday() {
        return LocalDate.now();
    }


    /**
     * Weekdays get easier levels than weekends: Monday and Tuesday easy, Wednesday to Friday
     * normal, Saturday and Sunday hard.
     */
    public Difficulty getDifficulty(int year, int month, int day) {
        DayOfWeek dayOfWeek = LocalDate.of(year, month, day).getDayOfWeek();
        switch (dayOfWeek) {
            default:
                return Difficulty.normal;
            case MONDAY:
            case TUESDAY:
                return Difficulty.easy;
            case SATURDAY:
            case SUNDAY:
                return Difficulty.hard;
        }
    }


    /**
     * Every month since the start has a tab; the last one is the current month.
     */
    public int getIndexOfCurrentMonth() {
        return months.size() - 1;
    }


    /**
     * A month outside the list (before the start or in the future) is made on demand.
     */
    public CveMonth getMonth(int year, int month) {
        for (CveMonth cveMonth : months) {
            if (cveMonth.equals(year, month)) return cveMonth;
        }
        return new CveMonth(year, month);
    }


    /**
     * The day's level is generated from this seed, so a date always gives the same level.
     */
    public long getSeed(int year, int month, int day) {
        long index = (long) year * 372 + (month - 1) * 31L + (day - 1);
        return index * 7919L + 1299709L;
    }


    public int countCompletedDays(CveMonth cveMonth) {
        int count = 0;
        for (int day = 1; day <= cveMonth.daysQuantity; day++) {
            if (isDayCompleted(cveMonth.year, cveMonth.month, day)) count++;
        }
        return count;
    }


    public boolean isDayCompleted(int year, int month, int day) {
        return completedDays.contains(getDayKey(year, month, day));
    }


    /**
     * Days whose date has not come yet are locked.
     */
    public boolean isDayUnlocked(int year, int month, int day) {
        LocalDate date = LocalDate.of(year, month, day);
        return !date.isAfter(getToday());
    }


    public boolean isMonthCompleted(CveMonth cveMonth) {
        return countCompletedDays(cveMonth) == cveMonth.daysQuantity;
    }


    public void launch(YioGdxGame yioGdxGame, int year, int month, int day) {
        LoadingParameters parameters = new LoadingParameters();
        parameters.setYear(year);
        parameters.setMonth(month);
        parameters.setDay(day);
        parameters.setSeed(getSeed(year, month, day));
        parameters.setDifficulty(getDifficulty(year, month, day));
        yioGdxGame.loadingManager.createLoadingScene(LoadingType.calendar, parameters);
    }


    public void loadValues() {
        completedDays.clear();
        String source = getPreferences().getString("completed", "");
        for (String token : source.split(" ")) {
            if (token.length() < 5) continue;
            completedDays.add(token);
        }
    }


    /**
     * Called on a calendar victory (FinishManager). Results without a date change nothing.
     */
    public void onCalendarDayCompleted(SimulationResults simulationResults) {
        int year = simulationResults.year;
        int month = simulationResults.month;
        int day = simulationResults.day;
        if (year < 0 || month < 1 || day < 1) return;
        if (isDayCompleted(year, month, day)) return;
        completedDays.add(getDayKey(year, month, day));
        saveValues();
    }


    public void resetProgress() {
        completedDays.clear();
        saveValues();
    }


    public void saveValues() {
        StringBuilder builder = new StringBuilder();
        for (String key : completedDays) {
            builder.append(key).append(" ");
        }
        Preferences preferences = getPreferences();
        preferences.putString("completed", builder.toString());
        preferences.flush();
    }


    /**
     * Rebuilds the month list from the start month to the current one. A clock set before the
     * start still gives the start month.
     */
    public void updateMonths() {
        months.clear();
        LocalDate today = getToday();
        int year = START_YEAR;
        int month = START_MONTH;
        while (true) {
            months.add(new CveMonth(year, month));
            if (year > today.getYear()) break;
            if (year == today.getYear() && month >= today.getMonthValue()) break;
            month++;
            if (month > 12) {
                month = 1;
                year++;
            }
        }
    }
}
