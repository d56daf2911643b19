/*
 * Base for full-screen info scenes: a subclass calls createInfoMenu to get a back button and a
 * bordered, non-touchable panel filled with the lines of an article, and can override getWidth and
 * getHeight to resize that panel.
 */
package yio.tro.meow.menu.scenes.info;

import yio.tro.meow.Fonts;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.CircleButtonYio;
import yio.tro.meow.menu.elements.button.ButtonYio;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.menu.scenes.SceneYio;

public abstract class AbstractInfoScene extends SceneYio {


    protected ButtonYio infoPanel;
    protected CircleButtonYio backButton;


    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.cyan;
    }


    protected void createInfoMenu(String article, Reaction backReaction) {
        backButton = spawnBackButton(backReaction);

        // The bottom is 0.45 minus half the height, so the panel's centre sits at 0.45; with the
        // default 0.7 height it spans 0.1 to 0.8.
        infoPanel = uiFactory.getButton().setSize(getWidth(), getHeight())
                .centerHorizontal().alignBottom(0.45 - getHeight() / 2).setTouchable(false)
                .setFont(Fonts.miniFont).setBorderEnabled(true);
        infoPanel.applyManyTextLines(article);
    }


    @Override
    public BackgroundYio getButtonBackground() {
        return BackgroundYio.white;
    }


    protected double getHeight() {
        return 0.7;
    }


    protected double getWidth() {
        return 0.9;
    }
}
