package yio.tro.meow.menu;

import java.util.ArrayList;

import yio.tro.meow.YioGdxGame;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.scenes.SceneYio;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.PointYio;

/**
 * Holds the elements of all scenes, in drawing order (the last one is on top). Each frame it moves
 * the open scenes and the visible elements and lets the top element that is ready perform its
 * action. Touches go to the elements top first: the first one whose touchDown returns true takes
 * the touch, and its drags and touch up come only to it. Coordinates are in pixels, y up.
 */
public class MenuControllerYio {

    private static MenuControllerYio instance = null;
    public YioGdxGame yioGdxGame;
    ArrayList<InterfaceElement> interfaceElements;
    ArrayList<SceneYio> openScenes;
    public PointYio currentTouch;
    public PointYio lastTouch;
    public PointYio hoverPosition;
    ClickDetector clickDetector;
    InterfaceElement touchedElement;
    boolean touchInProgress;
    private int touchPointer;
    ArrayList<InterfaceElement> tempList;


    public MenuControllerYio(YioGdxGame yioGdxGame) {
        instance = this;
        this.yioGdxGame = yioGdxGame;
        interfaceElements = new ArrayList<>();
        openScenes = new ArrayList<>();
        currentTouch = new PointYio();
        lastTouch = new PointYio();
        hoverPosition = new PointYio();
        clickDetector = new ClickDetector();
        touchedElement = null;
        touchInProgress = false;
        tempList = new ArrayList<>();
    }


    public static MenuControllerYio getInstance() {
        return instance;
    }


    /**
     * Opens the main menu. Builds the scenes first if nobody has yet.
     */
    public void createInitialScene() {
        if (Scenes.mainMenu == null) {
            Scenes.createAllScenes();
        }
        Scenes.mainMenu.create();
    }


    /**
     * Forgets every element and builds all scenes anew, for example after the language changed:
     * each scene then builds its elements again, with the new strings, when it is next created.
     */
    public void clear() {
        interfaceElements.clear();
        openScenes.clear();
        touchedElement = null;
        touchInProgress = false;
        SceneYio.sceneList.clear();
        Scenes.createAllScenes();
    }


    /**
     * Builds, without showing them, the scenes that must open quickly and that depend on the
     * settings, so that they take the current settings.
     */
    public void createBufferScenes() {
        SceneYio[] bufferScenes = new SceneYio[]{
                Scenes.loading,
                Scenes.notification,
                Scenes.toast,
                Scenes.keyboard,
        };
        for (SceneYio sceneYio : bufferScenes) {
            if (sceneYio == null) continue;
            if (sceneYio.isCurrentlyVisible()) continue;
            sceneYio.tagAsNotInitialized();
            sceneYio.prepare();
        }
    }


    public void move() {
        moveScenes();
        moveElements();
        checkForActions();
    }


    private void moveScenes() {
        ArrayList<SceneYio> scenes = new ArrayList<>(openScenes);
        for (SceneYio sceneYio : scenes) {
            sceneYio.move();
        }
    }


    private void moveElements() {
        tempList.clear();
        tempList.addAll(interfaceElements);
        for (InterfaceElement element : tempList) {
            if (!element.isVisible()) continue;
            element.moveElement();
        }
    }


    private void checkForActions() {
        tempList.clear();
        tempList.addAll(interfaceElements);
        for (int i = tempList.size() - 1; i >= 0; i--) {
            InterfaceElement element = tempList.get(i);
            if (!element.isVisible()) continue;
            if (element.checkToPerformAction()) return;
        }
    }


    public void addElement(InterfaceElement element) {
        if (interfaceElements.contains(element)) return;
        interfaceElements.add(element);
    }


    public void removeElement(InterfaceElement element) {
        interfaceElements.remove(element);
        if (touchedElement == element) {
            touchedElement = null;
        }
    }


    /**
     * Moves the element to the end of the list: it is drawn over the others and gets touches
     * first.
     */
    public void forceElementToTop(InterfaceElement element) {
        if (!interfaceElements.remove(element)) return;
        interfaceElements.add(element);
    }


    /**
     * Called by a scene as it opens. A scene that is not modal closes all the others.
     */
    public void onSceneCreated(SceneYio sceneYio) {
        if (!sceneYio.isModal()) {
            destroyAllScenesExcept(sceneYio);
        }
        if (!openScenes.contains(sceneYio)) {
            openScenes.add(sceneYio);
        }
        if (sceneYio.isTouchFocusTaken()) {
            // The touch that opened the scene ends here, so it can't reach the new elements.
            touchedElement = null;
            touchInProgress = false;
        }
    }


