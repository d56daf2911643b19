/*
 * Per-frame controller for a match: it owns the camera, touch modes, speed, saves and restart
 * helpers, plus the ObjectsLayer that holds the game objects. Each move increments the static
 * tick, moves the camera and the Steam helper, moves the current touch mode and any dying ones,
 * and then steps the layer's logic currentSpeed times, with extra steps under ultra speed, before
 * one visual update. Touch events go to the objects layer first and reach the current touch mode
 * only if the layer does not consume them. A touch-up that the click detector reports as a click
 * goes to the touch mode's onClick and then to the layer. Creation proceeds through
 * createObjectsLayer, then onBasicStuffCreated, onAdvancedStuffCreated and onEndCreation.
 */
package yio.tro.meow.game.general;

import com.badlogic.gdx.Gdx;

import java.util.ArrayList;

import yio.tro.meow.SettingsManager;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.DebugActionsController;
import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.game.save_system.SavesManager;
import yio.tro.meow.game.touch_modes.TouchMode;
import yio.tro.meow.menu.ClickDetector;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.PointYio;

public class GameController {

    public ObjectsLayer objectsLayer;
    public YioGdxGame yioGdxGame;
    public boolean voidVisible;
    public CameraController cameraController;
    public PointYio touchDownPos;
    public PointYio currentTouch;
    public PointYio currentTouchConverted;
    public int currentTouchCount;
    public int w;
    public int h;
    public TouchMode touchMode;
    public DebugActionsController debugActionsController;
    /**
     * Touch modes that have ended but still get move calls until isReadyToBeRemoved reports true.
     */
    public ArrayList<TouchMode> dyingTms;
    public GameMode gameMode;
    public SizeManager sizeManager;
    public SavesManager savesManager;
    public SpeedManager speedManager;
    public String pmName;
    /**
     * Static frame counter shared by every instance. The constructor resets it to zero.
     */
    public static int tick;
    public RestartManager restartManager;
    public SteamSpecificsManager steamSpecificsManager;
    /**
     * Read only when the ultra-speed debug flag is on.
     */
    public int fastForwardSpeed;
    long currentTime;
    ClickDetector clickDetector;


    public GameController(YioGdxGame yioGdxGame) {
        this.yioGdxGame = yioGdxGame;
        w = Gdx.graphics.getWidth();
        h = Gdx.graphics.getHeight();
        touchDownPos = new PointYio();
        currentTouch = new PointYio();
        cameraController = new CameraController(this);
        steamSpecificsManager = new SteamSpecificsManager(this);
        debugActionsController = new DebugActionsController(this);
        clickDetector = new ClickDetector();
        gameMode = null;
        currentTouchConverted = new PointYio();
        dyingTms = new ArrayList<>();
        sizeManager = new SizeManager();
        savesManager = new SavesManager(this);
        speedManager = new SpeedManager(this);
        pmName = "-";
        fastForwardSpeed = 3;

        tick = 0;

        restartManager = new RestartManager(this);

        // touchMode stays null until defaultValues or resetTouchMode runs. touchDown, touchDrag
        // and touchUp call it without a null check, so it must be set before touch input arrives.
        TouchMode.createModes(this);
        touchMode = null;
    }


    private void checkForClick() {
        if (currentTouchCount != 0) return;
        if (!touchedAsClick()) return;

        onClick();
    }


    private void checkForUltraSpeed() {
        if (!DebugFlags.ultraSpeed) return;

        // Adds fastForwardSpeed - 1 extra logic steps. With the default of 3, that is 2 more steps
        // per frame on top of currentSpeed.
        for (int i = 0; i < fastForwardSpeed - 1; i++) {
            objectsLayer.moveActually();
        }
    }


    private void moveObjectsLayer() {
        // A currentSpeed of 2 gives two logic steps per frame. A speed of 0 skips logic entirely,
        // but moveVisually still runs.
        for (int i = speedManager.currentSpeed; i > 0; i--) {
            objectsLayer.moveActually();
        }
        checkForUltraSpeed();
        objectsLayer.moveVisually();
    }


    private void moveTouchMode() {
        if (touchMode != null) {
            touchMode.move();
        }

        // Iterating backwards keeps removals from skipping the next element.
        for (int i = dyingTms.size() - 1; i >= 0; i--) {
            TouchMode tm = dyingTms.get(i);
            tm.move();

            if (tm.isReadyToBeRemoved()) {
                dyingTms.remove(tm);
            }
        }
    }


    private void onClick() {
        // The touch mode sees the click first. If it consumes the click, the camera forgets the
        // last tap and the objects layer never receives it.
        if (touchMode.onClick()) {
            cameraController.forgetAboutLastTap();
            return;
        }

        objectsLayer.onClick();
    }


    private void onTmEnd(TouchMode tm) {
        if (tm == null) return;

        // The old mode is killed and ended, then queued for fading; the contains check keeps it
        // from being queued twice.
        tm.kill();
        tm.onModeEnd();
        if (!dyingTms.contains(tm)) {
            dyingTms.add(tm);
        }
    }


    private void prepareMenus() {
        Scenes.economicsMenu.create();
        Scenes.economicsMenu.destroy();
    }


