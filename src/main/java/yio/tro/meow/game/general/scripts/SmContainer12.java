/*
 * Scripts a level with an 800000 accumulate-money goal and chaos disabled, and moves the match
 * clock to open and later close a housing shortage. The camera first pulls up at speed 16, the
 * script waits past 180 time units, and then it restores normal play and calls jumpIntoTheFuture
 * so housing demand exceeds the human faction's built houses. After the statistics page is opened,
 * the house count is saved in housesQuantity, the script waits for more than 15 extra houses, and
 * then it calls jumpIntoThePast. countHouses feeds both clock jumps and the house-count condition.
 */
package yio.tro.meow.game.general.scripts;

import java.util.ArrayList;

import yio.tro.meow.game.general.CameraController;
import yio.tro.meow.game.general.LevelSize;
import yio.tro.meow.game.general.city.BType;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.game.general.city.PopulationManager;
import yio.tro.meow.game.general.generation.LgPresetType;
import yio.tro.meow.game.general.goals.Goal;
import yio.tro.meow.game.general.goals.GoalType;
import yio.tro.meow.game.general.tutorial.FeatureType;
import yio.tro.meow.menu.elements.gameplay.HveIconType;
import yio.tro.meow.menu.elements.gameplay.economics.PageStatistics;
import yio.tro.meow.menu.scenes.Scenes;

public class SmContainer12 extends AbstractScriptsContainer{


    /**
     * Built-house count of faction 0, saved by the action just before the build_more_houses
     * condition, which compares live counts against it.
     */
    int housesQuantity;


    /**
     * Counts houses whose built flag is set, skipping other building types and unfinished houses;
     * an empty list gives 0. Every caller here passes index 0.
     */
    int countHouses(int humanFactionIndex) {
        ArrayList<Building> buildings = objectsLayer.factionsManager.getBuildings(humanFactionIndex);
        int c = 0;
        for (int i = 0; i < buildings.size(); i++) {
            Building building = buildings.get(i);
            if (building.isNot(BType.house)) continue;
            if (!building.built) continue;
            c++;
        }
        return c;
    }


    @Override
    protected void create() {
        // disabled features
        disableFeatures(
                FeatureType.chaos
        );

        setGoals(
                new Goal(objectsLayer.goalsManager, GoalType.accumulate_money, 800000, null)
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
                return objectsLayer.timeSinceMatchStarted > 180;
            }
        });

        addAction(new SmAction() {
            @Override
            public void apply() {
                // Resets speed, zoom, menus and touch mode, clears aiOnly, jumps the clock and
                // fixes annoyance at 52 before rebuilding the mechanics overlay.
                objectsLayer.priceManager.tutorialIncrease = true;
                objectsLayer.aiManager.mapWorkers.get(0).active = false;
                objectsLayer.gameController.speedManager.setCurrentSpeed(1);
                objectsLayer.gameController.cameraController.setTargetZoomLevel(1.3f);
                Scenes.newspaper.destroy();
                Scenes.economicsMenu.destroy();
                objectsLayer.gameController.resetTouchMode();
                // Runs before annoyance is set, so the 52 applies to the jumped-forward state.
                jumpIntoTheFuture();
                objectsLayer.factionsManager.getHumanCityData().annoyance = 52;
                objectsLayer.factionsManager.aiOnly = false;
                Scenes.mechanicsOverlay.destroy();
                Scenes.mechanicsOverlay.create();
                Scenes.economicsMenu.onStockDisabled();
            }
        });

        addCondition(new SmCondition() {
            @Override
            public boolean isReady() {
                // Ready only once the camera has stopped moving, so refocusing does not overlap
                // the earlier camera motion.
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
            }
        });

        // messages before gameplay
        addMessage("t12_oops");
        addMessage("t12_strikes");
        addMessage("t12_annoyance");
        addMessage("t12_dynamics");
        addOpenEconomicsMenuCondition();
        addCondition("press_button", HveIconType.statistics, new SmCondition() {
            @Override
            public boolean isReady() {
                // Only the statistics page of the economics menu satisfies this; any other page
                // keeps it waiting.
                return Scenes.economicsMenu.economicsMenuElement.getCurrentPage() instanceof PageStatistics;
            }
        });
        addMessage("t12_build_houses");

        addAction(new SmAction() {
            @Override
            public void apply() {
                // Taken after the messages, so houses built earlier do not count toward the 15.
                housesQuantity = countHouses(0);
            }
        });

        addCondition("build_more_houses", new SmCondition() {
            @Override
            public boolean isReady() {
                // Needs strictly more than 15 new houses: with a snapshot of 10 it becomes ready
                // at 26 built houses, not 25.
                return countHouses(0) > housesQuantity + 15;
            }
        });

        addAction(new SmAction() {
            @Override
            public void apply() {
                jumpIntoThePast();
            }
        });

        addMessage("t12_bye");
    }


    /**
     * Advances the clock by 30 until the housing demand for the population at that time exceeds
     * countHouses(0), then adds 45. The body always runs at least once. Example: from 200, if
     * demand first exceeds houses at 260, the clock goes to 230, then 260, then 305.
     */
    public void jumpIntoTheFuture() {
        PopulationManager populationManager = objectsLayer.populationManager;
        do {
            objectsLayer.timeSinceMatchStarted = objectsLayer.timeSinceMatchStarted + 30;
        } while (populationManager.calculateHousingDemand(populationManager.calculatePopulation(objectsLayer.timeSinceMatchStarted)) <= countHouses(0));
        objectsLayer.timeSinceMatchStarted = objectsLayer.timeSinceMatchStarted + 45;
    }


    /**
     * Steps back by 30 until demand no longer reaches countHouses(0), then subtracts 45 and clamps
     * at 0 because the steps can overshoot. Example: from 100, if demand first falls below houses
     * at 40, the clock goes to 70, then 40, then -5, which is clamped to 0.
     */
    public void jumpIntoThePast() {
        PopulationManager populationManager = objectsLayer.populationManager;
        do {
            objectsLayer.timeSinceMatchStarted = objectsLayer.timeSinceMatchStarted - 30;
        } while (populationManager.calculateHousingDemand(populationManager.calculatePopulation(objectsLayer.timeSinceMatchStarted)) >= countHouses(0));
        objectsLayer.timeSinceMatchStarted = objectsLayer.timeSinceMatchStarted - 45;
        objectsLayer.timeSinceMatchStarted = Math.max(0, objectsLayer.timeSinceMatchStarted);
    }


    @Override
    public int getFactionsQuantity() {
        return 2;
    }


    @Override
    public LevelSize getLevelSize() {
        return LevelSize.average;
    }


    @Override
    public LgPresetType getPresetType() {
        return LgPresetType.def;
    }
}