    public void onSceneDestroyed(SceneYio sceneYio) {
        openScenes.remove(sceneYio);
    }


    public void destroyAllScenes() {
        destroyAllScenesExcept(null);
    }


    private void destroyAllScenesExcept(SceneYio exception) {
        ArrayList<SceneYio> list = new ArrayList<>(openScenes);
        for (SceneYio sceneYio : list) {
            if (sceneYio == exception) continue;
            sceneYio.destroy();
        }
    }


    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // A second finger is left to the game while the first one is in the menu.
        if (pointer > 0 && touchInProgress) return false;
        currentTouch.set(screenX, screenY);
        lastTouch.setBy(currentTouch);
        clickDetector.onTouchDown(currentTouch);
        touchedElement = null;
        touchInProgress = true;
        touchPointer = pointer;
        tempList.clear();
        tempList.addAll(interfaceElements);
        for (int i = tempList.size() - 1; i >= 0; i--) {
            InterfaceElement element = tempList.get(i);
            if (!element.isReadyToReceiveTouches()) continue;
            if (!element.touchDown()) continue;
            if (!element.isCaptureTouch()) continue;
            touchedElement = element;
            return true;
        }
        touchInProgress = false;
        return false;
    }


    public boolean touchDragged(int screenX, int screenY, int pointer) {
        if (!touchInProgress || touchedElement == null) return false;
        if (pointer != touchPointer) return false;
        currentTouch.set(screenX, screenY);
        clickDetector.onTouchDrag(currentTouch);
        boolean result = touchedElement.touchDrag();
        // Elements compare the new point with the previous one while they handle the drag.
        lastTouch.setBy(currentTouch);
        return result;
    }


    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if (!touchInProgress || touchedElement == null) return false;
        if (pointer != touchPointer) return false;
        currentTouch.set(screenX, screenY);
        clickDetector.onTouchUp(currentTouch);
        InterfaceElement element = touchedElement;
        touchedElement = null;
        touchInProgress = false;
        boolean result = element.touchUp();
        lastTouch.setBy(currentTouch);
        return result;
    }


    public void onMouseMoved(int screenX, int screenY) {
        hoverPosition.set(screenX, screenY);
    }


    /**
     * The wheel goes to the top visible element under the mouse that takes it. Elements that
     * ignore the mouse (they cover the screen only to watch it) are passed over.
     */
    public boolean onMouseWheelScrolled(int amount) {
        tempList.clear();
        tempList.addAll(interfaceElements);
        for (int i = tempList.size() - 1; i >= 0; i--) {
            InterfaceElement element = tempList.get(i);
            if (!element.isReadyToReceiveTouches()) continue;
            if (element.isHoverIgnored()) continue;
            if (!element.getViewPosition().isPointInside(hoverPosition)) continue;
            if (element.onMouseWheelScrolled(amount)) return true;
        }
        return false;
    }


    /**
     * A quick touch in the middle of the element, as a hotkey press. The real touch point is put
     * back afterwards.
     */
    public void simulateClick(InterfaceElement element) {
        float x = currentTouch.x;
        float y = currentTouch.y;
        float lastX = lastTouch.x;
        float lastY = lastTouch.y;
        InterfaceElement previousTouchedElement = touchedElement;
        boolean previousTouchInProgress = touchInProgress;
        currentTouch.set(
                element.getViewPosition().x + element.getViewPosition().width / 2,
                element.getViewPosition().y + element.getViewPosition().height / 2
        );
        lastTouch.setBy(currentTouch);
        clickDetector.onTouchDown(currentTouch);
        clickDetector.onTouchUp(currentTouch);
        if (element.touchDown()) {
            element.touchUp();
        }
        currentTouch.set(x, y);
        lastTouch.set(lastX, lastY);
        touchedElement = previousTouchedElement;
        touchInProgress = previousTouchInProgress;
    }


    /**
     * Whether the touch that just went up was a click.
     */
    public boolean isClicked() {
        return clickDetector.isClicked();
    }


    public ArrayList<InterfaceElement> getInterfaceElements() {
        return interfaceElements;
    }


    public void showVisibleElementsInConsole() {
        System.out.println();
        System.out.println("Visible interface elements:");
        for (InterfaceElement element : interfaceElements) {
            if (!element.isVisible()) continue;
            System.out.println("- " + element + " (" + element.sceneOwner + ") " + element.getViewPosition());
        }
    }
}
