package yio.tro.meow;

import com.badlogic.gdx.Preferences;

import yio.tro.meow.game.general.Difficulty;
import yio.tro.meow.game.general.LevelSize;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.loading.LoadingParameters;
import yio.tro.meow.game.loading.LoadingType;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.scenes.SceneYio;
import yio.tro.meow.menu.scenes.Scenes;

/**
 * Starts a small sandbox match as a player does: play, sandbox, start (the tutorial taken as seen,
 * the size and cities chosen in the stored setup), and waits until the match shows its overlay.
 */
public abstract class PlayingMatchTest extends GameTest {

    protected void startSandbox(int cities) {
        run(() -> {
            OneTimeInfo.getInstance().tutorial = true;
            Preferences preferences = Scenes.setupSkirmish.getPreferences();
            preferences.putInteger("level_size", 0);
            preferences.putInteger("factions_quantity", cities - 1);
            preferences.putInteger("density", 0);
            preferences.flush();
        });
        waitUntil("main menu", () -> Scenes.mainMenu.playButton != null
                && Scenes.mainMenu.playButton.getFactor().getProgress() == 1);
        tapCentre(Scenes.mainMenu.playButton.getViewPosition());
        pressKey("sandbox");
        waitUntil("sandbox setup", () -> Scenes.setupSkirmish.startButton != null
                && Scenes.setupSkirmish.startButton.getFactor().getProgress() == 1);
        tapCentre(Scenes.setupSkirmish.startButton.getViewPosition());
        waitForOverlay();
    }


    /**
     * For the tests of rules: the same small match loaded at once, with no loading screen, and
     * held still (the game paused) so that only the test moves it.
     */
    protected void loadSandbox(int cities) {
        run(() -> {
            LoadingParameters parameters = new LoadingParameters();
            parameters.setSeed(7);
            parameters.setLevelSize(LevelSize.small);
            parameters.setDifficulty(Difficulty.normal);
            parameters.setFactionsQuantity(cities);
            parameters.setObjectDensity(0.25);
            game.loadingManager.startInstantly(LoadingType.skirmish, parameters);
            game.setGamePaused(true);
        });
    }


    protected void waitForScene(SceneYio scene) {
        waitUntil(scene.getClass().getSimpleName(), () -> scene.isCurrentlyVisible() && !scene.isInAppearState());
    }


    /**
     * Until the scene's elements are gone too: while one fades out, it still takes its hotkey.
     */
    protected void waitForSceneClosed(SceneYio scene) {
        waitUntil("closed " + scene.getClass().getSimpleName(), () -> {
            if (scene.isCurrentlyVisible()) return false;
            for (InterfaceElement<?> element : game.menuControllerYio.getInterfaceElements()) {
                if (element.sceneOwner == scene && element.isVisible()) return false;
            }
            return true;
        });
    }


    protected void waitForOverlay() {
        waitUntil("match", () -> !game.loadingManager.working && Scenes.mechanicsOverlay.isCurrentlyVisible()
                && Scenes.mechanicsOverlay.speedControlsElement.getFactor().getProgress() == 1);
    }


    /**
     * The shown element of this class that came last into the menu, or null.
     */
    protected <T> T visible(Class<T> type) {
        T result = null;
        for (InterfaceElement<?> element : game.menuControllerYio.getInterfaceElements()) {
            if (type.isInstance(element) && element.isVisible()) result = type.cast(element);
        }
        return result;
    }


    protected ObjectsLayer layer() {
        return game.gameController.objectsLayer;
    }
}
