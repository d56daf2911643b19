/*
 * Declares a goals-only two-faction level on the water_world preset with landscape size and chaos
 * disabled: reach 60000 population, get into debt and get out of debt, with no messages, actions
 * or conditions.
 */
package yio.tro.meow.game.general.scripts;

import yio.tro.meow.game.general.LevelSize;
import yio.tro.meow.game.general.generation.LgPresetType;
import yio.tro.meow.game.general.goals.Goal;
import yio.tro.meow.game.general.goals.GoalType;
import yio.tro.meow.game.general.tutorial.FeatureType;

public class SmContainer14 extends AbstractScriptsContainer{

    /**
     * Both debt goals pass 0 as their value, and none of the goals takes a mineral argument.
     */
    @Override
    protected void create() {
        // disabled features
        disableFeatures(
                FeatureType.chaos
        );

        // goals
        setGoals(
                new Goal(objectsLayer.goalsManager, GoalType.reach_population, 60000, null),
                new Goal(objectsLayer.goalsManager, GoalType.get_into_debt, 0, null),
                new Goal(objectsLayer.goalsManager, GoalType.get_out_of_debt, 0, null)
        );
    }


    @Override
    public int getFactionsQuantity() {
        return 2;
    }


    @Override
    public LevelSize getLevelSize() {
        return LevelSize.landscape;
    }


    @Override
    public LgPresetType getPresetType() {
        return LgPresetType.water_world;
    }
}
