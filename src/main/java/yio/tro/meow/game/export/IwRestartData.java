/*
 * Decodes the "restart" section into the game controller's restart manager, reached through the
 * objects layer rather than the inherited gameController field.
 */
package yio.tro.meow.game.export;

import yio.tro.meow.game.general.GameController;

public class IwRestartData extends AbstractImportWorker{

    public IwRestartData(GameController gameController) {
        super(gameController);
    }


    @Override
    protected void apply() {
        getObjectsLayer().gameController.restartManager.decode(source);
    }


    @Override
    protected String getDefaultSectionName() {
        return "restart";
    }
}
