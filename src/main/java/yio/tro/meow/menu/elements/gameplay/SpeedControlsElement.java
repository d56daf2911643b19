/*
 * Shows two round speed buttons, play and fast forward, in a row. A touch down picks the button
 * nearest the finger and accepts it only if the finger lies inside that button's enlarged touch
 * area. A click on release stores the button as refButton, and checkToPerformAction then calls the
 * matching speed manager method, plays a sound and clears it. The space key goes through
 * pressArtificially, which always picks the play button.
 */
package yio.tro.meow.menu.elements.gameplay;

import java.util.ArrayList;

import com.badlogic.gdx.Input;

import yio.tro.meow.SoundManager;
import yio.tro.meow.SoundType;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;

public class SpeedControlsElement extends InterfaceElement<SpeedControlsElement> {

    public ArrayList<SceButton> buttons;
    public boolean touchedCurrently;
    /**
     * Button waiting to be acted on; null when none is pending.
     */
    SceButton refButton; // reference


    public SpeedControlsElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        buttons = new ArrayList<>();
    }


    private void initButtons() {
        if (buttons.size() > 0) return;

        float r = GraphicsYio.height * 0.02f;
        float delta = GraphicsYio.width * 0.04f;
        float cy = position.height / 2;
        for (int i = 0; i < 2; i++) {
            SceButton button = new SceButton(this);
            buttons.add(button);
            button.index = i;
            button.position.radius = r;
            // Centers are spaced by one diameter plus delta: the first at r and the second at 3r +
            // delta from the left edge.
            button.delta.x = r + i * (2 * r + delta);
            button.delta.y = cy;
            // Touch margin added to the radius, 5% of screen width.
            button.touchOffset = GraphicsYio.width * 0.05f;
        }
    }


    private void moveButtons() {
        for (SceButton button : buttons) {
            button.move();
        }
    }


    private void onClick() {
        SceButton button = getCurrentlyTouchedButton();
        if (button == null) return;
        refButton = button;
    }


    @Override
    public boolean acceptsKeycode(int keycode) {
        if (keycode == Input.Keys.SPACE) return true;
        return false;
    }


    @Override
    public boolean checkToPerformAction() {
        if (refButton != null) {
            switch (refButton.index) {
                // Any other index does nothing here but still plays the sound and clears the
                // button.
                default: break;
                case 0:
                    getGameController().speedManager.onPlayButtonClicked();
                    break;
                case 1:
                    getGameController().speedManager.onFastForwardButtonClicked();
                    break;
            }
            SoundManager.playSound(SoundType.button);
            refButton = null;
            return true;
        }
        return false;
    }


    SceButton findClosestButton(PointYio touchPoint) {
        SceButton res = null;
        float d = 0;

        for (SceButton button : buttons) {
            float distance = touchPoint.distanceTo(button.position.center);
            // The res == null check accepts the first button whatever d's starting value; later
            // buttons win only when strictly closer.
            if (res == null || distance < d) {
                res = button;
                d = distance;
            }
        }

        return res;
    }


    SceButton getCurrentlyTouchedButton() {
        SceButton button = findClosestButton(currentTouch);
        // Only the closest button is tested, so overlapping touch areas resolve to the nearer
        // center.
        if (!button.isTouchedBy(currentTouch)) return null;
        return button;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderSpeedControlsElement;
    }


    @Override
    protected SpeedControlsElement getThis() {
        return this;
    }


    @Override
    public void onAppear() {
        touchedCurrently = false;
        initButtons();
        refButton = null;
    }


    @Override
    public void onDestroy() {
        touchedCurrently = false;
    }


    @Override
    public void onMove() {
        moveButtons();
    }


    @Override
    public void pressArtificially(int keycode) {
        // Any accepted key acts as the play button; the keycode is not read.
        refButton = buttons.get(0);
        refButton.selectionEngineYio.applySelection();
    }


    @Override
    public boolean touchDown() {
        SceButton button = getCurrentlyTouchedButton();
        if (button == null) return false;

        touchedCurrently = true;
        button.selectionEngineYio.applySelection();

        return true;
    }


    @Override
    public boolean touchDrag() {
        // Drags are reported as handled only for a gesture that began on a button.
        if (!touchedCurrently) return false;
        return true;
    }


    @Override
    public boolean touchUp() {
        if (!touchedCurrently) return false;

        touchedCurrently = false;
        // The flag is cleared before onClick, and the click still needs a button under the current
        // touch point.
        if (isClicked()) onClick();

        return true;
    }
}
