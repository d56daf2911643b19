/*
 * Holds the outcome of one simulated game: its mode, whether it was won, the level's index and
 * name, and a date split into year, month and day. All fields are public, and most also have
 * setters.
 */
package yio.tro.meow.game.general;

public class SimulationResults {

    public GameMode gameMode;
    /**
     * Has no setter, so callers write this field directly.
     */
    public boolean victory;
    public int levelIndex;
    public String levelName;
    public int year;
    public int month;
    public int day;


    /**
     * Starts with a null mode, no victory, -1 for the index and each date part, and an empty name.
     */
    public SimulationResults() {
        gameMode = null;
        victory = false;
        levelIndex = -1;
        levelName = "";
        year = -1;
        month = -1;
        day = -1;
    }


    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }


    public void setLevelIndex(int levelIndex) {
        this.levelIndex = levelIndex;
    }


    public void setLevelName(String levelName) {
        this.levelName = levelName;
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


    @Override
    public String toString() {
        // Prints only the mode, victory and level name, leaving out the index and the date.
        return "[SimulationResults: " + gameMode + " " + victory + " " + levelName + "]";
    }
}
