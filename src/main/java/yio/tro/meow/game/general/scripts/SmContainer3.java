/*
 * Shows the opposing faction on a two-faction average map with laws, stock, demand, newspaper,
 * chaos, goals and annoyance growth disabled. After the greeting the camera flies to faction 1's
 * core, the script waits for it to stop, shows two messages, and requires 50000 earned before
 * tagging the level completed.
 */
package yio.tro.meow.game.general.scripts;

import yio.tro.meow.game.general.CameraController;
import yio.tro.meow.game.general.LevelSize;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.game.general.tutorial.FeatureType;

public class SmContainer3 extends AbstractScriptsContainer{

    @Override
    protected void create() {
        // disabled features
        disableFeatures(
                FeatureType.laws,
                FeatureType.stock,
                FeatureType.demand,
                FeatureType.newspaper,
                FeatureType.chaos,
                FeatureType.goals,
                FeatureType.annoyance_growth
        );

        // main script
        addMessage("t3_hi");

        addAction(new SmAction() {
            @Override
            public void apply() {
                // Index 1 targets the second faction's core, not index 0, which the other levels
                // focus on.
                Building core = objectsLayer.buildingsManager.getCore(1);
                CameraController cameraController = objectsLayer.gameController.cameraController;
                cameraController.focusOnPoint(core.position.center);
                cameraController.applySlowDown(1000);
            }
        });

        addCondition(new SmCondition() {
            @Override
            public boolean isReady() {
                // Ready only once the camera has stopped, so the next messages follow the
                // fly-over.
                return !objectsLayer.gameController.cameraController.isMoving();
            }
        });

        addMessage("t3_ai");
        addMessage("t3_collision");
        addEarnMoneyCondition(50_000);
        addTagCompletedAction();
    }


    @Override
    public int getFactionsQuantity() {
        return 2;
    }


    @Override
    public LevelSize getLevelSize() {
        return LevelSize.average;
    }
}
