/*
 * Restores the two auto-help booleans written by ExportManager.saveAutoHelp: contracts auto-take
 * first, then human auto-raise.
 */
package yio.tro.meow.game.export;

import yio.tro.meow.game.general.GameController;

public class IwAutoHelp extends AbstractImportWorker {

    public IwAutoHelp(GameController gameController) {
        super(gameController);
    }


    @Override
    protected void apply() {
        // Shorter text is ignored; for example, 'true false' has 10 characters and passes. The
        // second value is optional.
        if (source.length() < 5) return;
        String[] split = source.split(" ");
        if (split.length == 0) return;
        getObjectsLayer().contractsManager.autoTake = Boolean.valueOf(split[0]);
        if (split.length > 1) {
            getObjectsLayer().votingManager.humanAutoRaise = Boolean.valueOf(split[1]);
        }
    }


    @Override
    protected String getDefaultSectionName() {
        return "auto_help";
    }
}
