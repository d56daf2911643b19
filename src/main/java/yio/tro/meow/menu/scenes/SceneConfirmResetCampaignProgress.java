/*
 * Yes/no dialog guarding a campaign reset: either answer closes the dialog, and only yes then
 * calls resetProgress on the CampaignManager singleton.
 */
package yio.tro.meow.menu.scenes;

import yio.tro.meow.game.general.campaign.CampaignManager;
import yio.tro.meow.menu.reactions.Reaction;

public class SceneConfirmResetCampaignProgress extends AbstractConfirmationScene{
    @Override
    protected Reaction getNoReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                destroy();
            }
        };
    }


    @Override
    protected String getQuestionKey() {
        return "Reset campaign progress?";
    }


    @Override
    protected Reaction getYesReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                // The dialog is destroyed before the reset runs.
                destroy();
                onConfirmed();
            }
        };
    }


    void onConfirmed() {
        CampaignManager.getInstance().resetProgress();
    }

}
