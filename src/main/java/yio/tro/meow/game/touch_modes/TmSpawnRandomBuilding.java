/*
 * Each tap asks the buildings manager for 50 houses through onMultipleHousesRequested, with 0 as
 * the first argument. The tap position is not passed on, camera movement stays enabled, and every
 * other hook is empty.
 */
package yio.tro.meow.game.touch_modes;

import yio.tro.meow.game.general.GameController;
import yio.tro.meow.game.general.city.BuildingsManager;

public class TmSpawnRandomBuilding extends TouchMode{


    public TmSpawnRandomBuilding(GameController gameController) {
        super(gameController);
    }


    @Override
    public String getNameKey() {
        return "TmSpawnRandomBuilding";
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
        BuildingsManager buildingsManager = getObjectsLayer().buildingsManager;
        // The count is fixed at 50 per tap, so each further tap requests another batch.
        buildingsManager.onMultipleHousesRequested(0, 50);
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

    }


    @Override
    public void onTouchDrag() {

    }


    @Override
    public void onTouchUp() {

    }
}
