/*
 * Level setup for three factions on a square level with the himalayas preset. It disables chaos
 * and annoyance growth and sets four goals: survive (420), learn city names, fill area (15000) and
 * fail contracts (1). It queues no steps, so only the camera unlock that the manager appends runs.
 */
package yio.tro.meow.game.general.scripts;

import yio.tro.meow.game.general.LevelSize;
import yio.tro.meow.game.general.generation.LgPresetType;
import yio.tro.meow.game.general.goals.Goal;
import yio.tro.meow.game.general.goals.GoalType;
import yio.tro.meow.game.general.tutorial.FeatureType;

public class SmContainer11 extends AbstractScriptsContainer {

    @Override
    protected void create() {
        disableFeatures(new FeatureType[]{
                FeatureType.chaos,
                FeatureType.annoyance_growth,
        });

        setGoals(new Goal[]{
                new Goal(objectsLayer.goalsManager, GoalType.survive, 420, null),
                new Goal(objectsLayer.goalsManager, GoalType.learn_city_names, 0, null),
                new Goal(objectsLayer.goalsManager, GoalType.fill_area, 15000, null),
                new Goal(objectsLayer.goalsManager, GoalType.fail_contracts, 1, null),
        });
    }

    @Override
    public int getFactionsQuantity() {
        return 3;
    }

    @Override
    public LevelSize getLevelSize() {
        return LevelSize.square;
    }

    @Override
    public LgPresetType getPresetType() {
        return LgPresetType.himalayas;
    }
}
