package yio.tro.meow.menu.scenes;

import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.AnnounceViewElement;

/**
 * An announcement that the main menu opens once, under the conditions of its checkForAttraction.
 * Closing it returns to the main menu.
 */
public class SceneAttraction extends ModalSceneYio {

    private AnnounceViewElement announceViewElement;


    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        createAnnounceView();
    }


    private void createAnnounceView() {
        announceViewElement = uiFactory.getAnnounceViewElement()
                .setSize(0.9, 0.4)
                .centerHorizontal()
                .alignBottom(0.25)
                .setAnimation(AnimationYio.down_then_shrink)
                .setTitle("attraction_title")
                .setText(languagesManager.getString("attraction_text"));
    }
}
