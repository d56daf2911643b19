package yio.tro.meow.menu.scenes;

import java.util.ArrayList;

import yio.tro.meow.GameTest;
import yio.tro.meow.OneTimeInfo;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.menu.elements.CheckButtonYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.switch_element.SwitchUiElement;
import yio.tro.meow.stuff.PointYio;

import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Helpers for tests that play a sandbox match: clicks and drags at screen points, the setup
 * scene's switches, and a start from that scene through the loading screen.
 */
public abstract class SandboxMatchTest extends GameTest {

    /**
     * A click at screen pixels, y counted from the bottom as element positions are.
     */
    protected void click(float x, float y) {
        tap(x, y);
        frames(1);
    }


    protected PointYio onScreen(PointYio levelPoint) {
        PointYio point = new PointYio();
        point.setBy(levelPoint);
        game.gameController.cameraController.convertToScreenCoordinates(point);
        return point;
    }


    protected ArrayList<InterfaceElement> elementsOf(SceneYio scene) {
        return scene.localElements;
    }


    protected ObjectsLayer objectsLayer() {
        return game.gameController.objectsLayer;
    }


    /**
     * The switches of the setup scene in their order on screen: size, difficulty, cities, density.
     */
    protected SwitchUiElement setupSwitch(int index) {
        int i = 0;
        for (InterfaceElement element : Scenes.setupSkirmish.localElements) {
            if (!(element instanceof SwitchUiElement)) continue;
            if (i == index) return (SwitchUiElement) element;
            i++;
        }
        return null;
    }


    protected CheckButtonYio aiOnlyCheck() {
        for (InterfaceElement element : Scenes.setupSkirmish.localElements) {
            if (element instanceof CheckButtonYio) return (CheckButtonYio) element;
        }
        return null;
    }


    /**
     * From the main menu (tutorial already seen) through play and sandbox to the setup scene.
     */
    protected void openSandboxSetup() {
        run(() -> OneTimeInfo.getInstance().tutorial = true);
        frames(25);
        press(Scenes.mainMenu.playButton);
        frames(25);
        run(() -> assertTrue(Scenes.chooseGameMode.isCurrentlyVisible()));
        press(Scenes.chooseGameMode.tempList.get(0));
        frames(25);
        run(() -> assertTrue(Scenes.setupSkirmish.isCurrentlyVisible()));
    }


    protected void startFromSetupAndWait() {
        press(Scenes.setupSkirmish.startButton);
        waitForLoadedMatch();
    }


    /**
     * From the loading screen until the match's overlay has come in.
     */
    protected void waitForLoadedMatch() {
        for (int i = 0; i < 10 && !Scenes.loading.isCurrentlyVisible(); i++) frames(1);
        run(() -> assertTrue(Scenes.loading.isCurrentlyVisible()));
        for (int i = 0; i < 300 && !game.loadingManager.working; i++) frames(1);
        for (int i = 0; i < 50 && game.loadingManager.working; i++) frames(1);
        for (int i = 0; i < 100 && !game.gameView.coversAllScreen(); i++) frames(1);
        for (int i = 0; i < 100 && Scenes.mechanicsOverlay.moneyViewElement.getFactor().getValue() < 1; i++) frames(1);
        frames(5);
    }


    /**
     * A small level with the other choices as the setup scene has them.
     */
    protected void startSmallSandbox() {
        openSandboxSetup();
        run(() -> setupSwitch(0).setValueIndex(0));
        startFromSetupAndWait();
    }
}
