/*
 * A pooled highlight circle around a touched building, whose radius follows the camera zoom and
 * the selection engine's increase value. spawn centers it and starts the selection. The engine
 * stays frozen while the screen is touched, and the pool may reclaim the circle once the engine no
 * longer reports a selection. reset clears both the circle and the engine for reuse.
 */
package yio.tro.meow.game.general.city;

import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.SelectionEngineYio;
import yio.tro.meow.stuff.object_pool.ReusableYio;

public class CrSelection implements ReusableYio{


    public CircleYio position;
    public SelectionEngineYio selectionEngineYio;
    CityReactionsManager manager;


    public CrSelection(CityReactionsManager manager) {
        this.manager = manager;
        position = new CircleYio();
        selectionEngineYio = new SelectionEngineYio();
    }


    private void moveSelectionEngine() {
        // Holding a touch freezes the animation, so the highlight stays while the finger is down.
        if (manager.objectsLayer.isTouchedCurrently()) return;
        selectionEngineYio.move();
    }


    private void updateRadius() {
        // The radius grows with the square root of zoom: zoom 4 gives 0.3 of the screen width, and
        // an increase value of 0.2 then makes it 1.2 times larger.
        float zoom = (float) Math.sqrt(manager.objectsLayer.gameController.cameraController.viewZoomLevel);
        position.radius = GraphicsYio.width * 0.15f * zoom;
        position.radius += selectionEngineYio.getIncreaseValue() * position.radius;
    }


    @Override
    public boolean isReadyToBeRemoved() {
        return !selectionEngineYio.isSelected();
    }


    void move() {
        moveSelectionEngine();
        updateRadius();
    }


    @Override
    public void reset() {
        position.reset();
        selectionEngineYio.reset();
    }


    void spawn(PointYio location) {
        position.center.setBy(location);
        selectionEngineYio.applySelection();
    }
}
