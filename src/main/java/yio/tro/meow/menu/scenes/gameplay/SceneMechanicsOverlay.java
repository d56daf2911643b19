/*
 * Builds the in-game HUD. A money view sits at the top left, followed by a goals button and speed
 * controls. Build and logistics buttons sit at the bottom left, and economics and newspaper
 * buttons at the bottom right. Full-screen layers show bankruptcy, goal alerts and a debug LOD
 * view. initialize sets the selection texture, button size and touch offset before any create
 * method runs, because the buttons read them. Most buttons use ConditionYio objects that query the
 * objects layer on each check, so they show or hide as faction and simplification settings change.
 * onAppear picks the economics icon from the current money symbol.
 */
package yio.tro.meow.menu.scenes.gameplay;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.meow.PlatformType;
import yio.tro.meow.SoundType;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.game.general.city.MoneySymbol;
import yio.tro.meow.game.general.tutorial.FeatureType;
import yio.tro.meow.game.touch_modes.TouchMode;
import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.ConditionYio;
import yio.tro.meow.menu.elements.button.ButtonYio;
import yio.tro.meow.menu.elements.gameplay.DebugLodElement;
import yio.tro.meow.menu.elements.gameplay.MoneyViewElement;
import yio.tro.meow.menu.elements.gameplay.SpeedControlsElement;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.menu.scenes.ModalSceneYio;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.GraphicsYio;

public class SceneMechanicsOverlay extends ModalSceneYio {

    /**
     * Assigned in createTopLeftCornerStuff, so both stay null until initialize has run.
     */
    public MoneyViewElement moneyViewElement;
    public SpeedControlsElement speedControlsElement;
    /**
     * dollarTexture and hrnTexture are loaded in createEconomicsMenuButton and later swapped onto
     * that button by updateEconomicsButtonTexture.
     */
    private TextureRegion selectionTexture, dollarTexture, hrnTexture;
    private ButtonYio economicsMenuButton;
    public ButtonYio buildButton, goalsButtons;
    /**
     * Side of every square bottom button, set in initialize from 0.05 passed through
     * GraphicsYio.convertToWidth; the info button uses 0.9 of it.
     */
    private double bSize;
    /**
     * Also serves as spacing: the logistics and newspaper buttons sit 2 * touchOffset = 0.1 above
     * the build and economics buttons, and the speed controls sit 0.1 right of the info button.
     */
    private double touchOffset;


    public SceneMechanicsOverlay() {
        speedControlsElement = null;
    }


    private void createAndroidDebugButton() {
        // Placed 0.08 from the top, just below the 0.07-tall money view, so the two do not
        // overlap.
        uiFactory.getButton()
                .setSize(bSize)
                .alignLeft(0)
                .alignTop(0.08)
                .setTouchOffset(touchOffset)
                .setCustomTexture(getTextureFromAtlas("plus"))
                .setIgnoreResumePause(true)
                .setReaction(getOpenSceneReaction(Scenes.debugPanel))
                .setAllowedToAppear(getDebugButtonCondition())
                .setAnimation(AnimationYio.up)
                .setSelectionTexture(selectionTexture);
    }


    private void createBankruptcyViewElement() {
        uiFactory.getBankruptcyViewElement().setSize(1, 1);
    }


    private void createBuildButton() {
        // Hidden whenever only AI factions play, since there is no human to build.
        buildButton = uiFactory.getButton()
                .setSize(bSize)
                .alignLeft(0.01)
                .alignBottom(getBottomBezelOffset())
                .setTouchOffset(touchOffset)
                .setCustomTexture(getTextureFromAtlas("build_icon"))
                .setKey("build")
                .setIgnoreResumePause(true)
                .setReaction(getBuildReaction())
                .setAllowedToAppear(getHumanPresentCondition())
                .setAnimation(AnimationYio.down)
                .setSelectionTexture(selectionTexture);
    }


    private Reaction getBuildReaction() {
        return getOpenSceneReaction(Scenes.constructionMenu);
    }


    private ConditionYio getDebugButtonCondition() {
        return new ConditionYio() {
            @Override
            public boolean get() {
                // Both checks must pass: superuser mode on and running on Android; any other
                // platform hides the button even for a superuser.
                if (!DebugFlags.superUserEnabled) return false;
                return YioGdxGame.platformType == PlatformType.android;
            }
        };
    }


    private void createDebugLodElement() {
        uiFactory.getDebugLodElement()
                .setSize(1, 1)
                .setAnimation(AnimationYio.none)
                .setAllowedToAppear(getShowLodCondition());
    }


    private ConditionYio getEconomicsMenuCondition() {
        return new ConditionYio() {
            @Override
            public boolean get() {
                return getObjectsLayer().simplificationManager.isEnabled(FeatureType.economics_menu);
            }
        };
    }


    private ConditionYio getGoalsButtonCondition() {
        return new ConditionYio() {
            @Override
            public boolean get() {
                // AI-only games hide the goals button even when the goals feature is enabled.
                if (getObjectsLayer().factionsManager.aiOnly) return false;
                return getObjectsLayer().simplificationManager.isEnabled(FeatureType.goals);
            }
        };
    }


    private ConditionYio getHumanPresentCondition() {
        return new ConditionYio() {
            @Override
            public boolean get() {
                return !getObjectsLayer().factionsManager.aiOnly;
            }
        };
    }


