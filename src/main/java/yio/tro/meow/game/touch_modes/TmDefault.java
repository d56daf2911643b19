/*
 * Default touch mode: the camera can move, clicks and touch downs are forwarded to the reactions
 * manager at the converted touch point, and a flag records whether a finger is down. It supplies
 * its own render and a null name key.
 */
package yio.tro.meow.game.touch_modes;

import yio.tro.meow.game.general.GameController;
import yio.tro.meow.game.view.game_renders.GameRender;
import yio.tro.meow.game.view.game_renders.GameRendersList;

public class TmDefault extends TouchMode {

    long touchDownTime;
    public boolean touchedCurrently;


    public TmDefault(GameController gameController) {
        super(gameController);
    }


    @Override
    public String getNameKey() {
        return null;
    }


    @Override
    public GameRender getRender() {
        return GameRendersList.getInstance().renderTmDefault;
    }


    @Override
    public boolean isCameraMovementEnabled() {
        return true;
    }


    @Override
    public void move() {

    }


    @Override
    public boolean onClick() {
        // Click handling is left entirely to the reactions manager.
        getObjectsLayer().reactionsManager.onClick(gameController.currentTouchConverted);
        return true;
    }


    @Override
    public void onModeBegin() {

    }


    @Override
    public void onModeEnd() {

    }


    @Override
    public void onTouchDown() {
        // The flag is set here and cleared in onTouchUp, so other code can read whether a finger
        // is down.
        touchedCurrently = true;
        touchDownTime = System.currentTimeMillis();
        getObjectsLayer().reactionsManager.onTouchDown(gameController.currentTouchConverted);
    }


    @Override
    public void onTouchDrag() {

    }


    @Override
    public void onTouchUp() {
        touchedCurrently = false;
    }
}
