/*
 * Serializes the current match into one text string. apply stores the parameters, clears a reused
 * StringBuilder and writes a fixed title. It then calls a series of save methods that each append
 * a named section, and it closes with a trailing '#'. Most sections take their text from the
 * encode methods of managers on the objects layer, but statistics come from a singleton instead.
 * Sections are appended back to back, each opened by startSection, so the '#' that opens the next
 * section, or the final '#', marks where the previous content ends.
 */
package yio.tro.meow.game.export;

import yio.tro.meow.game.general.Difficulty;
import yio.tro.meow.game.general.GameMode;
import yio.tro.meow.game.general.LevelSize;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.city.GeneralStatisticsWorker;

public class ExportManager {

    /**
     * Reused across calls to apply; its length is reset at the start of each export, so the
     * returned string holds only the latest export.
     */
    private StringBuilder builder;
    /**
     * Null until apply runs; every save method reads through it, so none of them may be called
     * before apply.
     */
    private ExportParameters parameters;


    public ExportManager() {
        builder = new StringBuilder();
        parameters = null;
    }


    private void addSection(String name, String content) {
        startSection(name);
        builder.append(content);
    }


    private void addTitle() {
        builder.append("meow_code");
    }


    private ObjectsLayer getObjectsLayer() {
        return parameters.objectsLayer;
    }


    private void saveAutoHelp() {
        addSection("auto_help", "" + getObjectsLayer().contractsManager.autoTake + " " + getObjectsLayer().votingManager.humanAutoRaise);
    }


    private void saveBuffers() {
        addSection("buffers", getObjectsLayer().buildingsManager.encodeBuffers());
    }


    private void saveBuildings() {
        addSection("buildings", getObjectsLayer().buildingsManager.encode());
    }


    private void saveCameraPosition() {
        // With no camera controller, the whole camera section, header included, is left out rather
        // than written empty.
        if (parameters.cameraController == null) return;
        startSection("camera");
        builder.append(parameters.cameraController.encode());
    }


    private void saveChaos() {
        addSection("chaos", getObjectsLayer().buildingsManager.encodeChaos());
    }


    private void saveCityData() {
        addSection("city_data", getObjectsLayer().factionsManager.encodeCityData());
    }


    private void saveCompanies() {
        addSection("companies", getObjectsLayer().companiesManager.encode());
    }


    private void saveContracts() {
        addSection("contracts", getObjectsLayer().contractsManager.encode());
    }


    private void saveDemand() {
        addSection("demand", getObjectsLayer().demandManager.encode());
    }


    private void saveExpenses() {
        addSection("expenses", getObjectsLayer().expensesManager.encode());
    }


    private void saveGameMode() {
        startSection("game_mode");
        // Appends the enum directly, so the text is its string form; the same value also appears
        // inside launch_data.
        builder.append(getObjectsLayer().gameController.gameMode);
    }


    private void saveGoals() {
        addSection("goals", getObjectsLayer().goalsManager.encode());
    }


    private void saveInventories() {
        addSection("inventories", getObjectsLayer().buildingsManager.encodeInventories());
    }


    private void saveLaunchData() {
        startSection("launch_data");
        LevelSize levelSize = getObjectsLayer().gameController.sizeManager.levelSize;
        GameMode gameMode = getObjectsLayer().gameController.gameMode;
        Difficulty difficulty = getObjectsLayer().getDifficulty();
        int factionsQuantity = getObjectsLayer().factionsManager.factionsQuantity;
        boolean aiOnly = getObjectsLayer().factionsManager.aiOnly;
        // Five space-separated values in a fixed order that IwLaunch reads back by position: size,
        // difficulty, mode, a count such as 4 and a flag such as false give '<size> <difficulty>
        // <mode> 4 false'.
        builder
                .append(levelSize)
                .append(" ")
                .append(difficulty)
                .append(" ")
                .append(gameMode)
                .append(" ")
                .append(factionsQuantity)
                .append(" ")
                .append(aiOnly);
    }


    private void saveLaws() {
        addSection("laws", getObjectsLayer().lawsManager.encode());
    }


    private void saveMatchTime() {
        // The empty-string prefix turns the number into text, which IwMatchTime reads back as an
        // integer.
        addSection("match_time", "" + getObjectsLayer().timeSinceMatchStarted);
    }


    private void saveNature() {
        addSection("nature", getObjectsLayer().generationData.encode());
    }


    private void saveNews() {
        addSection("news", getObjectsLayer().newsManager.encode());
    }


    private void savePmName() {
        addSection("pm_name", getObjectsLayer().gameController.pmName);
    }


    private void savePopulation() {
        addSection("population", getObjectsLayer().populationManager.encode());
    }


    private void saveProgressData() {
        addSection("progress_data", getObjectsLayer().progressDataStorage.encode());
    }


    private void saveReach() {
        addSection("reach", getObjectsLayer().reachManager.encode());
    }


    private void saveRestartData() {
        addSection("restart", getObjectsLayer().gameController.restartManager.encode());
    }


    private void saveRoads() {
        addSection("roads", getObjectsLayer().roadsManager.encode());
    }


    private void saveSimplification() {
        addSection("simplification", getObjectsLayer().simplificationManager.encode());
    }


    private void saveStatistics() {
        addSection("statistics", GeneralStatisticsWorker.getInstance().encode());
    }


    private void saveVoting() {
        addSection("voting", getObjectsLayer().votingManager.encode());
    }


    /**
     * Writes a header such as '#roads:'; the content is then appended with no further delimiter.
     */
    private void startSection(String name) {
        builder.append("#").append(name).append(":");
    }


    public String apply(ExportParameters exportParameters) {
        parameters = exportParameters;
        // Clearing first keeps text from an earlier export out of this one.
        builder.setLength(0);
        addTitle();
        saveLaunchData();
        saveCameraPosition();
        saveGameMode();
        saveProgressData();
        savePmName();
        saveNature();
        saveRoads();
        saveBuildings();
        saveInventories();
        saveBuffers();
        saveCityData();
        saveMatchTime();
        saveContracts();
        saveDemand();
        saveCompanies();
        saveReach();
        saveRestartData();
        saveLaws();
        saveVoting();
        saveNews();
        savePopulation();
        saveExpenses();
        saveChaos();
        saveStatistics();
        saveGoals();
        saveSimplification();
        saveAutoHelp();
        // Closes the last section with a '#', so it is delimited the same way as every other
        // section.
        builder.append("#");
        return builder.toString();
    }
}
