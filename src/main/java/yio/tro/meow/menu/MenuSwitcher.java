package yio.tro.meow.menu;

import yio.tro.meow.game.general.GameController;
import yio.tro.meow.game.general.GameMode;
import yio.tro.meow.menu.scenes.Scenes;

/**
 * Opens the scenes that depend on the current game: the overlay shown during a match and the
 * pause menu.
 */
public class MenuSwitcher {

    private static MenuSwitcher instance = null;


    public static MenuSwitcher getInstance() {
        if (instance == null) {
            instance = new MenuSwitcher();
        }
        return instance;
    }


    private MenuControllerYio getMenuControllerYio() {
        return MenuControllerYio.getInstance();
    }


    private GameController getGameController() {
        return getMenuControllerYio().yioGdxGame.gameController;
    }


    /**
     * Closes the open scenes (pause menu, loading screen) and opens the overlay of the match: the
     * editor's one in the editor, the usual one otherwise.
     */
    public void createMenuOverlay() {
        getMenuControllerYio().destroyAllScenes();
        Scenes.simulationOverlay.create();
        if (getGameController().gameMode == GameMode.editor) {
            Scenes.editorOverlay.create();
        } else {
            Scenes.mechanicsOverlay.create();
        }
    }


    /**
     * The editor has its own pause menu; a match that a script runs (a tutorial) has one with no
     * save button; skirmish has its own; every other match has the default one.
     */
    public void createPauseMenu() {
        GameController gameController = getGameController();
        if (gameController.gameMode == GameMode.editor) {
            Scenes.editorPauseMenu.create();
            return;
        }
        if (isScriptRunning(gameController)) {
            Scenes.tutorialPauseMenu.create();
            return;
        }
        if (gameController.gameMode == GameMode.skirmish) {
            Scenes.skirmishPauseMenu.create();
            return;
        }
        Scenes.defaultPauseMenu.create();
    }


    private boolean isScriptRunning(GameController gameController) {
        if (gameController.objectsLayer == null) return false;
        return gameController.objectsLayer.scriptsManager.isActive();
    }


    public void createCampaignScene() {
        Scenes.campaign.create();
    }
}
