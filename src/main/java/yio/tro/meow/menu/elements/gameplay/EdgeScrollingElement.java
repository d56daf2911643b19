/*
 * Drives camera scrolling from the pointer position: four thin strips along the screen edges each
 * map to a scroll direction, and every move the element clears all directions on the game
 * controller's steamSpecificsManager and then activates those whose strip contains the hover
 * point. Holding an arrow or WASD key skips the clearing step, so keyboard scrolling is not
 * cancelled by the pointer check. The element ignores hover and touches and returns false from
 * each touch method, so input reaches elements below it.
 */
package yio.tro.meow.menu.elements.gameplay;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

import yio.tro.meow.Yio;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.stuff.Direction;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;

public class EdgeScrollingElement extends InterfaceElement<EdgeScrollingElement> {

    public RectangleYio[] areas;
    /**
     * Thickness of each edge strip, set to 1% of the UI frame height.
     */
    float offset;
    /**
     * Arrow keys and WASD; if any is held, deactivateAllDirections leaves the current directions
     * untouched.
     */
    int[] navigationKeys;


    public EdgeScrollingElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);

        offset = 0.01f * Yio.uiFrame.height;

        initAreas();
        initNavigationKeys();
    }


    private void initNavigationKeys() {
        navigationKeys = new int[]{
                Input.Keys.UP,
                Input.Keys.RIGHT,
                Input.Keys.DOWN,
                Input.Keys.LEFT,
                Input.Keys.W,
                Input.Keys.D,
                Input.Keys.S,
                Input.Keys.A
        };
    }


    /**
     * Strip i is matched to Direction.values()[i], so this order (top, right, bottom, left) must
     * follow the enum's declared order. The strips overlap at the corners.
     */
    private void initAreas() {
        areas = new RectangleYio[4];

        for (int i = 0; i < areas.length; i++) {
            areas[i] = new RectangleYio();
        }

        // Top strip: it starts offset below the screen height and runs the full width.
        areas[0].set(0, GraphicsYio.height - offset, GraphicsYio.width, offset);
        areas[1].set(GraphicsYio.width - offset, 0, offset, GraphicsYio.height);
        areas[2].set(0, 0, GraphicsYio.width, offset);
        areas[3].set(0, 0, offset, GraphicsYio.height);
    }


    @Override
    public boolean isHoverIgnored() {
        return true;
    }


    @Override
    protected EdgeScrollingElement getThis() {
        return this;
    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    /**
     * Clearing first and then re-activating means a direction stays on only while the pointer is
     * still in its strip.
     */
    @Override
    public void onMove() {
        deactivateAllDirections();
        activateHoveredDirections();
    }


    private void activateHoveredDirections() {
        PointYio hoverPosition = menuControllerYio.hoverPosition;
        for (int i = 0; i < areas.length; i++) {
            // A point in a corner lies inside two strips, so two directions are activated at once,
            // giving diagonal scrolling.
            if (areas[i].isPointInside(hoverPosition)) {
                applyReaction(Direction.values()[i]);
            }
        }
    }


    private void deactivateAllDirections() {
        if (isNavigationalKeyPressed()) return;
        for (Direction direction : Direction.values()) {
            getGameController().steamSpecificsManager.deactivate(direction);
        }
    }


    private boolean isNavigationalKeyPressed() {
        for (int i = 0; i < navigationKeys.length; i++) {
            if (Gdx.input.isKeyPressed(navigationKeys[i])) {
                return true;
            }
        }
        return false;
    }


    private void applyReaction(Direction direction) {
        getGameController().steamSpecificsManager.activate(direction);
    }


    @Override
    public void onAppear() {

    }


    @Override
    public void onDestroy() {

    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderEdgeScrollingElement;
    }


    @Override
    public boolean touchDown() {
        return false;
    }


    @Override
    public boolean touchDrag() {
        return false;
    }


    @Override
    public boolean touchUp() {
        return false;
    }
}
