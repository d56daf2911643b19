/*
 * Scripts a one-faction, small-size level about mineral demand, with stock, chaos, goals and
 * annoyance growth disabled. Conditions wait for the economics menu to open, the statistics page
 * to be selected, the demand item to be scrolled into view, and the menu to be closed. After the
 * closing message, an action samples timber demand into initialDemand, and the last condition
 * waits for demand to fall below that sample.
 */
package yio.tro.meow.game.general.scripts;

import yio.tro.meow.game.general.LevelSize;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.game.general.tutorial.FeatureType;
import yio.tro.meow.menu.elements.gameplay.HveIconType;
import yio.tro.meow.menu.elements.gameplay.economics.PageStatistics;
import yio.tro.meow.menu.scenes.Scenes;

public class SmContainer9 extends AbstractScriptsContainer{

    /**
     * Holds the timber demand sampled by the action after "t9_finish" and stays 0 until that
     * action runs. The final condition reads it.
     */
    float initialDemand;


    @Override
    protected void create() {
        disableFeatures(FeatureType.stock, FeatureType.chaos, FeatureType.goals, FeatureType.annoyance_growth);
        addMessage("t9_hi");
        addOpenEconomicsMenuCondition();
        addCondition("press_button", HveIconType.statistics, new SmCondition() {
            @Override
            public boolean isReady() {
                return Scenes.economicsMenu.economicsMenuElement.getCurrentPage() instanceof PageStatistics;
            }
        });
        addCondition("scroll_down", new SmCondition() {
            @Override
            public boolean isReady() {
                return Scenes.economicsMenu.economicsMenuElement.isDemandItemVisible();
            }
        });
        addMessage("t9_demand");
        addMessage("t9_influence");
        addCondition(new SmCondition() {
            @Override
            public boolean isReady() {
                return !Scenes.economicsMenu.isCurrentlyVisible();
            }
        });
        addMessage("t9_finish");
        addAction(new SmAction() {
            @Override
            public void apply() {
                initialDemand = objectsLayer.demandManager.getDemand(MineralType.timber);
            }
        });
        addCondition("lower_wood_demand", new SmCondition() {
            @Override
            public boolean isReady() {
                // The 0.01 margin asks for a real drop rather than float noise: with initialDemand
                // 0.8 the step passes only once demand is below 0.79.
                return objectsLayer.demandManager.getDemand(MineralType.timber) < initialDemand - 0.01f;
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
