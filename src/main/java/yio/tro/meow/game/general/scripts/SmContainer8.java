/*
 * Sets up a two-faction level on a strip-sized map with the venus generation preset. Four features
 * are disabled, and three goals are set: survive, accumulate minerals and build roads. The script
 * shows one message and has no conditions or actions.
 */
package yio.tro.meow.game.general.scripts;

import yio.tro.meow.game.general.LevelSize;
import yio.tro.meow.game.general.generation.LgPresetType;
import yio.tro.meow.game.general.goals.Goal;
import yio.tro.meow.game.general.goals.GoalType;
import yio.tro.meow.game.general.tutorial.FeatureType;

public class SmContainer8 extends AbstractScriptsContainer{


    @Override
    protected void create() {
        disableFeatures(FeatureType.stock, FeatureType.demand, FeatureType.chaos, FeatureType.annoyance_growth);
        setGoals(
                new Goal(objectsLayer.goalsManager, GoalType.survive, 360, null),
                new Goal(objectsLayer.goalsManager, GoalType.accumulate_minerals, 200, null),
                new Goal(objectsLayer.goalsManager, GoalType.build_roads, 4000, null)
        );
        // The script holds only this literal message, so no step waits on the player afterwards.
        addMessage("Hm...");
    }


    @Override
    public int getFactionsQuantity() {
        return 2;
    }


    @Override
    public LevelSize getLevelSize() {
        return LevelSize.strip;
    }


    @Override
    public LgPresetType getPresetType() {
        return LgPresetType.venus;
    }
}
