package yio.tro.meow.menu.scenes.info;

import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.AnnounceViewElement;
import yio.tro.meow.menu.scenes.ModalSceneYio;

/**
 * A dialog that tells what the pro version adds. Closing it returns to the scene under it.
 */
public class SceneAboutProVersion extends ModalSceneYio {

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
                .setTitle("pro_version")
                .setText(languagesManager.getString("about_pro_version"));
    }
}
