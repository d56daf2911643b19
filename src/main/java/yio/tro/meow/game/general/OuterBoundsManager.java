/*
 * Lays four strips just outside the level rectangle (below, above, left and right), each 20% of
 * the screen width thick; the side strips run one thickness past both ends so the corners are
 * covered too.
 */
package yio.tro.meow.game.general;

import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;

public class OuterBoundsManager {


    ObjectsLayer objectsLayer;
    public RectangleYio[] array;


    public OuterBoundsManager(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;

        array = new RectangleYio[4];
        for (int i = 0; i < array.length; i++) {
            array[i] = new RectangleYio();
        }
    }


    /**
     * With bounds (0, 0, 1000, 1500) and a 500-wide screen the thickness is 100, so the left strip
     * is (-100, -100, 100, 1700).
     */
    public void onAdvancedStuffCreated() {
        RectangleYio levelBounds = objectsLayer.gameController.sizeManager.levelBounds;
        float thickness = GraphicsYio.width * 0.2f;
        array[0].set(levelBounds.x, levelBounds.y - thickness, levelBounds.width, thickness);
        array[1].set(levelBounds.x, levelBounds.y + levelBounds.height, levelBounds.width, thickness);
        array[2].set(levelBounds.x - thickness, levelBounds.y - thickness, thickness, levelBounds.height + 2 * thickness);
        array[3].set(levelBounds.x + levelBounds.width, levelBounds.y - thickness, thickness, levelBounds.height + 2 * thickness);
    }
}
