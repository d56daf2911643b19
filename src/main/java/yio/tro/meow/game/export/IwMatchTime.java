/*
 * Reads the match_time section as a whole integer into timeSinceMatchStarted; text that is not an
 * integer, including an empty section, makes Integer.valueOf throw NumberFormatException.
 */
package yio.tro.meow.game.export;

import yio.tro.meow.game.general.GameController;

public class IwMatchTime extends AbstractImportWorker {

    public IwMatchTime(GameController gameController) {
        super(gameController);
    }


    @Override
    protected void apply() {
        getObjectsLayer().timeSinceMatchStarted = Integer.valueOf(source);
    }


    @Override
    protected String getDefaultSectionName() {
        return "match_time";
    }
}
