/*
 * Popup with one icon for each MineralType, arranged in rows of four when it appears. touchDown
 * highlights the touched icon. A click outside the popup closes it; a click on an icon records
 * that icon. checkToPerformAction then closes the scene, passes the mineral to the listener and
 * clears the record. setListener must be called before a choice is made.
 */
package yio.tro.meow.menu.elements.gameplay;

import java.util.ArrayList;

import yio.tro.meow.SoundManager;
import yio.tro.meow.SoundType;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.menu.scenes.gameplay.IMineralChoiceListener;
import yio.tro.meow.stuff.GraphicsYio;

public class ChooseMineralTypeElement extends InterfaceElement<ChooseMineralTypeElement> {

    public ArrayList<CmtIcon> icons;
    IMineralChoiceListener listener;
    public float cornerRadius;
    /**
     * Read by each CmtIcon to pause its selection fade while a finger is down.
     */
    boolean touchedCurrently;
    /**
     * Set by a click and used up by checkToPerformAction, so each click fires at most once.
     */
    CmtIcon clickedIcon;
    float iconRadius;


    public ChooseMineralTypeElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        icons = new ArrayList<>();
        for (MineralType mineralType : MineralType.values()) {
            CmtIcon cmtIcon = new CmtIcon(this, mineralType);
            icons.add(cmtIcon);
        }
        // Corner radius is half the default one.
        cornerRadius = GraphicsYio.defCornerRadius / 2;
    }


    private void moveIcons() {
        for (CmtIcon icon : icons) {
            icon.move();
        }
    }


    private void onClick() {
        // A tap outside the view closes the popup with the back sound. A tap inside that misses
        // every icon sets clickedIcon to null and does nothing.
        if (!viewPosition.isPointInside(currentTouch)) {
            SoundManager.playSound(SoundType.back);
            Scenes.chooseMineralType.destroy();
            return;
        }

        clickedIcon = getCurrentlyTouchedIcon();
        if (clickedIcon != null) {
            SoundManager.playSound(SoundType.button);
        }
    }


    private void updateIconDeltas() {
        // r is half of a quarter of the width, so four icons of radius r would fill one row.
        float r = position.width / 4 / 2;
        iconRadius = 0.40f * r;

        // Leaves five equal gaps: one before, between and after the four icons. Example: width 400
        // gives r 50, icon radius 20 and padding (400 - 160) / 5 = 48.
        float padding = (position.width - 4 * 2 * iconRadius) / 5;
        float x = padding + iconRadius;
        float y = position.height - (iconRadius + padding);
        // Continuing the example, the touch radius is 24 + 20 = 44, so neighbouring touch squares
        // meet halfway across the gap.
        float touchRadius = padding / 2 + iconRadius;

        for (CmtIcon icon : icons) {
            icon.delta.set(x, y);
            icon.position.radius = iconRadius;
            icon.touchArea.radius = touchRadius;

            x += iconRadius + padding + iconRadius;

            // The check runs after the step, so the row wraps once x passes the width. Example: x
            // goes 68, 156, 244, 332, then 420 > 400 moves to the next row.
            if (x > position.width) {
                x = padding + iconRadius;
                y -= iconRadius + padding + iconRadius;
            }
        }
    }


    @Override
    public boolean checkToPerformAction() {
        if (clickedIcon == null) return false;

        Scenes.chooseMineralType.destroy();
        listener.onMineralTypeChosen(clickedIcon.mineralType);
        clickedIcon = null;
        return true;
    }


    @Override
    public float getAlpha() {
        return appearFactor.getValue();
    }


    /**
     * Returns the first icon, in MineralType order, whose square touch area holds the touch.
     */
    CmtIcon getCurrentlyTouchedIcon() {
        for (CmtIcon icon : icons) {
            if (icon.isTouchedBy(currentTouch)) return icon;
        }

        return null;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderChooseMineralTypeElement;
    }


    @Override
    protected ChooseMineralTypeElement getThis() {
        return this;
    }


    @Override
    public void onAppear() {
        touchedCurrently = false;
        // Layout depends on the current position size, so it is recomputed on every appearance.
        updateIconDeltas();
    }


    @Override
    public void onDestroy() {

    }


    @Override
    public void onMove() {
        moveIcons();
    }


    public void setListener(IMineralChoiceListener listener) {
        this.listener = listener;
    }


    @Override
    public boolean touchDown() {
        touchedCurrently = true;

        CmtIcon touchedIcon = getCurrentlyTouchedIcon();
        if (touchedIcon != null) touchedIcon.selectionEngineYio.applySelection();

        // Returns true for all touch events, so the popup takes every touch while shown.
        return true;
    }


    @Override
    public boolean touchDrag() {
        return true;
    }


    @Override
    public boolean touchUp() {
        touchedCurrently = false;
        if (isClicked()) {
            onClick();
        }
        return true;
    }

}
