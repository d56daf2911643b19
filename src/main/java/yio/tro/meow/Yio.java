package yio.tro.meow;

import yio.tro.meow.stuff.RectangleYio;

/**
 * Static helpers shared by the whole game: rounding, random values, angles and time strings.
 * Time values called "frames" are logic frames, 60 per second.
 */
public class Yio {

    public static final int FRAMES_PER_SECOND = 60;
    /**
     * The part of the screen that the UI uses, in pixels. Set by YioGdxGame when the screen metrics
     * are known.
     */
    public static RectangleYio uiFrame = new RectangleYio();


    public static double roundUp(double value) {
        return roundUp(value, 2);
    }


    /**
     * For example, roundUp(3.14159, 2) gives 3.14 and roundUp(2.5, 0) gives 3.
     */
    public static double roundUp(double value, int digits) {
        if (Double.isNaN(value) || Double.isInfinite(value)) return value;
        double k = Math.pow(10, digits);
        return Math.round(value * k) / k;
    }


    /**
     * Random value in [-1, 1).
     */
    public static float getRTSV() {
        return 2 * YioGdxGame.random.nextFloat() - 1;
    }


    /**
     * Random angle in [0, 2 * PI).
     */
    public static double getRandomAngle() {
        return 2 * Math.PI * YioGdxGame.random.nextDouble();
    }


    /**
     * Smallest difference between two angles, in [0, PI].
     */
    public static double distanceBetweenAngles(double a, double b) {
        double d = Math.abs(a - b) % (2 * Math.PI);
        if (d > Math.PI) {
            d = 2 * Math.PI - d;
        }
        return d;
    }


    /**
     * Short form of a number: 950 gives "950", 1500 gives "1.5k", 2300000 gives "2.3m".
     */
    public static String getCompactValueString(long value) {
        String sign = value < 0 ? "-" : "";
        long abs = Math.abs(value);
        if (abs < 1000) return sign + abs;
        if (abs < 1000000) return sign + getCompactPart(abs / 1000d) + "k";
        if (abs < 1000000000L) return sign + getCompactPart(abs / 1000000d) + "m";
        return sign + getCompactPart(abs / 1000000000d) + "b";
    }


    private static String getCompactPart(double value) {
        // One decimal below 100 (1.5k), none above (250k), and no trailing ".0".
        double rounded = value < 100 ? roundUp(Math.floor(value * 10) / 10, 1) : Math.floor(value);
        if (rounded == (long) rounded) return "" + (long) rounded;
        return "" + rounded;
    }


    /**
     * First letter in upper case: "farm" gives "Farm".
     */
    public static String getCapitalizedString(String string) {
        if (string == null || string.length() == 0) return string;
        return string.substring(0, 1).toUpperCase() + string.substring(1);
    }


    public static long convertMillisIntoFrames(long millis) {
        return millis * FRAMES_PER_SECOND / 1000;
    }


    /**
     * Clock form of a time given in frames: 4500 frames (75 s) gives "1:15", and an hour or more
     * gives "1:02:05".
     */
    public static String convertTime(long frames) {
        long totalSeconds = Math.max(0, frames) / FRAMES_PER_SECOND;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds / 60) % 60;
        long seconds = totalSeconds % 60;
        String secondsString = seconds < 10 ? "0" + seconds : "" + seconds;
        if (hours > 0) {
            String minutesString = minutes < 10 ? "0" + minutes : "" + minutes;
            return hours + ":" + minutesString + ":" + secondsString;
        }
        return minutes + ":" + secondsString;
    }


    /**
     * Word form of a time given in frames: 4500 frames gives "1m 15s".
     */
    public static String convertTimeToUnderstandableString(long frames) {
        return convertSecondsToUnderstandableString(Math.max(0, frames) / FRAMES_PER_SECOND);
    }


    /**
     * 42 gives "42s", 75 gives "1m 15s", 3720 gives "1h 2m".
     */
    public static String convertSecondsToUnderstandableString(long totalSeconds) {
        totalSeconds = Math.max(0, totalSeconds);
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds / 60) % 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            if (minutes == 0) return hours + "h";
            return hours + "h " + minutes + "m";
        }
        if (minutes > 0) {
            if (seconds == 0) return minutes + "m";
            return minutes + "m " + seconds + "s";
        }
        return seconds + "s";
    }


    /**
     * Prints where it was called from, without stopping anything.
     */
    public static void printStackTrace() {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        System.out.println("Stack trace:");
        // Index 0 is getStackTrace and 1 is this method.
        for (int i = 2; i < stackTrace.length; i++) {
            System.out.println("    " + stackTrace[i]);
        }
    }


    /**
     * Throws on purpose, so the exception report can be checked.
     */
    public static void forceException() {
        throw new RuntimeException("Forced exception");
    }
}
