/*
 * About screen built on the shared info panel: initialize creates the panel with the
 * "about_game_article" text first, then a privacy policy button nested inside it, then a small
 * community button in the top-right corner. Both extra buttons open other scenes through
 * getOpenSceneReaction.
 */
package yio.tro.meow.menu.scenes.info;

import yio.tro.meow.Fonts;
import yio.tro.meow.PlatformType;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.ConditionYio;
import yio.tro.meow.menu.elements.button.ButtonYio;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.GraphicsYio;

public class SceneAboutGame extends AbstractInfoScene {

    private ButtonYio privacyPolicyButton;


    private void createCommunityButton() {
        // The width is found by passing the 0.055 height through GraphicsYio.convertToWidth and
        // doubling the result.
        double w = 2 * GraphicsYio.convertToWidth(0.055);
        uiFactory.getButton().setSize(w, 0.055)
                .alignTop(0).alignRight(0)
                .setTouchOffset(0.03)
                .setAnimation(AnimationYio.up)
                .loadCustomTexture("menu/external/mm_links.png")
                .setIncreaseSelectionOnTouch(false)
                .setAllowedToAppear(getCommunityCondition())
                .setReaction(getOpenSceneReaction(Scenes.community));
    }


    private void createPrivacyPolicyButton() {
        // The button is parented to infoPanel and aligned near its bottom, so createInfoMenu has
        // to run before this method, as it does in initialize.
        privacyPolicyButton = uiFactory.getButton().setSize(0.5, 0.05)
                .setParent(infoPanel).centerHorizontal().alignBottom(0.025)
                .setFont(Fonts.miniFont).applyText("Privacy policy").setReaction(getOpenSceneReaction(Scenes.privacyPolicy));
    }


    private Reaction getBackReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                onBackButtonPressed();
            }
        };
    }


    private ConditionYio getCommunityCondition() {
        return new ConditionYio() {
            @Override
            public boolean get() {
                return LanguagesManager.isXmlExtensionValid();
            }
        };
    }


    private Reaction getImportantReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                Scenes.notification.show(":P");
            }
        };
    }


    /**
     * Back action for this scene: the game is paused first on every platform, then iOS builds go
     * to the help scene and all others to settings.
     */
    private void onBackButtonPressed() {
        yioGdxGame.setGamePaused(true);
        if (YioGdxGame.platformType == PlatformType.ios) {
            Scenes.help.create();
            return;
        }
        Scenes.settings.create();
    }


    @Override
    public void initialize() {
        createInfoMenu("about_game_article", getBackReaction());
        createPrivacyPolicyButton();
        createCommunityButton();
    }
}
