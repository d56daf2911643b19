/*
 * Base for every touch mode and static registry of the shared instances. createModes builds the
 * list and one instance of each mode, and each constructor adds itself to that list. The touch
 * reactions first pass the raw touch to the camera controller when the mode allows camera
 * movement, and then call the mode's own hook. Subclasses supply the name key and the per-frame,
 * click, begin and end hooks. getRender defaults to null, and mouse wheel events default to
 * unhandled.
 */
package yio.tro.meow.game.touch_modes;

import java.util.ArrayList;

import yio.tro.meow.game.general.GameController;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.view.game_renders.GameRender;

public abstract class TouchMode {

    public static TmDefault tmDefault;
    public static TmNone tmNone;
    public static TmDebugInspect tmDebugInspect;
    public static TmEditor tmEditor;
    public static TmSpawnRandomBuilding tmSpawnRandomBuilding;
    public static TmBuildRoads tmBuildRoads;
    public static TmUpgradeRoads tmUpgradeRoads;
    public static TmSpawnCore tmSpawnCore;
    public static TmTestPathFind tmTestPathFind;
    public static TmPlaceBuildings tmPlaceBuildings;
    public static TmTestIdeaAngleDetection tmTestIdeaAngleDetection;
    public static TmLogistics tmLogistics;
    /**
     * Filled only by the TouchMode constructor, so it must exist before any mode is built.
     */
    public static ArrayList<TouchMode> touchModes;


    protected GameController gameController;
    protected boolean alive;


    public TouchMode(GameController gameController) {
        this.gameController = gameController;
        this.alive = true;
        touchModes.add(this);
    }


    public static void createModes(GameController gameController) {
        // The list is created before the first mode because each constructor adds itself to it;
        // calling createModes again replaces the list and every static instance.
        touchModes = new ArrayList<>();
        tmDefault = new TmDefault(gameController);
        tmNone = new TmNone(gameController);
        tmDebugInspect = new TmDebugInspect(gameController);
        tmEditor = new TmEditor(gameController);
        tmSpawnRandomBuilding = new TmSpawnRandomBuilding(gameController);
        tmBuildRoads = new TmBuildRoads(gameController);
        tmUpgradeRoads = new TmUpgradeRoads(gameController);
        tmSpawnCore = new TmSpawnCore(gameController);
        tmTestPathFind = new TmTestPathFind(gameController);
        tmPlaceBuildings = new TmPlaceBuildings(gameController);
        tmTestIdeaAngleDetection = new TmTestIdeaAngleDetection(gameController);
        tmLogistics = new TmLogistics(gameController);
    }


    public abstract String getNameKey();


    protected ObjectsLayer getObjectsLayer() {
        return gameController.objectsLayer;
    }


    public GameRender getRender() {
        return null;
    }


    public abstract boolean isCameraMovementEnabled();


    /**
     * Double click is disabled exactly when camera movement is enabled, unless a subclass
     * overrides this.
     */
    public boolean isDoubleClickDisabled() {
        return isCameraMovementEnabled();
    }


    /**
     * alive starts true in the constructor, and only kill or setAlive changes it.
     */
    public boolean isReadyToBeRemoved() {
        return !alive;
    }


    public void kill() {
        setAlive(false);
    }


    public abstract void move();
    public abstract boolean onClick();
    public abstract void onModeBegin();
    public abstract void onModeEnd();


    public boolean onMouseWheelScrolled(int amount) {
        return false;
    }


    public abstract void onTouchDown();
    public abstract void onTouchDrag();
    public abstract void onTouchUp();


    public void setAlive(boolean alive) {
        this.alive = alive;
    }


    @Override
    public String toString() {
        return getClass().getSimpleName();
    }


    /**
     * The camera gets the unconverted currentTouch before the mode's hook runs, so the hook always
     * runs after the camera's handler.
     */
    public void touchDownReaction() {
        if (isCameraMovementEnabled()) {
            gameController.cameraController.onTouchDown(gameController.currentTouch);
        }

        onTouchDown();
    }


    public void touchDragReaction() {
        if (isCameraMovementEnabled()) {
            gameController.cameraController.onTouchDrag(gameController.currentTouch);
        }

        onTouchDrag();
    }


    public void touchUpReaction() {
        if (isCameraMovementEnabled()) {
            gameController.cameraController.onTouchUp(gameController.currentTouch);
        }

        onTouchUp();
    }
}
