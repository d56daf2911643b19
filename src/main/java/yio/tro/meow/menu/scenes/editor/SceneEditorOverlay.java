/*
 * Editor overlay with a single setup button in the lower right corner that opens
 * Scenes.editorSetup; initialize derives all the button's spacing from one base size.
 */
package yio.tro.meow.menu.scenes.editor;

import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.button.ButtonYio;
import yio.tro.meow.menu.scenes.ModalSceneYio;
import yio.tro.meow.menu.scenes.Scenes;

public class SceneEditorOverlay extends ModalSceneYio {

    private double bSize;
    private double touchOffset;
    private ButtonYio panel;
    private double bottomOffset;


    @Override
    protected void initialize() {
        // Worked values: bSize 0.075 gives touchOffset 0.03, and bottomOffset is 0.0075 plus half
        // of the bottom bezel offset, so the button sits raised above any bezel.
        bSize = 0.075;
        touchOffset = bSize * 0.4;
        bottomOffset = touchOffset / 4.0 + getBottomBezelOffset() / 2.0;

        createSetupButton();
    }


    private void createSetupButton() {
        ButtonYio button = (ButtonYio) uiFactory.getButton()
                .setSize(bSize)
                .alignRight(touchOffset)
                .alignBottom(bottomOffset)
                .setTouchOffset(touchOffset)
                .setIgnoreResumePause(true)
                .setAnimation(AnimationYio.down);
        button
                .setHotkeyKeycode(13)
                .setCustomTexture(getTextureFromAtlas("edit_setup"))
                .setSelectionTexture(getSelectionTexture())
                .setReaction(getOpenSceneReaction(Scenes.editorSetup));
    }
}
