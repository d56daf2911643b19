/*
 * Sets up a big two-faction level on the himalayas preset with chaos disabled and three goals:
 * survive 300, build roads 9000 and build all 4 extractors. After the greeting it waits for the
 * human city to own an extractor, then for the storage UI to be opened from the city hall icon,
 * and it ends with four messages.
 */
package yio.tro.meow.game.general.scripts;

import yio.tro.meow.game.general.LevelSize;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.game.general.generation.LgPresetType;
import yio.tro.meow.game.general.goals.Goal;
import yio.tro.meow.game.general.goals.GoalType;
import yio.tro.meow.game.general.tutorial.FeatureType;
import yio.tro.meow.menu.elements.gameplay.HveIconType;
import yio.tro.meow.menu.scenes.Scenes;

public class SmContainer13 extends AbstractScriptsContainer{

    @Override
    protected void create() {
        // disabled features
        disableFeatures(
                FeatureType.chaos
        );

        // goals
        setGoals(
                new Goal(objectsLayer.goalsManager, GoalType.survive, 300, null),
                new Goal(objectsLayer.goalsManager, GoalType.build_roads, 9000, null),
                new Goal(objectsLayer.goalsManager, GoalType.build_all_extractors, 4, null)
        );

        // actions
        addMessage("t13_hi");

        addCondition("build_extractor", new SmCondition(){
            @Override
            public boolean isReady() {
                // Any building in the human city for which isExtractor holds makes this ready; the
                // built flag is not checked.
                for (Building building : objectsLayer.factionsManager.getHumanCityData().buildings) {
                    if (building.isExtractor()) return true;
                }
                return false;
            }
        });

        addCondition("press_on_city_hall", HveIconType.core, new SmCondition(){
            @Override
            public boolean isReady() {
                // Ready only while the storage UI is visible, reached through the core icon given
                // with this condition.
                return Scenes.storageUI.isCurrentlyVisible();
            }
        });

        addMessage("t13_inventory1");
        addMessage("t13_inventory2");
        addMessage("t13_buffer");
        addMessage("t13_roads");
    }


    @Override
    public int getFactionsQuantity() {
        return 2;
    }


    @Override
    public LevelSize getLevelSize() {
        return LevelSize.big;
    }


    @Override
    public LgPresetType getPresetType() {
        return LgPresetType.himalayas;
    }
}
