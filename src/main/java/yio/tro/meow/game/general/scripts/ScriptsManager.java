/*
 * Runs a script as a queue of steps. create picks a container by index, lets it fill the list,
 * then appends an action that unlocks the camera. moveVisually drives a repeating timer that calls
 * checkToApply, which looks only at the head step. An action is applied and removed at once, while
 * a condition is removed only when isReady returns true, and that also notifies the simulation
 * overlay. Checks are skipped in editor mode, while the message dialog is visible and while the
 * camera is moving.
 */
package yio.tro.meow.game.general.scripts;

import java.util.ArrayList;

import yio.tro.meow.game.general.GameMode;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.RepeatYio;

public class ScriptsManager {

    ObjectsLayer objectsLayer;
    /**
     * Index 0 is the next step to handle; the manager reports itself active while this list is
     * non-empty.
     */
    public ArrayList<SmStep> steps;
    RepeatYio<ScriptsManager> repeatApply;


    public ScriptsManager(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        steps = new ArrayList<>();
        initRepeats();
    }


    /**
     * Added after the container's own steps, so the camera is unlocked only once the rest of the
     * script has run.
     */
    private void addUnlockCameraAction() {
        steps.add(new SmAction() {
            @Override
            public void apply() {
                objectsLayer.gameController.cameraController.setLock(false);
            }
        });
    }


    /**
     * Indices 0 to 15 and 41 map to a new container; any other index returns null, which create
     * treats as no script.
     */
    public static AbstractScriptsContainer getContainer(int containerIndex) {
        switch (containerIndex) {
            default:
                return null;
            case 0:
                return new SmContainer0();
            case 1:
                return new SmContainer1();
            case 2:
                return new SmContainer2();
            case 3:
                return new SmContainer3();
            case 4:
                return new SmContainer4();
            case 5:
                return new SmContainer5();
            case 6:
                return new SmContainer6();
            case 7:
                return new SmContainer7();
            case 8:
                return new SmContainer8();
            case 9:
                return new SmContainer9();
            case 10:
                return new SmContainer10();
            case 11:
                return new SmContainer11();
            case 12:
                return new SmContainer12();
            case 13:
                return new SmContainer13();
            case 14:
                return new SmContainer14();
            case 15:
                return new SmContainer15();
            case 41:
                return new SmContainer41();
        }
    }


    private void initRepeats() {
        // parent.checkToApply is called each time this repeat fires; it advances as moveVisually
        // calls move.
        repeatApply = new RepeatYio<ScriptsManager>(this, 15) {
            @Override
            public void performAction() {
                parent.checkToApply();
            }
        };
    }


    private void onConditionSatisfied() {
        Scenes.simulationOverlay.onSmConditionSatisfied();
    }


    private void prepare() {

    }


    void checkToApply() {
        if (objectsLayer.gameController.gameMode == GameMode.editor) return;
        if (steps.size() == 0) return;
        if (Scenes.messageDialog.isCurrentlyVisible()) return;
        if (objectsLayer.gameController.cameraController.isMoving()) return;

        // Only the head is examined, so a condition that is not ready blocks every step behind it.
        SmStep step = steps.get(0);
        if (step instanceof SmAction) {
            SmAction smAction = (SmAction) step;
            smAction.apply();
            steps.remove(smAction);
        } else {
            SmCondition smCondition = (SmCondition) step;
            if (smCondition.isReady()) {
                // The condition is removed before the overlay is notified, so by then the next
                // step is already at the head.
                steps.remove(smCondition);
                onConditionSatisfied();
            }
        }
    }


    /**
     * For an unknown index the current steps are kept unchanged. Otherwise the objects layer is
     * handed over before create, because the container's helpers reach this manager's list through
     * it.
     */
    public void create(int containerIndex) {
        AbstractScriptsContainer current = getContainer(containerIndex);
        if (current == null) return;
        current.setObjectsLayer(objectsLayer);
        steps.clear();
        prepare();
        current.create();
        addUnlockCameraAction();
    }


    public boolean isActive() {
        return steps.size() > 0;
    }


    public void moveVisually() {
        repeatApply.move();
    }
}
