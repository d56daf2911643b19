/*
 * Passes the demand section text unchanged to the demand manager's decode, the counterpart of
 * ExportManager.saveDemand.
 */
package yio.tro.meow.game.export;

import yio.tro.meow.game.general.GameController;

public class IwDemand extends AbstractImportWorker{

    public IwDemand(GameController gameController) {
        super(gameController);
    }


    @Override
    protected void apply() {
        getObjectsLayer().demandManager.decode(source);
    }


    @Override
    protected String getDefaultSectionName() {
        return "demand";
    }
}
