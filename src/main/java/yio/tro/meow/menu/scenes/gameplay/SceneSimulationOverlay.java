/*
 * Builds the HUD shown during a simulation: a pause button in the top-right corner, a touch-mode
 * strip across the top, a chat line below it and a full-screen hint view. The public methods
 * forward game events to these elements and do nothing while the target element is still null,
 * which is before initialize. onAppear replays the controller's current touch mode so the strip
 * matches after the scene reappears.
 */
package yio.tro.meow.menu.scenes.gameplay;

import com.badlogic.gdx.Input;

import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.game.touch_modes.TouchMode;
import yio.tro.meow.menu.MenuSwitcher;
import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.button.ButtonYio;
import yio.tro.meow.menu.elements.gameplay.ChatElement;
import yio.tro.meow.menu.elements.gameplay.HintViewElement;
import yio.tro.meow.menu.elements.gameplay.MessageType;
import yio.tro.meow.menu.elements.gameplay.ViewTouchModeElement;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.menu.scenes.ModalSceneYio;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.GraphicsYio;

public class SceneSimulationOverlay extends ModalSceneYio {

    private HintViewElement hintViewElement;
    public ChatElement chatElement;
    public ViewTouchModeElement viewTouchModeElement;


    public SceneSimulationOverlay() {
        // Stays null until initialize, and the forwarding methods check for that.
        this.viewTouchModeElement = null;
    }


    private void createHintView() {
        hintViewElement = uiFactory.getHintViewElement()
                .setSize(1, 1);
    }


    private Reaction getLongTapReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                // Without superuser mode a long tap on the pause button does nothing.
                if (!DebugFlags.superUserEnabled) return;
                Scenes.debugPanel.create();
            }
        };
    }


    private Reaction getPauseReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                onPauseButtonPressed();
            }
        };
    }


    @Override
    public void initialize() {
        // The BACK hotkey routes the device back key to the same pause reaction as a tap.
        uiFactory.getButton()
                .setSize(GraphicsYio.convertToWidth(0.05))
                .alignRight(0)
                .alignTop(0)
                .setTouchOffset(0.05)
                .setCustomTexture(getTextureFromAtlas("pause_menu"))
                .setIgnoreResumePause(true)
                .setReaction(getPauseReaction())
                .setKey("pause_menu")
                .setAnimation(AnimationYio.up)
                .setLongTapReaction(getLongTapReaction())
                .setHotkeyKeycode(Input.Keys.BACK)
                .setSelectionTexture(getSelectionTexture());

        viewTouchModeElement = uiFactory.getViewTouchModeElement()
                .setSize(1, 0.06)
                .centerHorizontal()
                .alignTop(0);

        chatElement = (ChatElement) uiFactory.getChatElement()
                .setSize(0.5, 0.05)
                .alignLeft(0.04)
                .alignTop(0.07)
                .setAnimation(AnimationYio.up);

        createHintView();
    }


    public boolean isHintCurrentlyVisible() {
        if (hintViewElement == null) return false;
        // True only while the hint's life factor is in its appear state; false before the hint
        // view exists.
        return hintViewElement.lifeFactor.isInAppearState();
    }


    @Override
    protected void onAppear() {
        super.onAppear();

        TouchMode touchMode = yioGdxGame.gameController.touchMode;
        // The controller may not have a touch mode yet, so null is skipped instead of being
        // forwarded.
        if (touchMode != null) onTouchModeSet(touchMode);
    }


    public void onBasicStuffCreated() {
        if (chatElement == null) return;
        chatElement.onBasicStuffCreated();
    }


    void onPauseButtonPressed() {
        // Runs the UI transition first, then tells the controller about the escape, and only then
        // opens the pause menu.
        yioGdxGame.applyFullTransitionToUI();
        getGameController().onEscapedToPauseMenu();
        MenuSwitcher.getInstance().createPauseMenu();
    }


    public void onSmConditionSatisfied() {
        if (hintViewElement == null) return;
        hintViewElement.onSmConditionSatisfied();
    }


    public void onTouchModeSet(TouchMode touchMode) {
        if (viewTouchModeElement == null) return;
        viewTouchModeElement.onTouchModeSet(touchMode);
    }


    public void say(MessageType messageType, String message) {
        if (chatElement == null) return;
        chatElement.say(messageType, message);
    }

}
