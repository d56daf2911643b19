/*
 * Routes host key presses to the UI and to keyboard shortcuts. keyDown first offers the key to the
 * on-screen custom keyboard, and if that takes it nothing else runs. Otherwise ESCAPE becomes
 * BACK, the topmost fully shown element that accepts the key is pressed, and on PC a set of
 * single-key shortcuts runs for camera zoom, speed, quick loading, debug and test scenes. The
 * game, menu controller and game controller references are captured once at construction.
 */
package yio.tro.meow;

import com.badlogic.gdx.Input;

import java.util.ArrayList;

import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.game.export.IwLaunch;
import yio.tro.meow.game.general.Difficulty;
import yio.tro.meow.game.general.GameController;
import yio.tro.meow.game.general.GameMode;
import yio.tro.meow.game.general.LevelSize;
import yio.tro.meow.game.general.campaign.CampaignManager;
import yio.tro.meow.game.loading.LoadingParameters;
import yio.tro.meow.game.loading.LoadingType;
import yio.tro.meow.game.save_system.SaveType;
import yio.tro.meow.game.save_system.SmItem;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.MenuSwitcher;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.keyboard.AbstractKbReaction;
import yio.tro.meow.menu.elements.keyboard.CustomKeyboardElement;
import yio.tro.meow.menu.scenes.ModalSceneYio;
import yio.tro.meow.menu.scenes.Scenes;

public class OnKeyReactions {

    YioGdxGame yioGdxGame;
    MenuControllerYio menuControllerYio;
    GameController gameController;


    /**
     * Both controllers are copied from yioGdxGame here, so the game must have created them before
     * this constructor runs; later replacements are not seen.
     */
    public OnKeyReactions(YioGdxGame yioGdxGame) {
        this.yioGdxGame = yioGdxGame;
        menuControllerYio = yioGdxGame.menuControllerYio;
        gameController = yioGdxGame.gameController;
    }


    /**
     * ENTER is left alone while the keyboard scene shows. Elements are scanned from the end of the
     * list, and only one that is visible, at least 95% appeared and accepts the code gets pressed;
     * the scan stops at the first match.
     */
    private void checkForHotkeyUiReaction(int keyCode) {
        if (keyCode == Input.Keys.ENTER && Scenes.keyboard.isCurrentlyVisible()) return;

        ArrayList<InterfaceElement> interfaceElements = menuControllerYio.getInterfaceElements();
        for (int i = interfaceElements.size() - 1; i >= 0; i--) {
            InterfaceElement element = interfaceElements.get(i);
            if (!element.isVisible()) continue;
            if (element.getFactor().getProgress() < 0.95) continue;
            if (!element.acceptsKeycode(keyCode)) continue;

            element.pressArtificially(keyCode);
            break;
        }
    }


    /**
     * The keyboard counts as active once its appear progress reaches 0.2. Returning true makes
     * keyDown skip every other handler.
     */
    private boolean checkForKeyboard(int keyCode) {
        CustomKeyboardElement keyboard = Scenes.keyboard.customKeyboardElement;
        if (keyboard == null) return false;
        if (keyboard.getFactor().getProgress() < 0.2) return false;

        keyboard.onPcKeyPressed(keyCode);
        return true;
    }


    private void checkOtherStuff(int keyCode) {
        if (YioGdxGame.platformType != PlatformType.pc) return;

        switch (keyCode) {
            default:
                break;
            case Input.Keys.NUM_2:
                if (Scenes.mechanicsOverlay.isCurrentlyVisible()) doFocusOnProblematicArea();
                break;
            case Input.Keys.NUM_1:
                if (Scenes.mechanicsOverlay.isCurrentlyVisible()) Scenes.mechanicsOverlay.buildButton.pressArtificially(keyCode);
                break;
            case Input.Keys.D:
                gameController.debugActions();
                break;
            case Input.Keys.J:
                if (gameController.gameMode != GameMode.editor) break;
                System.out.println("OnKeyReactions.checkOtherStuff");
                break;
            case Input.Keys.I:
                if (gameController.yioGdxGame.gamePaused) {
                    Scenes.editorLobby.performImportFromClipboard();
                } else {
                    gameController.cameraController.changeZoomLevel(-getCurrentZoomDelta());
                }
                break;
            case Input.Keys.U:
                if (gameController.yioGdxGame.gamePaused) {
                    System.out.println("OnKeyReactions.checkOtherStuff");
                } else {
                    gameController.cameraController.changeZoomLevel(getCurrentZoomDelta());
                }
                break;
            case Input.Keys.L:
                loadQuickSimulation();
                break;
            case Input.Keys.K:
                loadLastEditorSlot();
                break;
            case Input.Keys.X:
                yioGdxGame.applyFullTransitionToUI();
                MenuSwitcher.getInstance().createCampaignScene();
                break;
            case Input.Keys.G:
                doLaunchCampaignLevelByIndex();
                break;
            case Input.Keys.R:
                Scenes.chooseTouchMode.create();
                break;
            case Input.Keys.Z:
                gameController.cameraController.setTargetZoomLevel(gameController.cameraController.comfortableZoomLevel);
                break;
            case Input.Keys.O:
                gameController.speedManager.setCurrentSpeed(15);
                break;
            case Input.Keys.P:
                launchSkirmish();
                break;
            case Input.Keys.T:
                yioGdxGame.applyFullTransitionToUI();
                Scenes.testScreen.create();
                break;
            case Input.Keys.NUM_0:
                yioGdxGame.setGamePaused(true);
                yioGdxGame.gameView.destroy();
                Scenes.debugTests.create();
                break;
            case Input.Keys.RIGHT_BRACKET:
                // Example: speed 1 becomes 4, then 7; LEFT_BRACKET then steps 7 → 5 → 3 → 1 and
                // stays at 1.
                gameController.fastForwardSpeed += 3;
                Scenes.notification.show("Speed: " + gameController.fastForwardSpeed + "x");
                break;
            case Input.Keys.LEFT_BRACKET:
                gameController.fastForwardSpeed = Math.max(1, gameController.fastForwardSpeed - 2);
                Scenes.notification.show("Speed: " + gameController.fastForwardSpeed + "x");
                break;
            case Input.Keys.S:
                DebugFlags.slowMo = !DebugFlags.slowMo;
                // The refresh-rate multiplier is recomputed right after the flag flips.
                RefreshRateDetector.getInstance().updateMultiplier();
                break;
            case Input.Keys.A:
                doSwitchSceneState(Scenes.debugPanel);
                break;
            case Input.Keys.C:
                yioGdxGame.applyFullTransitionToUI();
                Scenes.secretScreen.create();
                break;
            case Input.Keys.NUM_9:
                openCurrentLevelInEditor();
                break;
        }
    }


