/*
 * Builds the game's main menu. initialize() first sets the shared layout metrics, then creates a
 * row of circle buttons centred on one height: play in the middle, settings on the left, and exit
 * or info on the right. Exit and info share one slot and have opposite platform conditions, so
 * only one of them appears. Resume, community and a hidden corner button use their own fixed
 * positions. After creation, and again when play is pressed, one-time checks read and persist
 * OneTimeInfo flags so that a redirect happens only once.
 */
package yio.tro.meow.menu.scenes;

import com.badlogic.gdx.Input;

import yio.tro.meow.OneTimeInfo;
import yio.tro.meow.PlatformType;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.export.IwLaunch;
import yio.tro.meow.game.general.campaign.CampaignManager;
import yio.tro.meow.game.save_system.SaveType;
import yio.tro.meow.game.save_system.SmItem;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.MenuParams;
import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.CircleButtonYio;
import yio.tro.meow.menu.elements.ConditionYio;
import yio.tro.meow.menu.elements.button.ButtonYio;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.stuff.GraphicsYio;

public class SceneMainMenu extends SceneYio{


    /**
     * Centre line of the icon row as a fraction of screen height; each row button gets bottom =
     * verticalPosition minus half its height converted to height units.
     */
    private double verticalPosition;
    private double iconSize;
    private double playButtonSize;
    private double logoWidth;
    private double iconOffset;
    private double touchOffset;
    public CircleButtonYio exitButton;
    public CircleButtonYio settingsButton;
    public CircleButtonYio playButton;
    private ButtonYio logoButton;


    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.yellow;
    }


    @Override
    public void initialize() {
        // Must run first: every create method below reads these fields, and while they are still
        // zero the buttons would get zero size.
        initMetrics();
        createExitButton();
        // Settings clones previousElement, which at this point is the exit button just created, so
        // it relies on this call order to inherit size and touch offset.
        createSettingsButton();
        createInfoButton();
        createPlayButton();
        createLogo();
        createResumeButton();

        createCommunityButton();
        createSecretButton();
    }


    @Override
    protected void onEndCreation() {
        super.onEndCreation();
        checkForAttraction();
    }


    /**
     * Leaves early unless all three gates pass: the xml extension is valid, the kladomRelease flag
     * is unset and at least 999 levels are completed. The flag is set and saved before the scene
     * opens, so it opens once.
     */
    private void checkForAttraction() {
        if (!LanguagesManager.isXmlExtensionValid()) return;
        if (OneTimeInfo.getInstance().kladomRelease) return;
        if (CampaignManager.getInstance().completedLevels.size() < 999) return;
        OneTimeInfo.getInstance().kladomRelease = true;
        OneTimeInfo.getInstance().save();
        Scenes.attraction.create();
    }


    /**
     * A hidden 0.08 button in the top-left corner that opens the secret screen.
     */
    private void createSecretButton() {
        uiFactory.getButton().setSize(0.08)
                .alignTop(0).alignLeft(0)
                .setHidden(true)
                .setReaction(getOpenSceneReaction(Scenes.secretScreen));
    }


    /**
     * Shown only while a normal save exists, as decided by getResumeCondition.
     */
    private void createResumeButton() {
        ((ButtonYio) ((ButtonYio) uiFactory.getButton().setSize(0.50, 0.057)
                .centerHorizontal().alignBottom(0.02)
                .setTouchOffset(0.05)
                .setAnimation(AnimationYio.down))
                .applyText("resume")
                .setAllowedToAppear(getResumeCondition()))
                .setReaction(getResumeReaction());
    }


    private Reaction getResumeReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                SmItem lastItem = gameController.savesManager.getLastItem(SaveType.normal);
                // Guards the case where the saves manager has no last normal item, even though the
                // button condition only checks that one exists.
                if (lastItem == null) return;
                new IwLaunch(gameController).perform(lastItem.levelCode);
            }
        };
    }


    private ConditionYio getResumeCondition() {
        return new ConditionYio() {
            @Override
            public boolean get() {
                return yioGdxGame.gameController.savesManager.contains(SaveType.normal);
            }
        };
    }


    /**
     * Same size, bottom and right offset as the exit button. getInfoCondition is true only on iOS
     * and getExitCondition only elsewhere, so the two never show together.
     */
    private void createInfoButton() {
        ((CircleButtonYio) uiFactory.getCircleButton()
                .setSize(iconSize)
                .alignBottom(verticalPosition - GraphicsYio.convertToHeight(iconSize) / 2)
                .alignRight(iconOffset)
                .setTouchOffset(touchOffset)
                .loadTexture("menu/main_menu/info.png")
                .setAllowedToAppear(getInfoCondition()))
                .addConvexTexture()
                .setReaction(getOpenSceneReaction(Scenes.help));
    }


    private ConditionYio getInfoCondition() {
        return new ConditionYio() {
            @Override
            public boolean get() {
                return YioGdxGame.platformType == PlatformType.ios;
            }
        };
    }


    private void createLogo() {
        // The logo is half as tall as it is wide once the width is converted to height units, for
        // example convertToHeight(0.66) / 2.
        double height = GraphicsYio.convertToHeight(logoWidth) / 2;
        double padWidth = 0.7;
        double logoAdjustment = 0.48;
        ((ButtonYio) uiFactory.getButton().setSize(padWidth, GraphicsYio.convertToHeight(0.005)).centerHorizontal().alignBottom(0.5)
                .loadCustomTexture("menu/main_menu/black_line.png")
                .setAppearParameters(MenuParams.APPEAR_MOVEMENT, 1.35))
                .setTouchable(false);
        logoButton = (ButtonYio) uiFactory.getButton().setSize(logoWidth, height)
                .centerHorizontal().alignBottom(logoAdjustment)
                .loadCustomTexture("menu/main_menu/mm_logo.png")
                .setTouchable(false);
    }


    private void createPlayButton() {
        // Centred horizontally by position instead of alignment: x = 0.5 - 0.32 / 2 = 0.34 and y =
        // 0.4 - convertToHeight(0.32) / 2. ENTER also triggers it.
        playButton = uiFactory.getCircleButton()
                .loadTexture("menu/main_menu/play.png")
                .setPosition(0.5 - playButtonSize / 2, verticalPosition - GraphicsYio.convertToHeight(playButtonSize) / 2)
                .setSize(playButtonSize)
                .setTouchOffset(touchOffset)
                .setHotkeyKeycode(Input.Keys.ENTER)
                .addConvexTexture()
                .setReaction(getPlayReaction());
    }


    private Reaction getPlayReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                onPlayButtonPressed();
            }
        };
    }


    private void onPlayButtonPressed() {
        // The first qualifying press starts the tutorial instead of the game mode choice.
        if (checkForTutorial()) return;
        Scenes.chooseGameMode.create();
    }


    /**
     * Returns true only when it launched campaign level 0. The tutorial flag is saved before the
     * launch, so later presses fall through to chooseGameMode. If the xml extension is invalid,
     * nothing is launched and the flag stays untouched.
     */
    private boolean checkForTutorial() {
        if (!LanguagesManager.isXmlExtensionValid()) return false;
        if (OneTimeInfo.getInstance().tutorial) return false;
        OneTimeInfo.getInstance().tutorial = true;
        OneTimeInfo.getInstance().save();
        CampaignManager.getInstance().launchCampaignLevel(yioGdxGame, 0);
        return true;
    }


    private void createSettingsButton() {
        settingsButton = uiFactory.getCircleButton()
                .loadTexture("menu/main_menu/options.png")
                .clone(previousElement)
                .alignBottom(verticalPosition - GraphicsYio.convertToHeight(iconSize) / 2)
                .alignLeft(iconOffset)
                .addConvexTexture()
                .setReaction(getOpenSceneReaction(Scenes.settings));
    }


    private void createCommunityButton() {
        // Converts the 0.055 height into width units and doubles it, which makes the button twice
        // as wide as it is tall.
        double sizeWidth = GraphicsYio.convertToWidth(0.055) * 2;
        ((ButtonYio) ((ButtonYio) uiFactory.getButton().setSize(sizeWidth, 0.055)
                .alignTop(0).alignRight(0)
                .setTouchOffset(0.03)
                .setAnimation(AnimationYio.up))
                .loadCustomTexture("menu/external/mm_links.png")
                .setIncreaseSelectionOnTouch(false)
                .setAllowedToAppear(getCommunityCondition()))
                .setReaction(getOpenSceneReaction(Scenes.community));
    }


    private ConditionYio getCommunityCondition() {
        return new ConditionYio() {
            @Override
            public boolean get() {
                return LanguagesManager.isXmlExtensionValid();
            }
        };
    }


    private void createExitButton() {
        // Also bound to the BACK key, so on platforms where it appears the hardware back key exits
        // the app.
        exitButton = ((CircleButtonYio) ((CircleButtonYio) uiFactory.getCircleButton()
                .setSize(iconSize)
                .alignBottom(verticalPosition - GraphicsYio.convertToHeight(iconSize) / 2)
                .alignRight(iconOffset)
                .setTouchOffset(touchOffset)
                .loadTexture("menu/main_menu/exit.png")
                .setAllowedToAppear(getExitCondition()))
                .addConvexTexture()
                .setHotkeyKeycode(Input.Keys.BACK))
                .setReaction(getExitReaction());
    }


    private ConditionYio getExitCondition() {
        return new ConditionYio() {
            @Override
            public boolean get() {
                return YioGdxGame.platformType != PlatformType.ios;
            }
        };
    }


    private Reaction getExitReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                yioGdxGame.exitApp();
            }
        };
    }


    private void initMetrics() {
        // All sizes are screen fractions. Icons are half the play button's size (0.16 against
        // 0.32), and the touch offset enlarges each hit area beyond the drawn size.
        verticalPosition = 0.4;
        iconSize = 0.16;
        playButtonSize = 0.32;
        logoWidth = 0.66;
        iconOffset = 0.07;
        touchOffset = 0.05;
    }

}
