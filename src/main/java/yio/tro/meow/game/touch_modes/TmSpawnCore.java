/*
 * Spawns a core building at each tapped point, passing 0 and true along with the type and the
 * converted touch point. It then asks the road graph to refresh occupied states for the core type.
 * Camera movement stays enabled, and every other hook is empty.
 */
package yio.tro.meow.game.touch_modes;

import yio.tro.meow.game.general.GameController;
import yio.tro.meow.game.general.city.BType;
import yio.tro.meow.game.general.city.BuildingsManager;
import yio.tro.meow.stuff.CircleYio;

public class TmSpawnCore extends TouchMode{


    public TmSpawnCore(GameController gameController) {
        super(gameController);
    }


    @Override
    public String getNameKey() {
        return "TmSpawnCore";
    }


    @Override
    public boolean isCameraMovementEnabled() {
        return true;
    }


    @Override
    public void move() {

    }


    @Override
    public boolean onClick() {
        BuildingsManager buildingsManager = getObjectsLayer().buildingsManager;
        CircleYio circleYio = new CircleYio();
        circleYio.radius = buildingsManager.getCollisionRadius(BType.core);
        circleYio.center.setBy(gameController.currentTouchConverted);
        buildingsManager.spawnBuilding(BType.core, 0, gameController.currentTouchConverted, true);
        // The refresh follows the spawn directly, so the graph already counts the new core when
        // the next tap arrives.
        buildingsManager.graph.updateOccupiedStates(BType.core);

        return true;
    }


    @Override
    public void onModeBegin() {

    }


    @Override
    public void onModeEnd() {

    }


    @Override
    public void onTouchDown() {

    }


    @Override
    public void onTouchDrag() {

    }


    @Override
    public void onTouchUp() {

    }
}
