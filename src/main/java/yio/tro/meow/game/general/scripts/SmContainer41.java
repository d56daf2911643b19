/*
 * Defines a goals-only two-faction average level on the venus preset with no features disabled,
 * requiring bankrupt opponents, 90000 population, 1000000 on the stock goal and 3 passed laws.
 */
package yio.tro.meow.game.general.scripts;

import yio.tro.meow.game.general.LevelSize;
import yio.tro.meow.game.general.generation.LgPresetType;
import yio.tro.meow.game.general.goals.Goal;
import yio.tro.meow.game.general.goals.GoalType;

public class SmContainer41 extends AbstractScriptsContainer{

    /**
     * create only sets goals; no messages, actions or conditions are registered.
     */
    @Override
    protected void create() {
        // disabled features
        // no disabled features here

        // goals
        setGoals(
                new Goal(objectsLayer.goalsManager, GoalType.bankrupt_opponents, 0, null),
                new Goal(objectsLayer.goalsManager, GoalType.reach_population, 90000, null),
                new Goal(objectsLayer.goalsManager, GoalType.stock, 1000000, null),
                new Goal(objectsLayer.goalsManager, GoalType.pass_laws, 3, null)
        );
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
        return LgPresetType.venus;
    }
}
