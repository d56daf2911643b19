/*
 * Hands the whole "news" section text to the objects layer's news manager, which decodes it.
 */
package yio.tro.meow.game.export;

import yio.tro.meow.game.general.GameController;

public class IwNews extends AbstractImportWorker{

    public IwNews(GameController gameController) {
        super(gameController);
    }


    @Override
    protected void apply() {
        getObjectsLayer().newsManager.decode(source);
    }


    @Override
    protected String getDefaultSectionName() {
        return "news";
    }
}
