/*
 * Pooled circle shown at a touch point in the construction mode. spawn places it and applies
 * selection. reset sets frozen, and a frozen selection only waits for the mode's touchedCurrently
 * to turn false before its selection engine moves again. It reports itself ready for removal once
 * the engine is no longer selected.
 */
package yio.tro.meow.game.touch_modes;

import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.SelectionEngineYio;
import yio.tro.meow.stuff.object_pool.ReusableYio;

public class TmbSelection implements ReusableYio{

    boolean frozen;
    TmPlaceBuildings tm;
    public CircleYio position;
    public SelectionEngineYio selectionEngineYio;
    float defRadius;


    public TmbSelection() {
        // Reads the static mode field, so selections must be created only after createModes has
        // assigned tmPlaceBuildings.
        tm = TouchMode.tmPlaceBuildings;
        position = new CircleYio();
        selectionEngineYio = new SelectionEngineYio();
        defRadius = 0.2f * GraphicsYio.width;
    }


    private void checkToUnfreeze() {
        if (tm.touchedCurrently) return;
        frozen = false;
    }


    private void updateRadius() {
        position.radius = defRadius;
        position.radius *= tm.gameController.cameraController.viewZoomLevel;
        // The radius scales with zoom and then grows by the engine's increase: width 1000, zoom
        // 1.5 and increase 0.1 give 200, then 300, then 330.
        position.radius += selectionEngineYio.getIncreaseValue() * position.radius;
    }


    @Override
    public boolean isReadyToBeRemoved() {
        return !selectionEngineYio.isSelected();
    }


    void move() {
        if (frozen) {
            checkToUnfreeze();
            return;
        }

        selectionEngineYio.move();
        updateRadius();
    }


    @Override
    public void reset() {
        position.reset();
        selectionEngineYio.reset();
        frozen = true;
    }


    public void spawn(PointYio pos) {
        position.center.setBy(pos);
        selectionEngineYio.applySelection();
        updateRadius();
    }
}
