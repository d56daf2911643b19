/*
 * Builds a yes/no dialog from abstract hooks: subclasses supply the question's language key and
 * the two reactions. initialize creates the darkening layer and then the full-screen close button.
 * After these come the question panel and then the yes and no buttons as children of that panel.
 * This order matters: the close button must exist before the dialog's elements so that they lie
 * over it, and the buttons need questionPanel set as their parent.
 */
package yio.tro.meow.menu.scenes;

import com.badlogic.gdx.Input;

import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.button.ButtonYio;
import yio.tro.meow.menu.reactions.Reaction;

/**
 * A dialog with a question and two buttons, yes and no. Enter presses yes; the back key, and a
 * touch beside the dialog, count as no.
 */
public abstract class AbstractConfirmationScene extends ModalSceneYio {

    /**
     * Set in createQuestionPanel; the yes and no buttons are placed relative to it.
     */
    protected ButtonYio questionPanel;


    protected abstract Reaction getNoReaction();


    /**
     * The language key of the question.
     */
    protected abstract String getQuestionKey();


    protected abstract Reaction getYesReaction();


    @Override
    protected Reaction getCloseReaction() {
        // Closing with the back key or a touch beside the dialog runs the same reaction as no.
        return getNoReaction();
    }


    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        createQuestionPanel();
        createYesButton();
        createNoButton();
    }


    private void createQuestionPanel() {
        // The panel holds the question text, looked up by getQuestionKey, and is the parent of
        // both answer buttons.
        questionPanel = uiFactory.getButton()
                .setSize(0.9, 0.2)
                .centerHorizontal()
                .alignBottom(0.4)
                .setAnimation(AnimationYio.down_then_shrink)
                .setBackground(BackgroundYio.white)
                .setSilent(true)
                .setKey("question")
                .applyText(getQuestionKey());
    }


    private void createYesButton() {
        // Yes sits at the panel's bottom right, green, and is also pressed by Enter.
        uiFactory.getButton()
                .setParent(questionPanel)
                .setSize(0.4, 0.05)
                .alignRight(0.03)
                .alignBottom(0.015)
                .setTouchOffset(0.02)
                .setBackground(BackgroundYio.green)
                .setHotkeyKeycode(Input.Keys.ENTER)
                .setKey("yes")
                .applyText("yes")
                .setReaction(getYesReaction());
    }


    private void createNoButton() {
        // No mirrors yes at the bottom left, in red, with no hotkey of its own; the back key
        // reaches the same reaction through the close button.
        uiFactory.getButton()
                .setParent(questionPanel)
                .setSize(0.4, 0.05)
                .alignLeft(0.03)
                .alignBottom(0.015)
                .setTouchOffset(0.02)
                .setBackground(BackgroundYio.red)
                .setKey("no")
                .applyText("no")
                .setReaction(getNoReaction());
    }
}
