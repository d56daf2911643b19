/*
 * Script for a single faction on a small level. It gives the human city 300000 money, disables a
 * list of features and switches off automatic housing. It then walks the player through building a
 * road, a house, an extractor and a storage. Each building lesson follows one pattern: a message,
 * a wait for the construction menu, a wait for the matching touch mode, a wait for the result,
 * then a wait for the default touch mode. Afterwards the camera focuses near core 0 and zooms out,
 * two messages are shown, and the script waits for more than 50 buildings before marking every
 * goal completed.
 */
package yio.tro.meow.game.general.scripts;

import yio.tro.meow.game.general.CameraController;
import yio.tro.meow.game.general.LevelSize;
import yio.tro.meow.game.general.city.BType;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.game.general.tutorial.FeatureType;
import yio.tro.meow.game.touch_modes.TouchMode;
import yio.tro.meow.menu.elements.gameplay.HveIconType;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;

public class SmContainer0 extends AbstractScriptsContainer {
    @Override
    protected void create() {
        setMoney(300000);

        disableFeatures(new FeatureType[]{
                FeatureType.laws,
                FeatureType.stock,
                FeatureType.demand,
                FeatureType.factories,
                FeatureType.newspaper,
                FeatureType.chaos,
                FeatureType.goals,
                FeatureType.annoyance_growth,
                FeatureType.economics_menu,
        });

        // Queued as a step, so automatic housing is switched off when the script reaches this
        // point and not during create.
        addAction(new SmAction() {
            @Override
            public void apply() {
                objectsLayer.autoHousingManager.active = false;
            }
        });

        addMessage("t0_hi");

        addMessage("t0_build_road");

        // The icon points the hint at the build button; the condition holds as soon as the
        // construction menu is visible.
        addCondition("press_button", HveIconType.build, new SmCondition() {
            @Override
            public boolean isReady() {
                return Scenes.constructionMenu.isCurrentlyVisible();
            }
        });

        addCondition("press_button", HveIconType.roads, new SmCondition() {
            @Override
            public boolean isReady() {
                return objectsLayer.gameController.touchMode == TouchMode.tmBuildRoads;
            }
        });

        // The node count is captured while create runs, not when the step is reached. With 12
        // nodes at creation, the condition becomes true at 13.
        final int previousRoads = objectsLayer.roadsManager.nodes.size();
        addCondition("build_road", new SmCondition() {
            @Override
            public boolean isReady() {
                return objectsLayer.roadsManager.nodes.size() > previousRoads;
            }
        });

        addTmDefaultCondition();

        addMessage("t0_build_house");

        addCondition("press_button", HveIconType.build, new SmCondition() {
            @Override
            public boolean isReady() {
                return Scenes.constructionMenu.isCurrentlyVisible();
            }
        });

        // Any building placement uses tmPlaceBuildings, so this confirms that placement mode is
        // on, not which building was chosen.
        addCondition("press_button", HveIconType.house, new SmCondition() {
            @Override
            public boolean isReady() {
                return objectsLayer.gameController.touchMode == TouchMode.tmPlaceBuildings;
            }
        });

        addCondition("build_house", new SmCondition() {
            @Override
            public boolean isReady() {
                return countBuildings(BType.house) > 0;
            }
        });

        addTmDefaultCondition();

        addMessage("t0_extraction");

        addMessage("t0_build_extractor");

        addCondition("press_button", HveIconType.build, new SmCondition() {
            @Override
            public boolean isReady() {
                return Scenes.constructionMenu.isCurrentlyVisible();
            }
        });

        addCondition("press_button", HveIconType.extraction, new SmCondition() {
            @Override
            public boolean isReady() {
                return objectsLayer.gameController.touchMode == TouchMode.tmPlaceBuildings;
            }
        });

        // Returns true at the first extractor found in the human city, and false if there is none.
        addCondition("build_extractor", new SmCondition() {
            @Override
            public boolean isReady() {
                for (Building building : objectsLayer.factionsManager.getHumanCityData().buildings) {
                    if (!building.isExtractor()) continue;
                    return true;
                }
                return false;
            }
        });

        addTmDefaultCondition();

        addMessage("t0_storages");

        addCondition("press_button", HveIconType.build, new SmCondition() {
            @Override
            public boolean isReady() {
                return Scenes.constructionMenu.isCurrentlyVisible();
            }
        });

        addCondition("press_button", HveIconType.storage, new SmCondition() {
            @Override
            public boolean isReady() {
                return objectsLayer.gameController.touchMode == TouchMode.tmPlaceBuildings;
            }
        });

        addCondition("build_warehouse", new SmCondition() {
            @Override
            public boolean isReady() {
                return countBuildings(BType.storage) > 0;
            }
        });

        addTmDefaultCondition();

        // The core is looked up when this step runs. A separate point is shifted down by 30% of
        // the screen width, so the core itself does not move; with a width of 1000 the focus lies
        // 300 below the core centre.
        addAction(new SmAction() {
            @Override
            public void apply() {
                Building core = objectsLayer.buildingsManager.getCore(0);
                CameraController cameraController = objectsLayer.gameController.cameraController;
                PointYio pos = new PointYio();
                pos.setBy(core.position.center);
                pos.y -= GraphicsYio.width * 0.3f;
                cameraController.focusOnPoint(pos);
                cameraController.applySlowDown(1000);
            }
        });

        // The manager skips checks while the camera is moving, so this zoom to the minimum level
        // runs only once the camera is no longer moving.
        addAction(new SmAction() {
            @Override
            public void apply() {
                CameraController cameraController = objectsLayer.gameController.cameraController;
                cameraController.setTargetZoomLevel(cameraController.zoomMinimum);
            }
        });

        addMessage("t0_zoom");

        addMessage("t0_finish");

        // Counts human buildings of every type, strictly more than 50, so the 51st building
        // satisfies it.
        addCondition("build_more_buildings", new SmCondition() {
            @Override
            public boolean isReady() {
                return objectsLayer.factionsManager.getHumanCityData().buildings.size() > 50;
            }
        });

        addTagCompletedAction();
    }

    /**
     * A single faction.
     */
    @Override
    public int getFactionsQuantity() {
        return 1;
    }

    @Override
    public LevelSize getLevelSize() {
        return LevelSize.small;
    }
}
