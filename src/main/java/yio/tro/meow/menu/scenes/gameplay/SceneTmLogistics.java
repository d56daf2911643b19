/*
 * Modal overlay for the logistics touch mode that shows only a bottom bar with an "apply" button;
 * pressing it resets the game controller's touch mode.
 */
package yio.tro.meow.menu.scenes.gameplay;

import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.gameplay.TmButtonsElement;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.menu.scenes.ModalSceneYio;

public class SceneTmLogistics extends ModalSceneYio {

    @Override
    protected void initialize() {
        createTmButtons();
    }


    private void createTmButtons() {
        ((TmButtonsElement) uiFactory.getTmButtonsElement()
                .setSize(1, 0.05)
                .centerHorizontal()
                .alignBottom(getBottomBezelOffset() + 0.015)
                .setAnimation(AnimationYio.down))
                .addButton("apply", "apply.png", getApplyReaction());
    }


    private Reaction getApplyReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                onApplyButtonPressed();
            }
        };
    }


    void onApplyButtonPressed() {
        getGameController().resetTouchMode();
    }
}
