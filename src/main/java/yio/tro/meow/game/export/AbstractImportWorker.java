package yio.tro.meow.game.export;

import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.general.GameController;
import yio.tro.meow.game.general.ObjectsLayer;

/**
 * Reads one "#name:content" section of a level code (see ExportManager) and applies it.
 */
public abstract class AbstractImportWorker {

    protected GameController gameController;
    protected String levelCode;
    protected String source;


    public AbstractImportWorker(GameController gameController) {
        this.gameController = gameController;
        levelCode = null;
        source = null;
    }


    /**
     * A level code that lacks the section leaves the match untouched: apply is not called.
     */
    public void perform(String levelCode) {
        this.levelCode = levelCode;
        String section = findSection(levelCode, getDefaultSectionName());
        if (section == null) return;
        source = section;
        apply();
    }


    protected abstract void apply();


    protected abstract String getDefaultSectionName();


    /**
     * Gives the content of the section, or an empty string when the code lacks it.
     */
    protected String getSection(String levelCode, String name) {
        String section = findSection(levelCode, name);
        if (section == null) return "";
        return section;
    }


    private String findSection(String levelCode, String name) {
        if (levelCode == null || name == null) return null;
        String prefix = "#" + name + ":";
        int start = levelCode.indexOf(prefix);
        if (start == -1) return null;
        start += prefix.length();
        int end = levelCode.indexOf("#", start);
        if (end == -1) {
            end = levelCode.length();
        }
        return levelCode.substring(start, end);
    }


    protected ObjectsLayer getObjectsLayer() {
        return gameController.objectsLayer;
    }


    protected YioGdxGame getYioGdxGame() {
        return gameController.yioGdxGame;
    }
}
