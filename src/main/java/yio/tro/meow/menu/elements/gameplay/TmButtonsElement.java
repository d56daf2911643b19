/*
 * Lays out a row of TbeInnerButtons spaced evenly across the screen width and turns touches into
 * delayed button actions. A touch that lands on a button highlights it. Lifting the finger as a
 * click records the button under the touch and plays a sound, and the next checkToPerformAction
 * runs its reaction and clears it. The one accepted keycode selects and records the last button in
 * the list instead.
 */
package yio.tro.meow.menu.elements.gameplay;

import java.util.ArrayList;

import yio.tro.meow.SoundManager;
import yio.tro.meow.SoundType;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;

public class TmButtonsElement extends InterfaceElement<TmButtonsElement> {

    /**
     * addButton inserts at index 0, so the list runs in reverse order of adding, and buttons are
     * laid out left to right in list order.
     */
    public ArrayList<TbeInnerButton> buttons;
    /**
     * Read by each inner button to pause its selection animation during a touch.
     */
    boolean touchedCurrently;
    private TbeInnerButton clickedButton;


    public TmButtonsElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        buttons = new ArrayList<>();
    }


    private void moveButtons() {
        for (TbeInnerButton innerButton : buttons) {
            innerButton.move();
        }
    }


    private void onClick() {
        clickedButton = getCurrentlyTouchedButton();
        // Releasing off every button records nothing, so no reaction follows.
        if (clickedButton == null) return;

        // The "apply" key plays the back sound and every other key plays the button sound.
        switch (clickedButton.key) {
            default:
                SoundManager.playSound(SoundType.button);
                break;
            case "apply":
                SoundManager.playSound(SoundType.back);
                break;
        }
    }


    /**
     * Free space is split into size+1 equal gaps: for a width of 1000 and buttons of 200 and 300,
     * the gap is (1000 - 500) / 3 ≈ 166.7, so the hooks land at 266.7 and 683.3.
     */
    private void updateHooks() {
        float fullWidth = 0;
        for (TbeInnerButton innerButton : buttons) {
            fullWidth += innerButton.getFullWidth();
        }
        float gap = (GraphicsYio.width - fullWidth) / (buttons.size() + 1);
        float aimX = 0;
        for (TbeInnerButton innerButton : buttons) {
            aimX += gap;
            innerButton.hook.y = viewPosition.y + viewPosition.height / 2;
            innerButton.hook.x = aimX + innerButton.getFullWidth() / 2;
            aimX += innerButton.getFullWidth();
        }
    }


    @Override
    public boolean acceptsKeycode(int androidKeyCode) {
        return androidKeyCode == 8;
    }


    /**
     * Returns this so calls can be chained.
     */
    public TmButtonsElement addButton(String key, String iconKey, Reaction reaction) {
        buttons.add(0, new TbeInnerButton(this, iconKey, key, reaction));
        return this;
    }


    @Override
    public boolean checkToPerformAction() {
        // Clearing after performing makes each click run its reaction once.
        if (clickedButton != null) {
            clickedButton.reaction.perform(menuControllerYio);
            clickedButton = null;
            return true;
        }
        return false;
    }


    public TbeInnerButton getButtonTouchedBy(PointYio touchPoint) {
        // If touch areas overlap, the earlier button in the list wins.
        for (TbeInnerButton innerButton : buttons) {
            if (innerButton.isTouchedBy(touchPoint)) return innerButton;
        }
        return null;
    }


    TbeInnerButton getCurrentlyTouchedButton() {
        return getButtonTouchedBy(currentTouch);
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderTmButtonsElement;
    }


    @Override
    protected TmButtonsElement getThis() {
        return this;
    }


    @Override
    public void onAppear() {
        touchedCurrently = false;
        clickedButton = null;
    }


    @Override
    public void onDestroy() {
        touchedCurrently = false;
    }


    @Override
    public void onMove() {
        updateHooks();
        moveButtons();
    }


    @Override
    public void pressArtificially(int code) {
        // The code is ignored and the last list entry is used, which is the first button added. It
        // plays the button sound even for "apply".
        if (buttons.size() == 0) return;

        clickedButton = buttons.get(buttons.size() - 1);
        clickedButton.applySelection();
        SoundManager.playSound(SoundType.button);
    }


    @Override
    public boolean touchDown() {
        // Claims the touch only when it starts on a button, so other touches fall through to the
        // elements below.
        TbeInnerButton button = getCurrentlyTouchedButton();
        touchedCurrently = button != null;
        if (!touchedCurrently) return false;

        button.applySelection();

        return true;
    }


    @Override
    public boolean touchDrag() {
        if (!touchedCurrently) return false;

        return true;
    }


    @Override
    public boolean touchUp() {
        if (!touchedCurrently) return false;

        touchedCurrently = false;
        // onClick looks up the button under the current touch again, so releasing over a different
        // button clicks that one.
        if (isClicked()) {
            onClick();
        }

        return true;
    }
}
