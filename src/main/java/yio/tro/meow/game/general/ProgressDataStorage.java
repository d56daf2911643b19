/*
 * Keeps the date and level index a match was launched with as four integers, where -1 means unset,
 * and round-trips them through a space-separated string such as "1 2 3 4".
 */
package yio.tro.meow.game.general;

import yio.tro.meow.game.export.Encodeable;
import yio.tro.meow.game.loading.LoadingParameters;

public class ProgressDataStorage implements Encodeable{

    public int year;
    public int month;
    public int day;
    public int levelIndex;


    public ProgressDataStorage() {
        reset();
    }


    private void reset() {
        year = -1;
        month = -1;
        day = -1;
        levelIndex = -1;
    }


    /**
     * Resets first, so input shorter than five characters or with fewer than four parts leaves
     * every field at -1; a non-numeric part makes Integer.valueOf throw NumberFormatException.
     */
    public void decode(String source) {
        reset();
        if (source.length() < 5) return;

        String[] parts = source.split(" ");
        if (parts.length < 4) return;

        year = Integer.valueOf(parts[0]);
        month = Integer.valueOf(parts[1]);
        day = Integer.valueOf(parts[2]);
        levelIndex = Integer.valueOf(parts[3]);
    }


    @Override
    public String encode() {
        String src = "";
        src += year + " ";
        src += month + " ";
        src += day + " ";
        src += levelIndex;
        return src;
    }


    public void loadFrom(LoadingParameters launchParameters) {
        year = launchParameters.year;
        month = launchParameters.month;
        day = launchParameters.day;
        levelIndex = launchParameters.levelIndex;
    }
}
