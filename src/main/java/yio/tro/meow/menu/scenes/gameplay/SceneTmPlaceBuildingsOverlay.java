/*
 * Modal overlay for the building-placement touch mode: a full-screen focus element, a money view
 * anchored top-left and a bottom bar with an "apply" button. Unlike the road overlay it has no
 * price view. Apply resets the game controller's touch mode through the same Reaction wrapper.
 */
package yio.tro.meow.menu.scenes.gameplay;

import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.gameplay.FocusModeElement;
import yio.tro.meow.menu.elements.gameplay.MoneyViewElement;
import yio.tro.meow.menu.elements.gameplay.TmButtonsElement;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.menu.scenes.ModalSceneYio;

public class SceneTmPlaceBuildingsOverlay extends ModalSceneYio {

    @Override
    protected void initialize() {
        createFocusModeElement();
        createMoneyViewElement();
        createTmButtons();
    }


    private void createFocusModeElement() {
        ((FocusModeElement) uiFactory.getFocusModeElement()
                .setSize(1, 1))
                .setAnimation(AnimationYio.none);
    }


    /**
     * The money view takes 0.2 by 0.07 of the screen at the top-left corner and slides in with the
     * up animation.
     */
    private void createMoneyViewElement() {
        ((MoneyViewElement) uiFactory.getMoneyViewElement()
                .setSize(0.2, 0.07)
                .alignLeft(0)
                .alignTop(0))
                .setAnimation(AnimationYio.up);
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


    /**
     * Resetting the touch mode is the only action; this scene applies nothing itself.
     */
    void onApplyButtonPressed() {
        getGameController().resetTouchMode();
    }
}