    public void applyAutosaveIfPossible() {
        // Autosave requires the setting to be on, a non-editor mode, no caught exception, a game
        // view covering the whole screen, and timeSinceMatchStarted of at least 30.
        if (!SettingsManager.getInstance().autosave) return;
        if (gameMode == GameMode.editor) return;
        if (yioGdxGame.exceptionCaught) return;
        if (!yioGdxGame.gameView.coversAllScreen()) return;
        if (objectsLayer.timeSinceMatchStarted < 30) return;

        savesManager.applyAutosave();
    }


    public void createCamera() {
        yioGdxGame.gameView.createOrthoCam();
        cameraController.createCamera();
        yioGdxGame.gameView.updateCam();
    }


    public void createObjectsLayer() {
        if (objectsLayer != null) {
            // The previous layer gets onDestroy before it is replaced.
            objectsLayer.onDestroy();
        }
        objectsLayer = new ObjectsLayer(this);
    }


    public void debugActions() {
        debugActionsController.updateReferences();
        debugActionsController.debugActions();
    }


    public void defaultValues() {
        cameraController.defaultValues();
        currentTouchCount = 0;
        touchDownPos.set(0, 0);
        setTouchMode(TouchMode.tmNone);
        pmName = "-";
        speedManager.defaultValues();
    }


    public void move() {
        currentTime = System.currentTimeMillis();
        tick++;
        cameraController.move();
        steamSpecificsManager.move();
        moveTouchMode();
        moveObjectsLayer();
    }


    public void onAdvancedStuffCreated() {
        objectsLayer.onAdvancedStuffCreated();
        cameraController.onAdvancedStuffCreated();
        prepareMenus();
    }


    public void onBasicStuffCreated() {
        cameraController.onBasicStuffCreated();
        objectsLayer.onBasicStuffCreated();
        restartManager.onBasicStuffCreated();

        resetTouchMode();
    }


    public void onEndCreation() {
        cameraController.onEndCreation();
        objectsLayer.onEndCreation();
    }


    public void onEscapedToPauseMenu() {
        if (gameMode == null) return;

        resetTouchMode();
        applyAutosaveIfPossible();
    }


    public void onMouseWheelScrolled(int amount) {
        if (touchMode != null) {
            if (touchMode.onMouseWheelScrolled(amount)) return;
        }

        cameraController.onMouseWheelScrolled(amount);
    }


    public void onPause() {
        applyAutosaveIfPossible();
    }


    public void onResume() {
        currentTouchCount = 0;
    }


    public void resetTouchMode() {
        // A switch on a null gameMode throws NullPointerException, so gameMode must be set first;
        // onEscapedToPauseMenu checks for null before calling this. Every mode except editor gets
        // tmDefault.
        switch (gameMode) {
            default:
            case campaign:
            case calendar:
            case skirmish:
            case custom:
                setTouchMode(TouchMode.tmDefault);
                break;
            case editor:
                setTouchMode(TouchMode.tmEditor);
                break;
        }
    }


    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }


    public void setTouchMode(TouchMode newTouchMode) {
        // Selecting the current mode again is a no-op, so the mode is not restarted.
        if (touchMode == newTouchMode) return;

        TouchMode tmpOldTouchMode = touchMode;
        touchMode = newTouchMode;
        onTmEnd(tmpOldTouchMode);
        newTouchMode.onModeBegin();
        Scenes.simulationOverlay.onTouchModeSet(newTouchMode);
        // If the new mode was still fading in dyingTms, it is removed; otherwise moveTouchMode
        // would move it twice per frame.
        dyingTms.remove(newTouchMode);
    }


    public void setVoidVisible(boolean voidVisible) {
        this.voidVisible = voidVisible;
    }


    public void touchDown(int screenX, int screenY) {
        // Each touch-down increments the count, while touchUp resets it to zero instead of
        // decrementing it.
        currentTouchCount++;
        updateTouchPoints(screenX, screenY);
        touchDownPos.setBy(currentTouch);
        clickDetector.onTouchDown(currentTouch);

        if (objectsLayer.onTouchDown(currentTouch)) return;

        touchMode.touchDownReaction();
    }


    public void touchDrag(int screenX, int screenY, int pointer) {
        updateTouchPoints(screenX, screenY);
        clickDetector.onTouchDrag(currentTouch);

        if (objectsLayer.onTouchDrag(currentTouch)) return;

        touchMode.touchDragReaction();
    }


    public void touchUp(int screenX, int screenY, int pointer, int button) {
        currentTouchCount = 0;
        updateTouchPoints(screenX, screenY);
        clickDetector.onTouchUp(currentTouch);

        if (objectsLayer.onTouchUp(currentTouch)) return;

        checkForClick();
        touchMode.touchUpReaction();
    }


    boolean touchedAsClick() {
        return clickDetector.isClicked();
    }


    public void updateTouchPoints(int screenX, int screenY) {
        currentTouch.x = screenX;
        currentTouch.y = screenY;
        if (cameraController.orthoCam != null) {
            // Converts screen coordinates to world coordinates as camera position + (screen - half
            // screen size) * zoom. For example, with w = 800, x = 600, camera x = 1000 and zoom 2,
            // the result is 1000 + 200 * 2 = 1400. Without a camera, the converted point keeps its
            // old value.
            currentTouchConverted.x = cameraController.orthoCam.position.x + (currentTouch.x - w * 0.5f) * cameraController.orthoCam.zoom;
            currentTouchConverted.y = cameraController.orthoCam.position.y + (currentTouch.y - h * 0.5f) * cameraController.orthoCam.zoom;
        }
    }
}
