/*
 * Modal that shows the "about_import_progress" text over a darkened background with a close
 * button; initialize creates the darken layer, then the close button, then the text panel.
 */
package yio.tro.meow.menu.scenes.info;

import yio.tro.meow.Fonts;
import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.button.ButtonYio;
import yio.tro.meow.menu.scenes.ModalSceneYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

public class SceneAboutImportProgress extends ModalSceneYio {

    private void createPanel() {
        // The bottom is 0.45 - 0.33 / 2 = 0.285, which puts the centre of the 0.33-tall panel at
        // 0.45.
        uiFactory.getButton().setSize(0.9, 0.33)
                .centerHorizontal().alignBottom(0.45 - 0.33 / 2).setSilent(true)
                .setAnimation(AnimationYio.down_then_shrink)
                .setFont(Fonts.miniFont)
                .applyManyTextLines("about_import_progress")
                .setAppearParameters(MovementType.approach, 1.8);
    }


    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        createPanel();
    }
}
