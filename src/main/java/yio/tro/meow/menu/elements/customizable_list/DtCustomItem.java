/*
 * Shows a debug test's name in a row 7% of the screen high. setTest fills the row, and a click
 * runs that test against the game controller.
 */
package yio.tro.meow.menu.elements.customizable_list;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

import yio.tro.meow.Fonts;
import yio.tro.meow.SoundManager;
import yio.tro.meow.SoundType;
import yio.tro.meow.game.tests.AbstractTest;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.render_custom_list.AbstractRenderCustomListItem;
import yio.tro.meow.stuff.GraphicsYio;

/**
 * Row of the debug tests screen: the name of a test, which runs when the row is clicked.
 */
public class DtCustomItem extends AbstractSingleLineItem {

    /**
     * Null until setTest, and such a row ignores clicks.
     */
    public AbstractTest test;


    public DtCustomItem() {
        test = null;
    }


    @Override
    public AbstractRenderCustomListItem getRender() {
        return MenuRenders.renderDtCustomItem;
    }


    @Override
    protected double getHeight() {
        return 0.07 * GraphicsYio.height;
    }


    @Override
    protected BitmapFont getTitleFont() {
        return Fonts.gameFont;
    }


    /**
     * Needs a non-null test, because its name is read at once.
     */
    public void setTest(AbstractTest test) {
        this.test = test;
        title.setString(test.getName());
        title.updateMetrics();
        updateTitleDelta();
    }


    @Override
    protected void onClicked() {
        // Returns before playing the sound, so an empty row gives no feedback at all.
        if (test == null) return;
        SoundManager.playSound(SoundType.button);
        // Reaches the game controller through the list's menu controller and the game object.
        test.perform(customizableListYio.menuControllerYio.yioGdxGame.gameController);
    }
}
