/*
 * A button that opens the newspaper scene. A touch down inside viewPosition, widened by
 * touchOffset, starts the selection highlight. A touch up that counts as a click plays a sound
 * and, if the button is active, sets ready. checkToPerformAction consumes ready, then creates the
 * newspaper scene and loads its values. The button is active only when the newspaper is not banned
 * and the current edition has at least one entry.
 */
package yio.tro.meow.menu.elements.gameplay;

import yio.tro.meow.SoundManager;
import yio.tro.meow.SoundType;
import yio.tro.meow.game.general.laws.LawsManager;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.SelectionEngineYio;

public class NewspaperButton extends InterfaceElement<NewspaperButton> {

    /**
     * Set by a click and cleared when checkToPerformAction consumes it, so each click opens the
     * scene once.
     */
    boolean ready;
    /**
     * Pixel margin added around viewPosition for hit testing and the highlight; setTouchOffset
     * converts it from a fraction of screen width.
     */
    float touchOffset;
    boolean touchedCurrently;
    public SelectionEngineYio selectionEngineYio;
    public RectangleYio selectionPosition;
    public CircleYio attentionPosition;


    public NewspaperButton(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);

        touchOffset = 0;
        selectionEngineYio = new SelectionEngineYio();
        selectionPosition = new RectangleYio();
        attentionPosition = new CircleYio();
    }


    @Override
    public boolean checkToPerformAction() {
        if (ready) {
            // Ready is cleared before the scene is created, so a later check does not open it
            // again.
            ready = false;
            Scenes.newspaper.create();
            Scenes.newspaper.newspaperElement.loadValues();
            return true;
        }
        return false;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderNewspaperButton;
    }


    @Override
    protected NewspaperButton getThis() {
        return this;
    }


    @Override
    public boolean isActive() {
        if (LawsManager.newspaperBanned) return false;
        return getObjectsLayer().newsManager.currentEdition.size() > 0;
    }


    @Override
    public boolean isTouchedBy(PointYio touchPoint) {
        return viewPosition.isPointInside(touchPoint, touchOffset);
    }


    @Override
    public void onAppear() {
        // Clears any touch or pending click left over from a previous showing.
        touchedCurrently = false;
        ready = false;
    }


    @Override
    public void onDestroy() {

    }


    @Override
    public void onMove() {
        moveSelection();
        updateSelectionPosition();
        updateAttentionPosition();
    }


    public NewspaperButton setTouchOffset(double touchOffset) {
        // For example, 0.05 on a screen 1080 pixels wide gives 54 pixels.
        this.touchOffset = (float) (touchOffset * GraphicsYio.width);
        return this;
    }


    @Override
    public boolean touchDown() {
        // Remembers whether the gesture began on the button; drag and touch up are ignored
        // otherwise.
        touchedCurrently = isTouchedBy(currentTouch);
        if (!touchedCurrently) return false;

        selectionEngineYio.applySelection();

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

        if (isClicked()) {
            onClick();
        }

        return true;
    }


    private void moveSelection() {
        // The selection factor is held while the finger is down and moves again once it lifts.
        if (touchedCurrently) return;
        selectionEngineYio.move();
    }


    private void updateSelectionPosition() {
        selectionPosition.setBy(viewPosition);
        selectionPosition.increase(touchOffset);
        // The highlight grows by the engine's increase value times its width only while the
        // selection factor is above zero.
        if (selectionEngineYio.factorYio.getValue() > 0) {
            selectionPosition.increase(selectionEngineYio.getIncreaseValue() * selectionPosition.width);
        }
    }


    private void updateAttentionPosition() {
        // A small dot whose centre sits at 70% of the button's width and height.
        attentionPosition.radius = 0.007f * GraphicsYio.width;
        attentionPosition.center.x = viewPosition.x + 0.7f * viewPosition.width;
        attentionPosition.center.y = viewPosition.y + 0.7f * viewPosition.height;
    }


    private void onClick() {
        // The sound plays on every click, but ready is set only when the button is active.
        SoundManager.playSoundDirectly(SoundType.newspaper);
        if (!isActive()) return;
        ready = true;
    }
}