    /**
     * Applies a fixed camera state string and grows reach distance by 10% on each press, so
     * repeats compound.
     */
    private void doFocusOnProblematicArea() {
        gameController.cameraController.decode("0.46 1.01 0.93");
        gameController.objectsLayer.reachManager.reachDistance *= 1.1f;
    }


    private void doLaunchCampaignLevelByIndex() {
        Scenes.keyboard.create();
        Scenes.keyboard.setReaction(new AbstractKbReaction() {
            @Override
            public void onInputFromKeyboardReceived(String input) {
                // Input that is not a decimal integer is ignored.
                int index;
                try {
                    index = Integer.valueOf(input);
                } catch (NumberFormatException e) {
                    return;
                }
                CampaignManager.getInstance().launchCampaignLevel(yioGdxGame, index);
            }
        });
    }


    /**
     * Launches the level code of the most recent editor save; nothing happens when there is none.
     */
    private void loadLastEditorSlot() {
        SmItem smItem = gameController.savesManager.getLastItem(SaveType.editor);
        if (smItem == null) return;

        IwLaunch iwLaunch = new IwLaunch(gameController);
        iwLaunch.perform(smItem.levelCode);
    }


    /**
     * Same as loadLastEditorSlot, but for the latest normal save.
     */
    private void loadQuickSimulation() {
        SmItem smItem = gameController.savesManager.getLastItem(SaveType.normal);
        if (smItem == null) return;

        IwLaunch iwLaunch = new IwLaunch(gameController);
        iwLaunch.perform(smItem.levelCode);
    }


    private void openCurrentLevelInEditor() {
        System.out.println("OnKeyReactions.openCurrentLevelInEditor");
    }


    /**
     * Toggles a modal scene: destroys it if shown, otherwise creates it.
     */
    void doSwitchSceneState(ModalSceneYio modalSceneYio) {
        if (modalSceneYio.isCurrentlyVisible()) {
            modalSceneYio.destroy();
        } else {
            modalSceneYio.create();
        }
    }


    /**
     * Example: zoom 2.0 gives 0.5; zoom 0.2 gives 0.05, which is raised to the 0.1 floor.
     */
    double getCurrentZoomDelta() {
        return Math.max(0.1, gameController.cameraController.viewZoomLevel / 4f);
    }


    /**
     * The ESCAPE-to-BACK mapping happens after the keyboard check, so the custom keyboard still
     * receives the raw ESCAPE code.
     */
    public void keyDown(int keyCode) {
        if (checkForKeyboard(keyCode)) return;

        if (keyCode == Input.Keys.ESCAPE) {
            keyCode = Input.Keys.BACK;
        }

        checkForHotkeyUiReaction(keyCode);
        checkOtherStuff(keyCode);
    }


    /**
     * The seed is printed to the console. Parameters are fixed at average size, normal difficulty,
     * two factions, AI only and fly-up. The UI transition is applied before the loading scene is
     * created.
     */
    public void launchSkirmish() {
        int seed = Math.abs(YioGdxGame.random.nextInt());
        System.out.println("OnKeyReactions.launchSkirmish: " + seed);

        yioGdxGame.applyFullTransitionToUI();

        LoadingParameters loadingParameters = new LoadingParameters();

        loadingParameters.setSeed(seed);
        loadingParameters.setLevelSize(LevelSize.average);
        loadingParameters.setDifficulty(Difficulty.normal);
        loadingParameters.setFactionsQuantity(2);
        loadingParameters.setFlyUp(true);
        loadingParameters.setAiOnly(true);

        yioGdxGame.loadingManager.createLoadingScene(LoadingType.skirmish, loadingParameters);
    }

}
