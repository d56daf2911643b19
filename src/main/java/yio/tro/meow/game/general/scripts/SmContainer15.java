/*
 * Scripts a two-faction level with goals to survive 480 and bankrupt opponents, with no features
 * disabled, built around storage chaos. The match runs at speed 16 while the camera pulls up, and
 * after 120 time units normal play is restored and chaos activity in faction 0's storages is
 * updated. Once the camera stops, it centers on the core and randomizes storage chaos through
 * makeSomeMess. It then waits for the logistics touch mode, zooms fully in and shows the closing
 * messages.
 */
package yio.tro.meow.game.general.scripts;

import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.general.CameraController;
import yio.tro.meow.game.general.LevelSize;
import yio.tro.meow.game.general.city.BType;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.game.general.goals.Goal;
import yio.tro.meow.game.general.goals.GoalType;
import yio.tro.meow.game.touch_modes.TouchMode;
import yio.tro.meow.menu.elements.gameplay.HveIconType;
import yio.tro.meow.menu.scenes.Scenes;

public class SmContainer15 extends AbstractScriptsContainer {

    @Override
    protected void create() {
        // disabled functions
        // no functions are disabled here

        // goals
        setGoals(
                new Goal(objectsLayer.goalsManager, GoalType.survive, 480, null),
                new Goal(objectsLayer.goalsManager, GoalType.bankrupt_opponents, 0, null)
        );

        // actions
        addAction(new SmAction() {
            @Override
            public void apply() {
                // The match runs at speed 16 while the camera pulls up, until the next action
                // drops the speed back to 1.
                CameraController cameraController = objectsLayer.gameController.cameraController;
                cameraController.flyUp(false);
                cameraController.applySlowDown(1000);
                objectsLayer.gameController.speedManager.setCurrentSpeed(16);
            }
        });

        addCondition("wait_a_second", new SmCondition() {
            @Override
            public boolean isReady() {
                // Ready once timeSinceMatchStarted passes 120.
                return objectsLayer.timeSinceMatchStarted > 120;
            }
        });

        addAction(new SmAction() {
            @Override
            public void apply() {
                // Unlike the housing level, there is no clock jump here; instead, storage chaos
                // activity is updated after aiOnly is cleared.
                objectsLayer.priceManager.tutorialIncrease = true;
                objectsLayer.aiManager.mapWorkers.get(0).active = false;
                objectsLayer.gameController.speedManager.setCurrentSpeed(1);
                objectsLayer.gameController.cameraController.setTargetZoomLevel(1.3f);
                Scenes.newspaper.destroy();
                Scenes.economicsMenu.destroy();
                objectsLayer.gameController.resetTouchMode();
                objectsLayer.factionsManager.aiOnly = false;
                activateChaosInStorages();
                Scenes.mechanicsOverlay.destroy();
                Scenes.mechanicsOverlay.create();
                Scenes.economicsMenu.onStockDisabled();
            }
        });

        addCondition(new SmCondition() {
            @Override
            public boolean isReady() {
                // Ready only once the earlier camera motion has stopped, so the refocus and chaos
                // scrambling wait for it.
                return !objectsLayer.gameController.cameraController.isMoving();
            }
        });

        addAction(new SmAction() {
            @Override
            public void apply() {
                Building core = objectsLayer.buildingsManager.getCore(0);
                CameraController cameraController = objectsLayer.gameController.cameraController;
                cameraController.focusOnPoint(core.position.center);
                cameraController.applySlowDown(1000);
                // Storage chaos is scrambled in the same step that centers on faction 0's core.
                makeSomeMess();
            }
        });

        // messages before gameplay
        addMessage("t15_hi");
        addMessage("t15_tm");

        addCondition("press_button", HveIconType.storage, new SmCondition() {
            @Override
            public boolean isReady() {
                // Ready only when the touch mode is tmLogistics; the storage icon is given with
                // the press_button label.
                return objectsLayer.gameController.touchMode == TouchMode.tmLogistics;
            }
        });

        addMessage("t15_zoom_in");

        addAction(new SmAction() {
            @Override
            public void apply() {
                CameraController cameraController = objectsLayer.gameController.cameraController;
                // Targets the camera's own zoomMinimum, using the same slowdown value as the other
                // camera moves.
                cameraController.setTargetZoomLevel(cameraController.zoomMinimum);
                cameraController.applySlowDown(1000);
            }
        });

        addMessage("t15_effect");
        addMessage("t15_finish");
    }


    /**
     * Overwrites the chaos of each faction 0 storage with 0.6 times a fresh random float, so a
     * draw of 0.5 gives 0.3; other building types are left alone.
     */
    void makeSomeMess() {
        for (Building building : objectsLayer.factionsManager.getBuildings(0)) {
            if (building.isNot(BType.storage)) continue;
            building.chaosComponent.chaos = 0.6f * YioGdxGame.random.nextFloat();
        }
    }


    /**
     * Calls updateActive on the chaos component of each faction 0 storage and skips every other
     * building type.
     */
    private void activateChaosInStorages() {
        for (Building building : objectsLayer.factionsManager.getBuildings(0)) {
            if (building.isNot(BType.storage)) continue;
            building.chaosComponent.updateActive();
        }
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
