/*
 * A modal scene with a darkened backdrop, a close button and a centred announce view titled
 * "Privacy policy". Its body text is the fixed string built by getText().
 */
package yio.tro.meow.menu.scenes;

import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.AnnounceViewElement;

public class ScenePrivacyPolicy extends ModalSceneYio{

    @Override
    protected void initialize() {
        // The darken layer is created first, then the close button, then the view.
        createDarken();
        createCloseButton();
        createAnnounceView();
    }


    private void createAnnounceView() {
        ((AnnounceViewElement) uiFactory.getAnnounceViewElement()
                .setSize(0.95, 0.02)
                .centerHorizontal().centerVertical()
                .setAnimation(AnimationYio.down_then_shrink))
                .setTitle("Privacy policy")
                .setText(getText());
    }


    /**
     * Returns one concatenated string. Each segment ends with a " #" token, and a lone " #" sits
     * between paragraphs. The method is package-private.
     */
    String getText() {
        return "This application does not collect or store any personal data. #" +
                " #" +
                "If you installed this application from Google Play, then Google Play does collect some personal data. " +
                    "Please see the privacy policy for Google Play Services here: https://policies.google.com/privacy #" +
                " #" +
                "You can contact me via email: #" +
                "developer@mail.example";
    }
}
