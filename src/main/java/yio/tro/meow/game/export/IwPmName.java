/*
 * Stores the raw "pm_name" section text, without parsing or trimming, in the game controller's
 * pmName field.
 */
package yio.tro.meow.game.export;

import yio.tro.meow.game.general.GameController;

public class IwPmName extends AbstractImportWorker{

    public IwPmName(GameController gameController) {
        super(gameController);
    }


    @Override
    protected void apply() {
        gameController.pmName = source;
    }


    @Override
    protected String getDefaultSectionName() {
        return "pm_name";
    }
}
