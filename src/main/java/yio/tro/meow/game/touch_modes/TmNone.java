package yio.tro.meow.game.touch_modes;

import yio.tro.meow.game.general.GameController;

/**
 * The mode set while no level is running (GameController.defaultValues): it ignores every touch
 * and keeps the camera still.
 */
public class TmNone extends TouchMode {

    public TmNone(GameController gameController) {
        super(gameController);
    }


    @Override
    public String getNameKey() {
        return null;
    }


    @Override
    public boolean isCameraMovementEnabled() {
        return false;
    }


    @Override
    public void move() {

    }


    @Override
    public boolean onClick() {
        return false;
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