    private ConditionYio getShowLodCondition() {
        return new ConditionYio() {
            @Override
            public boolean get() {
                return DebugFlags.showLod;
            }
        };
    }


    private void createEconomicsMenuButton() {
        dollarTexture = getTextureFromAtlas("dollar");
        hrnTexture = getTextureFromAtlas("hrn");
        // No texture is set here; the icon is assigned by updateEconomicsButtonTexture on every
        // onAppear.
        economicsMenuButton = uiFactory.getButton()
                .setSize(bSize)
                .alignRight(0.01)
                .alignBottom(getBottomBezelOffset())
                .setTouchOffset(touchOffset)
                .setKey("economics")
                .setHotkeyKeycode(45)
                .setIgnoreResumePause(true)
                .setReaction(getOpenSceneReaction(Scenes.economicsMenu))
                .setAllowedToAppear(getEconomicsMenuCondition())
                .setAnimation(AnimationYio.down)
                .setClickSound(SoundType.bling)
                .setSelectionTexture(selectionTexture);
    }


    private void createGoalAlerts() {
        uiFactory.getGoalAlertsElement().setSize(1, 1);
    }


    private void createLogisticsButton() {
        uiFactory.getButton()
                .setSize(bSize)
                .alignLeft(0.01)
                .alignBottom(getBottomBezelOffset() + 2 * touchOffset)
                .setTouchOffset(touchOffset)
                .loadCustomTexture("menu/gameplay/logistics.png")
                .setSelectionTexture(selectionTexture)
                .setReaction(getLogisticsReaction())
                .setAllowedToAppear(getLogisticsCondition())
                .setClickSound(SoundType.logistics)
                .setAnimation(AnimationYio.down);
    }


    private ConditionYio getLogisticsCondition() {
        return new ConditionYio() {
            @Override
            public boolean get() {
                // Requires the chaos feature enabled and a human faction present; failing either
                // hides the button.
                if (getObjectsLayer().simplificationManager.isDisabled(FeatureType.chaos)) return false;
                return !getObjectsLayer().factionsManager.aiOnly;
            }
        };
    }


    private Reaction getLogisticsReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                // Unlike the other buttons, this one opens no scene; it switches the controller
                // into the logistics touch mode.
                gameController.setTouchMode(TouchMode.tmLogistics);
            }
        };
    }


    private void createNewspaperButton() {
        uiFactory.getNewspaperButton()
                .setSize(bSize)
                .alignRight(0.01)
                .alignBottom(getBottomBezelOffset() + 2 * touchOffset)
                .setTouchOffset(touchOffset)
                .setAnimation(AnimationYio.down);
    }


    private void createTopLeftCornerStuff() {
        // The calls below chain on previousElement, so their order matters: the info button aligns
        // right of the money view, then the speed controls align right of the info button.
        moneyViewElement = (MoneyViewElement) uiFactory.getMoneyViewElement()
                .setSize(0.2, 0.07)
                .alignLeft(0)
                .alignTop(0)
                .setAnimation(AnimationYio.up);
        // alignTop(0.035 - h / 2) centres the info button on the middle of the 0.07-tall money
        // view; if its converted height h is 0.04, it spans 0.015 to 0.055 from the top.
        double q = bSize * 0.9;
        uiFactory.getButton()
                .setSize(q)
                .alignRight(previousElement, 0)
                .alignTop(0.035 - GraphicsYio.convertToHeight(q) / 2)
                .setTouchOffset(touchOffset)
                .setCustomTexture(getTextureFromAtlas("info"))
                .setIgnoreResumePause(true)
                .setReaction(getOpenSceneReaction(Scenes.goals))
                .setAllowedToAppear(getGoalsButtonCondition())
                .setAnimation(AnimationYio.up)
                .setClickSound(SoundType.goals)
                .setSelectionTexture(selectionTexture);
        // Here previousElement is the info button, not the money view.
        speedControlsElement = (SpeedControlsElement) uiFactory.getSpeedControlsElement()
                .setSize(0.5, 0.07)
                .alignRight(previousElement, 2 * touchOffset)
                .alignTop(0)
                .setAnimation(AnimationYio.up);
    }


    private void loadTextures() {
        selectionTexture = getSelectionTexture();
    }


    private void updateEconomicsButtonTexture() {
        TextureRegion region;
        // Only this exact symbol selects the hrn texture; every other money symbol falls back to
        // the dollar texture.
        if (MoneySymbol.getInstance().value.equals("\u20B4")) {
            region = hrnTexture;
        } else {
            region = dollarTexture;
        }
        // Needs economicsMenuButton, so it only works after initialize has created it.
        economicsMenuButton.setCustomTexture(region);
    }


    @Override
    protected void initialize() {
        loadTextures();
        // bSize and touchOffset must be set before the create calls below, which read them.
        bSize = GraphicsYio.convertToWidth(0.05);
        touchOffset = 0.05;

        createAndroidDebugButton();
        createBuildButton();
        createDebugLodElement();
        createTopLeftCornerStuff();
        createEconomicsMenuButton();
        createBankruptcyViewElement();
        createNewspaperButton();
        createLogisticsButton();
        createGoalAlerts();
    }


    @Override
    protected void onAppear() {
        super.onAppear();
        // Runs on every appearance, so a money-symbol change made while the scene was hidden shows
        // up the next time it opens.
        updateEconomicsButtonTexture();
    }

}
