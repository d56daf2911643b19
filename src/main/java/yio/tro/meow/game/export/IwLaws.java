/*
 * Passes the laws section text unchanged to the laws manager's decode, the counterpart of
 * ExportManager.saveLaws.
 */
package yio.tro.meow.game.export;

import yio.tro.meow.game.general.GameController;

public class IwLaws extends AbstractImportWorker {

    public IwLaws(GameController gameController) {
        super(gameController);
    }


    @Override
    protected void apply() {
        getObjectsLayer().lawsManager.decode(source);
    }


    @Override
    protected String getDefaultSectionName() {
        return "laws";
    }
}
