/*
 * Delegates the "simplification" section to the objects layer's simplification manager, passing
 * the section text to its decode method unchanged.
 */
package yio.tro.meow.game.export;

import yio.tro.meow.game.general.GameController;

public class IwSimplification extends AbstractImportWorker{

    public IwSimplification(GameController gameController) {
        super(gameController);
    }


    @Override
    protected void apply() {
        getObjectsLayer().simplificationManager.decode(source);
    }


    @Override
    protected String getDefaultSectionName() {
        return "simplification";
    }
}
