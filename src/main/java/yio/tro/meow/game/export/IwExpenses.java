/*
 * Passes the expenses section text unchanged to the expenses manager's decode, the counterpart of
 * ExportManager.saveExpenses.
 */
package yio.tro.meow.game.export;

import yio.tro.meow.game.general.GameController;

public class IwExpenses extends AbstractImportWorker {

    public IwExpenses(GameController gameController) {
        super(gameController);
    }


    @Override
    protected void apply() {
        getObjectsLayer().expensesManager.decode(source);
    }


    @Override
    protected String getDefaultSectionName() {
        return "expenses";
    }
}
