/*
 * Turns footpaths into normal roads by touch. Touch down, drag and up all pass the converted touch
 * point to process, which upgrades the nearest footpath node if it lies close enough. Camera
 * movement is off, so drags upgrade roads instead of panning, and onClick returns false.
 */
package yio.tro.meow.game.touch_modes;

import yio.tro.meow.game.general.GameController;
import yio.tro.meow.game.general.city.RoadNode;
import yio.tro.meow.game.general.city.RoadType;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;

public class TmUpgradeRoads extends TouchMode{


    public TmUpgradeRoads(GameController gameController) {
        super(gameController);
    }


    @Override
    public String getNameKey() {
        return "TmUpgradeRoads";
    }


    @Override
    public boolean isCameraMovementEnabled() {
        return false;
    }


    @Override
    public void move() {

    }


    @Override
    public boolean onClick() {
        return false;
    }


    @Override
    public void onModeBegin() {

    }


    @Override
    public void onModeEnd() {

    }


    @Override
    public void onTouchDown() {
        process(gameController.currentTouchConverted);
    }


    @Override
    public void onTouchDrag() {
        process(gameController.currentTouchConverted);
    }


    @Override
    public void onTouchUp() {
        process(gameController.currentTouchConverted);
    }


    void process(PointYio pointYio) {
        RoadNode node = getObjectsLayer().roadsManager.getClosestNode(pointYio, RoadType.footpath);
        if (node == null) return;
        // Nodes farther than 20% of screen width from the touch are skipped; with width 1000, a
        // node 250 units away stays a footpath.
        if (node.position.center.distanceTo(pointYio) > GraphicsYio.width * 0.2f) return;

        node.setRoadType(RoadType.normal);
    }


}
