/*
 * Passes the goals section text unchanged to the goals manager's decode, the counterpart of
 * ExportManager.saveGoals.
 */
package yio.tro.meow.game.export;

import yio.tro.meow.game.general.GameController;

public class IwGoals extends AbstractImportWorker {

    public IwGoals(GameController gameController) {
        super(gameController);
    }


    @Override
    protected void apply() {
        getObjectsLayer().goalsManager.decode(source);
    }


    @Override
    protected String getDefaultSectionName() {
        return "goals";
    }
}
