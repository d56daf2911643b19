/*
 * Introduces goals on a two-faction average map with goals to survive 300, accumulate 100000 money
 * and pass a certain law. After the greeting the player must open the goals scene through the info
 * icon, and then two messages follow.
 */
package yio.tro.meow.game.general.scripts;

import yio.tro.meow.game.general.LevelSize;
import yio.tro.meow.game.general.goals.Goal;
import yio.tro.meow.game.general.goals.GoalType;
import yio.tro.meow.game.general.laws.LawType;
import yio.tro.meow.game.general.tutorial.FeatureType;
import yio.tro.meow.menu.elements.gameplay.HveIconType;
import yio.tro.meow.menu.scenes.Scenes;

public class SmContainer5 extends AbstractScriptsContainer{

    /**
     * The pass_certain_law goal carries its law as the LawType ordinal, so reordering the LawType
     * constants would change which law it targets.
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
                new Goal(objectsLayer.goalsManager, GoalType.accumulate_money, 100_000, null),
                new Goal(objectsLayer.goalsManager, GoalType.pass_certain_law, LawType.prohibit_wool_production.ordinal(), null)
        );

        // main script
        addMessage("t5_hi");

        addCondition("press_button", HveIconType.info, new SmCondition(){
            @Override
            public boolean isReady() {
                // Ready only while the goals scene is visible.
                return Scenes.goals.isCurrentlyVisible();
            }
        });

        addMessage("t5_goals");

        addMessage("t5_finish");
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
