/*
 * Holds the simulation speed level as 0, 1 or 2 and toggles it from the play and fast-forward
 * buttons.
 */
package yio.tro.meow.game.general;

import yio.tro.meow.game.debug.DebugFlags;

public class SpeedManager {

    public int currentSpeed;
    GameController gameController;


    public SpeedManager(GameController gameController) {
        this.gameController = gameController;
        defaultValues();
    }


    private void onCurrentSpeedChanged() {

    }


    public void defaultValues() {
        currentSpeed = 1;
        if (DebugFlags.fastForwardByDefault) {
            currentSpeed = 2;
        }
    }


    /**
     * From 0 or 1 it jumps to 2; from 2 it goes back to 1.
     */
    public void onFastForwardButtonClicked() {
        if (currentSpeed != 2) {
            setCurrentSpeed(2);
        } else {
            setCurrentSpeed(1);
        }
    }


    /**
     * From 0 or 2 it returns to 1; from 1 it drops to 0.
     */
    public void onPlayButtonClicked() {
        if (currentSpeed != 1) {
            setCurrentSpeed(1);
        } else {
            setCurrentSpeed(0);
        }
    }


    public void setCurrentSpeed(int currentSpeed) {
        // Setting the current value again returns here, so onCurrentSpeedChanged runs only on a
        // real change.
        if (this.currentSpeed == currentSpeed) return;
        this.currentSpeed = currentSpeed;
        onCurrentSpeedChanged();
    }
}
