package yio.tro.meow.menu.scenes;

import yio.tro.meow.game.general.campaign.CampaignManager;
import yio.tro.meow.game.general.campaign.CampaignTransferWorker;
import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.progress_sync.EnterCodeElement;
import yio.tro.meow.menu.elements.progress_sync.PceType;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.stuff.GraphicsYio;

/**
 * Opened by "Sync" in the campaign. The player enters the code that another device shows under its
 * campaign, and every level up to the one it stands for is marked as completed here.
 */
public class SceneSyncProgress extends SceneYio {

    private EnterCodeElement enterCodeElement;


    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.green;
    }


    @Override
    protected void initialize() {
        spawnBackButton(getOpenSceneReaction(Scenes.campaign));
        createInfoButton();
        createEnterCodeElement();
        createApplyButton();
    }


    private void createInfoButton() {
        uiFactory.getButton()
                .setSize(GraphicsYio.convertToWidth(0.06), 0.06)
                .alignRight(0.05)
                .alignTop(0.035)
                .setTouchOffset(0.03)
                .applyText("?")
                .setAnimation(AnimationYio.up)
                .setReaction(getOpenSceneReaction(Scenes.aboutImportProgress));
    }


    private void createEnterCodeElement() {
        enterCodeElement = uiFactory.getEnterCodeElement()
                .setSize(0.9, 0.6)
                .centerHorizontal()
                .alignBottom(0.2)
                .setAnimation(AnimationYio.from_touch);
    }


    private void createApplyButton() {
        uiFactory.getButton()
                .setSize(0.5, 0.06)
                .centerHorizontal()
                .alignBottom(0.08)
                .setBackground(BackgroundYio.sky)
                .setTouchOffset(0.03)
                .applyText("apply")
                .setReaction(getApplyReaction());
    }


    private Reaction getApplyReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                onApplyButtonPressed();
            }
        };
    }


    /**
     * A code that matches no level decodes to 0, and so does level 0's own code, which carries no
     * progress. Both are refused.
     */
    void onApplyButtonPressed() {
        PceType[] code = enterCodeElement.getCode();
        if (!isComplete(code)) {
            Scenes.notification.show("enter_the_code");
            return;
        }

        int levelIndex = CampaignTransferWorker.getInstance().decrypt(code);
        if (levelIndex == 0) {
            Scenes.notification.show("wrong_code");
            return;
        }

        // The campaign list is rebuilt by transferProgress itself.
        CampaignManager.getInstance().transferProgress(levelIndex);
        Scenes.campaign.create();
        Scenes.notification.show("progress_transferred");
    }


    private boolean isComplete(PceType[] code) {
        if (code == null) return false;
        if (code.length < 5) return false;
        for (PceType type : code) {
            if (type == null) return false;
        }
        return true;
    }
}
