/*
 * Teaches voting on a two-faction average map with laws enabled and stock, demand, newspaper,
 * chaos, goals and annoyance growth disabled. The player opens the economics menu and its laws
 * page, and the vote timer drops to 3 if no vote is running. The script then waits for the law
 * chooser and for faction 0 to propose a law, sets the timer to 30 and waits for a human law to
 * pass. It finishes with 40000 earned and the completed tag.
 */
package yio.tro.meow.game.general.scripts;

import yio.tro.meow.game.general.LevelSize;
import yio.tro.meow.game.general.city.GeneralStatisticsWorker;
import yio.tro.meow.game.general.laws.VotingManager;
import yio.tro.meow.game.general.tutorial.FeatureType;
import yio.tro.meow.menu.elements.gameplay.HveIconType;
import yio.tro.meow.menu.elements.gameplay.economics.PageLaws;
import yio.tro.meow.menu.scenes.Scenes;

public class SmContainer4 extends AbstractScriptsContainer{

    @Override
    protected void create() {
        // disabled features
        disableFeatures(
                FeatureType.stock,
                FeatureType.demand,
                FeatureType.newspaper,
                FeatureType.chaos,
                FeatureType.goals,
                FeatureType.annoyance_growth
        );

        // main script
        addMessage("t4_hi");
        addMessage("t4_voting");
        addOpenEconomicsMenuCondition();

        addCondition("press_button", HveIconType.laws, new SmCondition(){
            @Override
            public boolean isReady() {
                return Scenes.economicsMenu.economicsMenuElement.getCurrentPage() instanceof PageLaws;
            }
        });

        addAction(new SmAction() {
            @Override
            public void apply() {
                VotingManager votingManager = objectsLayer.votingManager;
                // A running vote keeps its timer; only when votingManager is inactive is the time
                // left set to 3.
                if (votingManager.active) return;
                votingManager.setTimeLeft(3);
            }
        });

        addMessage("t4_propose_law");

        addCondition("click_propose_law", new SmCondition(){
            @Override
            public boolean isReady() {
                return Scenes.chooseLaw.isCurrentlyVisible();
            }
        });

        addCondition(new SmCondition(){
            @Override
            public boolean isReady() {
                // Checks faction 0 after the chooser has appeared, so the proposal must actually
                // be submitted.
                return objectsLayer.votingManager.hasFactionProposedLaw(0);
            }
        });

        addMessage("t4_ante");

        addAction(new SmAction() {
            @Override
            public void apply() {
                // Unlike the earlier step, this sets 30 whether or not a vote is active.
                objectsLayer.votingManager.setTimeLeft(30);
            }
        });

        addCondition("win_the_vote", new SmCondition(){
            @Override
            public boolean isReady() {
                // Ready once GeneralStatisticsWorker records at least one law passed by the human.
                return GeneralStatisticsWorker.getInstance().humanLawsPassed > 0;
            }
        });

        addMessage("t4_finish");
        addEarnMoneyCondition(40_000);
        addTagCompletedAction();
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
