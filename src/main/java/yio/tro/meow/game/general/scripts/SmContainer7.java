/*
 * Builds a two-faction, average-size scripted level that walks the player through the newspaper.
 * create() turns off four features and sets three goals, then registers messages, actions and
 * conditions in a fixed order. A fresh edition is generated, then the player opens the newspaper,
 * opens the confirmation for the praise service, orders it and closes the newspaper. After that a
 * second edition is generated and the goals scene is created.
 */
package yio.tro.meow.game.general.scripts;

import yio.tro.meow.game.general.LevelSize;
import yio.tro.meow.game.general.goals.Goal;
import yio.tro.meow.game.general.goals.GoalType;
import yio.tro.meow.game.general.tutorial.FeatureType;
import yio.tro.meow.menu.elements.gameplay.HveIconType;
import yio.tro.meow.menu.elements.gameplay.newspaper.NbType;
import yio.tro.meow.menu.scenes.Scenes;

public class SmContainer7 extends AbstractScriptsContainer{


    @Override
    protected void create() {
        disableFeatures(FeatureType.stock, FeatureType.demand, FeatureType.chaos, FeatureType.annoyance_growth);
        setGoals(
                new Goal(objectsLayer.goalsManager, GoalType.reach_population, 50_000, null),
                new Goal(objectsLayer.goalsManager, GoalType.scout_favorite_food, 0, null),
                new Goal(objectsLayer.goalsManager, GoalType.raise_engagement, 25, null)
        );
        addMessage("t7_hi");
        addAction(new SmAction() {
            @Override
            public void apply() {
                objectsLayer.newsManager.generateNewEdition();
            }
        });
        addMessage("t7_lets_see");
        addCondition("press_button", HveIconType.newspaper, new SmCondition() {
            @Override
            public boolean isReady() {
                return Scenes.newspaper.isCurrentlyVisible();
            }
        });
        addMessage("t7_services");
        addCondition("press_praise", new SmCondition() {
            @Override
            public boolean isReady() {
                // Both checks are needed: the confirmation scene must be visible and its service
                // must be praise, so confirming any other service type does not satisfy this step.
                return Scenes.confirmNewspaperService.isCurrentlyVisible()
                        && Scenes.confirmNewspaperService.npService.type == NbType.praise;
            }
        });
        addCondition("order_laudatory_article", new SmCondition() {
            @Override
            public boolean isReady() {
                // Unlike the step before, this looks at the news manager's own record of a praise
                // request rather than at any scene.
                return objectsLayer.newsManager.isRequested(NbType.praise);
            }
        });
        addCondition(new SmCondition() {
            @Override
            public boolean isReady() {
                // Waits for the newspaper scene to close, so the next message and the second
                // edition come after the player has left it.
                return !Scenes.newspaper.isCurrentlyVisible();
            }
        });
        addMessage("t7_execution");
        addAction(new SmAction() {
            @Override
            public void apply() {
                objectsLayer.newsManager.generateNewEdition();
            }
        });
        addMessage("t7_finish");
        addAction(new SmAction() {
            @Override
            public void apply() {
                // Goal display is left to the script here, because LoadingManager.checkToShowGoals
                // skips creating the goals scene while the scripts manager is active.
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
}
