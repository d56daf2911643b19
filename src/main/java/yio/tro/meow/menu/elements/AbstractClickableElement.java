package yio.tro.meow.menu.elements;

import yio.tro.meow.SoundManager;
import yio.tro.meow.SoundType;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.stuff.SelectionEngineYio;

/**
 * The touch handling that the small buttons share: a touch that starts and ends on the element is
 * a click, which plays the button sound, calls onClick() and runs the reaction in the next
 * checkToPerformAction(). The selection fades only while the element is not held.
 */
public abstract class AbstractClickableElement<T extends AbstractClickableElement> extends InterfaceElement<T> {

    public SelectionEngineYio selectionEngineYio;
    boolean touchedCurrently;
    boolean ready;


    public AbstractClickableElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);

        selectionEngineYio = new SelectionEngineYio();
    }


    /**
     * Called in touchUp() when the touch is a click, before the reaction runs.
     */
    protected void onClick() {

    }


    protected void moveSelection() {
        if (!touchedCurrently) {
            selectionEngineYio.move();
        }
    }


    @Override
    public void onAppear() {
        touchedCurrently = false;
        ready = false;
    }


    @Override
    public void onDestroy() {
        touchedCurrently = false;
    }


    @Override
    public boolean checkToPerformAction() {
        if (!ready) return false;
        ready = false;
        if (reaction != null) {
            reaction.perform(menuControllerYio);
        }
        return true;
    }


    @Override
    public boolean touchDown() {
        touchedCurrently = isTouchedBy(currentTouch);
        if (!touchedCurrently) return false;
        selectionEngineYio.applySelection();
        return true;
    }


    @Override
    public boolean touchDrag() {
        return touchedCurrently;
    }


    @Override
    public boolean touchUp() {
        if (!touchedCurrently) return false;
        touchedCurrently = false;
        if (isClicked() && isTouchedBy(currentTouch)) {
            onClick();
            ready = true;
            SoundManager.playSound(SoundType.button);
        }
        return true;
    }
}
