/*
 * Hands the camera section text to the game controller's camera controller to decode, the reverse
 * of ExportManager.saveCameraPosition.
 */
package yio.tro.meow.game.export;

import yio.tro.meow.game.general.GameController;

public class IwCamera extends AbstractImportWorker {

    public IwCamera(GameController gameController) {
        super(gameController);
    }


    @Override
    protected void apply() {
        gameController.cameraController.decode(source);
    }


    @Override
    protected String getDefaultSectionName() {
        return "camera";
    }
}
