/*
 * Shows one centered line, 5% of the screen high, that joins the translated "difficulty" label and
 * the lower-cased translation of the difficulty read from the list's objects layer. The text stays
 * empty until initString is called. Clicking the row does nothing.
 */
package yio.tro.meow.menu.elements.customizable_list;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

import yio.tro.meow.Fonts;
import yio.tro.meow.game.general.Difficulty;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.render_custom_list.AbstractRenderCustomListItem;
import yio.tro.meow.stuff.GraphicsYio;

/**
 * One line that tells the difficulty of the current match.
 */
public class DifficultyViewItem extends AbstractSingleLineItem {

    /**
     * Stays null until initString reads it from the objects layer.
     */
    public Difficulty difficulty;


    public DifficultyViewItem() {
        difficulty = null;
        setCentered(true);
    }


    @Override
    public AbstractRenderCustomListItem getRender() {
        return MenuRenders.renderDifficultyViewItem;
    }


    @Override
    protected double getHeight() {
        return 0.05 * GraphicsYio.height;
    }


    @Override
    protected BitmapFont getTitleFont() {
        return Fonts.microFont;
    }


    /**
     * Needs the item to be in the list, because the difficulty is read from the match.
     */
    public void initString() {
        difficulty = customizableListYio.getObjectsLayer().getDifficulty();
        LanguagesManager languagesManager = LanguagesManager.getInstance();
        // The name key is the difficulty's string form. If the difficulty were null, the key would
        // be the text "null".
        String string = languagesManager.getString("difficulty") + ": " + languagesManager.getString("" + difficulty).toLowerCase();
        title.setString(string);
        // The new string is measured first, then the title's offset inside the row is recomputed.
        title.updateMetrics();
        updateTitleDelta();
    }


    @Override
    protected void onClicked() {

    }
}
