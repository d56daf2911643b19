/*
 * Passes the "population" section text straight to the objects layer's population manager, which
 * does all parsing of it.
 */
package yio.tro.meow.game.export;

import yio.tro.meow.game.general.GameController;

public class IwPopulation extends AbstractImportWorker{

    public IwPopulation(GameController gameController) {
        super(gameController);
    }


    @Override
    protected void apply() {
        getObjectsLayer().populationManager.decode(source);
    }


    @Override
    protected String getDefaultSectionName() {
        return "population";
    }
}
