/*
 * Hands the "reach" section text, unparsed, to the objects layer's reach manager so that it can
 * decode it.
 */
package yio.tro.meow.game.export;

import yio.tro.meow.game.general.GameController;

public class IwReach extends AbstractImportWorker{

    public IwReach(GameController gameController) {
        super(gameController);
    }


    @Override
    protected void apply() {
        getObjectsLayer().reachManager.decode(source);
    }


    @Override
    protected String getDefaultSectionName() {
        return "reach";
    }
}
