/*
 * Script for two factions on an average level. Chaos and annoyance growth are disabled, and two
 * goals are set: a stock goal with value 100000 and a goal to pass the announce_holiday law. The
 * speed is set to 2 when the first step runs. Messages then lead the player to open the economics
 * menu and its stock page, and the script waits until the human city holds some stock.
 */
package yio.tro.meow.game.general.scripts;

import yio.tro.meow.game.general.LevelSize;
import yio.tro.meow.game.general.goals.Goal;
import yio.tro.meow.game.general.goals.GoalType;
import yio.tro.meow.game.general.laws.LawType;
import yio.tro.meow.game.general.tutorial.FeatureType;
import yio.tro.meow.menu.elements.gameplay.HveIconType;
import yio.tro.meow.menu.elements.gameplay.economics.PageStock;
import yio.tro.meow.menu.scenes.Scenes;

public class SmContainer10 extends AbstractScriptsContainer {

    @Override
    protected void create() {
        disableFeatures(new FeatureType[]{
                FeatureType.chaos,
                FeatureType.annoyance_growth,
        });

        // The law goal passes the law as its enum ordinal in the numeric value slot.
        setGoals(new Goal[]{
                new Goal(objectsLayer.goalsManager, GoalType.stock, 100000, null),
                new Goal(objectsLayer.goalsManager, GoalType.pass_certain_law, LawType.announce_holiday.ordinal(), null),
        });

        addAction(new SmAction() {
            @Override
            public void apply() {
                objectsLayer.gameController.speedManager.setCurrentSpeed(2);
            }
        });

        addMessage("t10_hi");

        addMessage("t10_companies");

        addMessage("t10_lets_see");

        addOpenEconomicsMenuCondition();

        // Checked by the type of the current page, so it holds only while the stock page is the
        // one shown in the economics menu.
        addCondition("press_button", HveIconType.stock, new SmCondition() {
            @Override
            public boolean isReady() {
                return Scenes.economicsMenu.economicsMenuElement.getCurrentPage() instanceof PageStock;
            }
        });

        addMessage("t10_page");

        addCondition("buy_stock", new SmCondition() {
            @Override
            public boolean isReady() {
                return objectsLayer.factionsManager.getHumanCityData().hasSomeStock();
            }
        });

        addMessage("t10_finish");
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
