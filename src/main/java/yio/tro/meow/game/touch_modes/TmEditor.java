/*
 * Editor touch mode that feeds touch down, drag and up into a long-tap detector and ticks it every
 * frame in move. When a long tap is detected, it plays the cleaning sound and logs it. A click
 * only prints a trace. Each release also unlocks the camera, while camera movement stays enabled.
 */
package yio.tro.meow.game.touch_modes;

import yio.tro.meow.SoundManager;
import yio.tro.meow.SoundType;
import yio.tro.meow.game.general.GameController;
import yio.tro.meow.stuff.LongTapDetector;

public class TmEditor extends TouchMode {

    LongTapDetector longTapDetector;


    public TmEditor(GameController gameController) {
        super(gameController);

        initLongTapDetector();
    }


    private void initLongTapDetector() {
        // The anonymous subclass forwards the detector's callback to this mode's own handler.
        longTapDetector = new LongTapDetector() {
            @Override
            public void onLongTapDetected() {
                TmEditor.this.onLongTapDetected();
            }
        };
    }


    @Override
    public String getNameKey() {
        return null;
    }


    @Override
    public boolean isCameraMovementEnabled() {
        return true;
    }


    @Override
    public void move() {
        // Advances the detector every frame, including the frames between touch events.
        longTapDetector.move();
    }


    @Override
    public boolean onClick() {
        System.out.println("TmEditor.onClick");
        return true;
    }


    void onLongTapDetected() {
        SoundManager.playSound(SoundType.cleaning);
        System.out.println("TmEditor.onLongTapDetected");
    }


    @Override
    public void onModeBegin() {

    }


    @Override
    public void onModeEnd() {

    }


    @Override
    public void onTouchDown() {
        longTapDetector.onTouchDown(gameController.currentTouchConverted);
    }


    @Override
    public void onTouchDrag() {
        longTapDetector.onTouchDrag(gameController.currentTouchConverted);
    }


    @Override
    public void onTouchUp() {
        longTapDetector.onTouchUp(gameController.currentTouchConverted);

        // Unlocks the camera on every release, whatever the detector decided.
        gameController.cameraController.setLock(false);
    }
}
