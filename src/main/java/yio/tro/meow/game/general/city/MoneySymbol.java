/*
 * Holds the currency sign used when showing money amounts, as a lazily created shared instance.
 * initialize discards the instance and picks the sign again. The sign is "₴" normally, and "$"
 * when a debug flag forces it or the language needs a custom font file. wrap formats an amount
 * with the sign.
 */
package yio.tro.meow.game.general.city;

import yio.tro.meow.Fonts;
import yio.tro.meow.Yio;
import yio.tro.meow.game.debug.DebugFlags;

public class MoneySymbol {


    private static MoneySymbol instance;
    public String value;


    public MoneySymbol() {
        value = "#";
    }


    private boolean doesLanguageSupportHrn() {
        if (Fonts.isCustomFontFileRequired()) return false;

        return true;
    }


    public static MoneySymbol getInstance() {
        if (instance == null) {
            instance = new MoneySymbol();
        }
        return instance;
    }


    public static void initialize() {
        instance = null;
        getInstance().onLanguageChosen();
    }


    public void onLanguageChosen() {
        if (DebugFlags.forceDollar) {
            value = "$";
            return;
        }

        value = "₴";

        if (!doesLanguageSupportHrn()) {
            value = "$";
        }
    }


    /**
     * The dollar goes directly before the number, so a negative amount starts with "-$". The other
     * sign is followed by a space and then the minus, giving "₴ -" plus the number. The number is
     * always formatted from the absolute value.
     */
    public String wrap(int amount) {
        String number = Yio.getCompactValueString(Math.abs(amount));
        if (value.equals("$")) {
            if (amount < 0) {
                return "-" + value + number;
            } else {
                return value + number;
            }
        } else {
            if (amount < 0) {
                return value + " -" + number;
            } else {
                return value + " " + number;
            }
        }
    }

}
