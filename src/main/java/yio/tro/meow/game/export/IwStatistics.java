/*
 * Decodes the "statistics" section into the GeneralStatisticsWorker singleton rather than a
 * manager of the objects layer, so the data lands in that single shared instance.
 */
package yio.tro.meow.game.export;

import yio.tro.meow.game.general.GameController;
import yio.tro.meow.game.general.city.GeneralStatisticsWorker;

public class IwStatistics extends AbstractImportWorker{

    public IwStatistics(GameController gameController) {
        super(gameController);
    }


    @Override
    protected void apply() {
        GeneralStatisticsWorker.getInstance().decode(source);
    }


    @Override
    protected String getDefaultSectionName() {
        return "statistics";
    }
}
