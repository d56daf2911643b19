/*
 * Holds the settings a game is loaded with, such as size, difficulty, seed, date, level index,
 * mode, faction count, flags, object density and generation preset. encode writes them as one
 * space-separated line, and decode reads them back by position. setBy copies every field from
 * another instance, levelCode included.
 */
package yio.tro.meow.game.loading;

import yio.tro.meow.Yio;
import yio.tro.meow.game.export.Encodeable;
import yio.tro.meow.game.general.Difficulty;
import yio.tro.meow.game.general.GameMode;
import yio.tro.meow.game.general.LevelSize;
import yio.tro.meow.game.general.generation.LgPresetType;

public class LoadingParameters implements Encodeable{

    public LevelSize levelSize;
    public Difficulty difficulty;
    public long seed;
    public int year;
    public int month;
    public int day;
    public int levelIndex;
    public String levelCode;
    public GameMode gameMode;
    public int factionsQuantity;
    public boolean flyUp, aiOnly;
    public double objectDensity;
    public LgPresetType presetType;


    /**
     * Defaults: -1 marks an unset date and level index, null leaves size, mode and preset unset,
     * and objectDensity starts at 0.75.
     */
    public LoadingParameters() {
        levelSize = null;
        difficulty = Difficulty.normal;
        seed = 0L;
        year = -1;
        month = -1;
        day = -1;
        levelIndex = -1;
        levelCode = "-";
        gameMode = null;
        factionsQuantity = 0;
        flyUp = false;
        aiOnly = false;
        objectDensity = 0.75;
        presetType = null;
    }


    public void decode(String data) {
        // The expected input is what encode writes: thirteen tokens at indices 0 to 12, in the
        // order of the fields below.
        if (data.length() < 5) return;
        String[] parts = data.split(" ");
        if (parts.length < 5) return;

        // The literal "null" is what StringBuilder.append writes for a null reference. Those
        // fields therefore keep their current values instead of going through valueOf, which would
        // throw on that name.
        if (!parts[0].equals("null")) levelSize = LevelSize.valueOf(parts[0]);
        if (!parts[1].equals("null")) difficulty = Difficulty.valueOf(parts[1]);
        seed = Long.valueOf(parts[2]);
        year = Integer.valueOf(parts[3]);
        month = Integer.valueOf(parts[4]);
        day = Integer.valueOf(parts[5]);
        levelIndex = Integer.valueOf(parts[6]);
        if (!parts[7].equals("null")) gameMode = GameMode.valueOf(parts[7]);
        factionsQuantity = Integer.valueOf(parts[8]);
        // Boolean.valueOf yields true only for "true", ignoring case, and false for anything else.
        flyUp = Boolean.valueOf(parts[9]);
        aiOnly = Boolean.valueOf(parts[10]);
        objectDensity = Double.valueOf(parts[11]);
        if (!parts[12].equals("null")) presetType = LgPresetType.valueOf(parts[12]);
    }


    @Override
    public String encode() {
        // Fields go out in the same order decode reads them, each followed by a space. The
        // trailing space leaves only an empty last token, which String.split drops. With default
        // values the line starts "null normal 0 -1 -1 -1 -1 null 0 false false" and ends with
        // "null ".
        StringBuilder builder = new StringBuilder();

        builder.append(levelSize)
                .append(" ")
                .append(difficulty)
                .append(" ")
                .append(seed)
                .append(" ")
                .append(year)
                .append(" ")
                .append(month)
                .append(" ")
                .append(day)
                .append(" ")
                .append(levelIndex)
                .append(" ")
                .append(gameMode)
                .append(" ")
                .append(factionsQuantity)
                .append(" ")
                .append(flyUp)
                .append(" ")
                .append(aiOnly)
                .append(" ")
                .append(Yio.roundUp(objectDensity))
                .append(" ")
                .append(presetType)
                .append(" ")
        ;

        return builder.toString();
    }


    public void setLevelCode(String levelCode) {
        this.levelCode = levelCode;
    }


    public void setYear(int year) {
        this.year = year;
    }


    public void setMonth(int month) {
        this.month = month;
    }


    public void setDay(int day) {
        this.day = day;
    }


    public void setLevelSize(LevelSize levelSize) {
        this.levelSize = levelSize;
    }


    public void setLevelIndex(int levelIndex) {
        this.levelIndex = levelIndex;
    }


    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }


    public void setFactionsQuantity(int factionsQuantity) {
        this.factionsQuantity = factionsQuantity;
    }


    public void setDifficulty(Difficulty difficulty) {
        this.difficulty = difficulty;
    }


    public void setObjectDensity(double objectDensity) {
        this.objectDensity = objectDensity;
    }


    public void setSeed(long seed) {
        this.seed = seed;
    }


    public void setFlyUp(boolean flyUp) {
        this.flyUp = flyUp;
    }


    public void setAiOnly(boolean aiOnly) {
        this.aiOnly = aiOnly;
    }


    public void setPresetType(LgPresetType presetType) {
        this.presetType = presetType;
    }


    /**
     * Copies every field from lp, including levelCode. levelCode and the enum fields end up
     * pointing at the same objects as in lp.
     */
    public void setBy(LoadingParameters lp) {
        levelSize = lp.levelSize;
        difficulty = lp.difficulty;
        seed = lp.seed;
        year = lp.year;
        month = lp.month;
        day = lp.day;
        levelIndex = lp.levelIndex;
        levelCode = lp.levelCode;
        gameMode = lp.gameMode;
        factionsQuantity = lp.factionsQuantity;
        flyUp = lp.flyUp;
        aiOnly = lp.aiOnly;
        objectDensity = lp.objectDensity;
        presetType = lp.presetType;
    }

}
