package yio.tro.meow.menu.scenes.gameplay;

import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.gameplay.newspaper.NewspaperElement;
import yio.tro.meow.menu.scenes.ModalSceneYio;

/**
 * Holds the newspaper page. The element darkens the screen itself and closes the scene on a tap
 * outside the page. It takes every touch, so the close button under it only answers the back key.
 */
public class SceneNewspaper extends ModalSceneYio {

    public NewspaperElement newspaperElement;


    @Override
    protected void initialize() {
        createCloseButton();
        newspaperElement = uiFactory.getNewspaperElement()
                .setSize(0.95, 0.8)
                .centerHorizontal()
                .alignBottom(0.08)
                .setAnimation(AnimationYio.from_touch);
    }


    /**
     * Called for every new match, possibly before the scene was ever opened.
     */
    public void onAdvancedStuffCreated() {
        if (newspaperElement == null) return;
        newspaperElement.onAdvancedStuffCreated();
    }


    public void onServiceRequested() {
        if (newspaperElement == null) return;
        newspaperElement.onServiceRequested();
    }
}
