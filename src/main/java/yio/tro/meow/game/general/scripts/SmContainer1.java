/*
 * Script for a single faction on a small level, with 300000 money and a list of features disabled.
 * The player builds a farm and a factory, opens the specialty choice and picks a recipe that
 * outputs cloth, then opens the factory UI. The script then waits until buildings with inventories
 * hold more than 5 cloth in total, and finally marks every goal completed. A message blocks the
 * following steps until the dialog is closed.
 */
package yio.tro.meow.game.general.scripts;

import yio.tro.meow.game.general.LevelSize;
import yio.tro.meow.game.general.city.BType;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.game.general.tutorial.FeatureType;
import yio.tro.meow.game.touch_modes.TouchMode;
import yio.tro.meow.menu.elements.gameplay.HveIconType;
import yio.tro.meow.menu.scenes.Scenes;

public class SmContainer1 extends AbstractScriptsContainer {

    @Override
    protected void create() {
        setMoney(300000);

        // The same list as SmContainer0 without factories, so factory building stays available
        // here.
        disableFeatures(new FeatureType[]{
                FeatureType.laws,
                FeatureType.stock,
                FeatureType.demand,
                FeatureType.newspaper,
                FeatureType.chaos,
                FeatureType.goals,
                FeatureType.annoyance_growth,
                FeatureType.economics_menu,
        });

        addMessage("t1_hi");

        addMessage("t1_farm");

        addCondition("press_button", HveIconType.build, new SmCondition() {
            @Override
            public boolean isReady() {
                return Scenes.constructionMenu.isCurrentlyVisible();
            }
        });

        // The hint shows the extraction icon; the condition checks only that placement mode is on.
        addCondition("press_button", HveIconType.extraction, new SmCondition() {
            @Override
            public boolean isReady() {
                return objectsLayer.gameController.touchMode == TouchMode.tmPlaceBuildings;
            }
        });

        addCondition("build_farm", new SmCondition() {
            @Override
            public boolean isReady() {
                return countBuildings(BType.farm) > 0;
            }
        });

        addTmDefaultCondition();

        addMessage("t1_build_factory");

        addCondition("press_button", HveIconType.build, new SmCondition() {
            @Override
            public boolean isReady() {
                return Scenes.constructionMenu.isCurrentlyVisible();
            }
        });

        addCondition("press_button", HveIconType.factory, new SmCondition() {
            @Override
            public boolean isReady() {
                return objectsLayer.gameController.touchMode == TouchMode.tmPlaceBuildings;
            }
        });

        addCondition("build_factory", new SmCondition() {
            @Override
            public boolean isReady() {
                return countBuildings(BType.factory) > 0;
            }
        });

        addTmDefaultCondition();

        addMessage("t1_recipe");

        // Met when the specialty choice scene is visible.
        addCondition("tap_on_factory", new SmCondition() {
            @Override
            public boolean isReady() {
                return Scenes.specialtyChoice.isCurrentlyVisible();
            }
        });

        // True once any human factory has a specialty whose recipe outputs cloth; factories
        // without a specialty are skipped before getRecipe is called.
        addCondition("choose_wool_to_clothing", new SmCondition() {
            @Override
            public boolean isReady() {
                for (Building building : objectsLayer.factionsManager.getHumanCityData().buildings) {
                    if (building.isNot(BType.factory)) continue;
                    if (!building.hasSpecialty()) continue;
                    if (objectsLayer.recipesManager.getRecipe(building.specialty).output != MineralType.cloth) continue;
                    return true;
                }
                return false;
            }
        });

        addMessage("t1_ui");

        // Same hint key as before, but this time it waits for the factory UI rather than the
        // specialty choice.
        addCondition("tap_on_factory", new SmCondition() {
            @Override
            public boolean isReady() {
                return Scenes.factoryUI.isCurrentlyVisible();
            }
        });

        addMessage("t1_finish");

        // Sums cloth over every building with an inventory, not only factories. A total of 5 is
        // not enough; 6 or more satisfies it.
        addCondition("t1_produce_clothing", new SmCondition() {
            @Override
            public boolean isReady() {
                int clothQuantity = 0;
                for (Building building : objectsLayer.factionsManager.getHumanCityData().buildings) {
                    if (!building.hasInventory()) continue;
                    clothQuantity += building.inventoryComponent.getQuantity(MineralType.cloth);
                }
                return clothQuantity > 5;
            }
        });

        addTagCompletedAction();
    }

    @Override
    public int getFactionsQuantity() {
        return 1;
    }

    @Override
    public LevelSize getLevelSize() {
        return LevelSize.small;
    }
}
