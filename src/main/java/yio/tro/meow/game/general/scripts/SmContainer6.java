/*
 * Sets three goals on a two-faction water_world level: survive 300, extract 50 fish and produce 50
 * armor. Stock, demand, newspaper, chaos and annoyance growth are disabled, and a single action
 * opens the goals scene.
 */
package yio.tro.meow.game.general.scripts;

import yio.tro.meow.game.general.LevelSize;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.game.general.generation.LgPresetType;
import yio.tro.meow.game.general.goals.Goal;
import yio.tro.meow.game.general.goals.GoalType;
import yio.tro.meow.game.general.tutorial.FeatureType;
import yio.tro.meow.menu.scenes.Scenes;

public class SmContainer6 extends AbstractScriptsContainer{

    /**
     * The extraction and production goals name their mineral in the last Goal argument, where
     * survive passes null.
     */
    @Override
    protected void create() {
        // disabled features
        disableFeatures(
                FeatureType.stock,
                FeatureType.demand,
                FeatureType.newspaper,
                FeatureType.chaos,
                FeatureType.annoyance_growth
        );

        // goals
        setGoals(
                new Goal(objectsLayer.goalsManager, GoalType.survive, 300, null),
                new Goal(objectsLayer.goalsManager, GoalType.extract_minerals, 50, MineralType.fish),
                new Goal(objectsLayer.goalsManager, GoalType.produce_minerals, 50, MineralType.armor)
        );

        // main script
        addAction(new SmAction() {
            @Override
            public void apply() {
                // Creates the goals scene directly instead of waiting for the player to press a
                // button.
                Scenes.goals.create();
            }
        });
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
        return LgPresetType.water_world;
    }
}
