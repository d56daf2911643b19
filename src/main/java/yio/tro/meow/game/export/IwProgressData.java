/*
 * Restores the objects layer's progress data storage by handing it the unparsed "progress_data"
 * section text to decode.
 */
package yio.tro.meow.game.export;

import yio.tro.meow.game.general.GameController;

public class IwProgressData extends AbstractImportWorker{

    public IwProgressData(GameController gameController) {
        super(gameController);
    }


    @Override
    protected void apply() {
        getObjectsLayer().progressDataStorage.decode(source);
    }


    @Override
    protected String getDefaultSectionName() {
        return "progress_data";
    }
}
