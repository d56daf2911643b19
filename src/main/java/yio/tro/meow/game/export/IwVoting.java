/*
 * Hands the raw "voting" section text to the objects layer's voting manager to decode.
 */
package yio.tro.meow.game.export;

import yio.tro.meow.game.general.GameController;

public class IwVoting extends AbstractImportWorker{

    public IwVoting(GameController gameController) {
        super(gameController);
    }


    @Override
    protected void apply() {
        getObjectsLayer().votingManager.decode(source);
    }


    @Override
    protected String getDefaultSectionName() {
        return "voting";
    }
}
