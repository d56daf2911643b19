/*
 * Remembers how the current match was launched so the same match can be started again.
 * onBasicStuffCreated captures the loading type and parameters, encode and decode store them as
 * the enum name and the encoded parameters joined by a comma, and apply chooses the relaunch route
 * from the game mode.
 */
package yio.tro.meow.game.general;

import yio.tro.meow.game.export.Encodeable;
import yio.tro.meow.game.general.campaign.CampaignManager;
import yio.tro.meow.game.loading.LoadingManager;
import yio.tro.meow.game.loading.LoadingParameters;
import yio.tro.meow.game.loading.LoadingType;
import yio.tro.meow.stuff.calendar.CalendarManager;

public class RestartManager implements Encodeable{

    GameController gameController;
    LoadingType loadingType;
    public LoadingParameters loadingParameters;


    public RestartManager(GameController gameController) {
        this.gameController = gameController;
        loadingType = null;
        loadingParameters = new LoadingParameters();
    }


    private void restartCalendar(ProgressDataStorage progressDataStorage) {
        CalendarManager calendarManager = CalendarManager.getInstance();
        calendarManager.launch(
                gameController.yioGdxGame,
                progressDataStorage.year,
                progressDataStorage.month,
                progressDataStorage.day
        );
    }


    private void restartCampaign(ProgressDataStorage progressDataStorage) {
        CampaignManager.getInstance().launchCampaignLevel(
                gameController.yioGdxGame,
                progressDataStorage.levelIndex
        );
    }


    /**
     * Calendar and campaign matches restart through their own managers, using the date or level
     * index from the layer's progressDataStorage instead of the stored parameters; every other
     * mode reopens the loading scene with the captured type and parameters.
     */
    public void apply() {
        LoadingManager loadingManager = gameController.yioGdxGame.loadingManager;
        ProgressDataStorage progressDataStorage = gameController.objectsLayer.progressDataStorage;

        switch (gameController.gameMode) {
            case calendar:
                restartCalendar(progressDataStorage);
                break;
            case campaign:
                restartCampaign(progressDataStorage);
                break;
            default:
                loadingManager.createLoadingScene(loadingType, loadingParameters);
                break;
        }
    }


    /**
     * Input under ten characters or without a comma is ignored and earlier values are kept; only
     * the first two comma-separated parts are read, so anything after a second comma is dropped.
     * An unknown type name makes LoadingType.valueOf throw IllegalArgumentException.
     */
    public void decode(String source) {
        if (source.length() < 10) return;

        String[] parts = source.split(",");
        if (parts.length < 2) return;

        loadingType = LoadingType.valueOf(parts[0]);
        loadingParameters.decode(parts[1]);
    }


    @Override
    public String encode() {
        String src = "";
        src += loadingType + ",";
        src += loadingParameters.encode();
        return src;
    }


    public void onBasicStuffCreated() {
        LoadingManager loadingManager = gameController.yioGdxGame.loadingManager;
        loadingType = loadingManager.previousType;
        loadingParameters.setBy(loadingManager.launchParameters);
        // Overrides the copied game mode with the controller's, so the encoded parameters carry
        // the mode this match actually runs in.
        loadingParameters.gameMode = gameController.gameMode;
    }
}
