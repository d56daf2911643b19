/*
 * Builds the settings screen: a scrollable area holding a titled panel with a graphics-quality
 * switch, a stack of check buttons and a language button, plus a top cover and back and info
 * buttons. The controls are filled from the SettingsManager singleton each time the scene appears.
 * Their states are written back and saved whenever the user leaves through back, info or language.
 * Applying values also marks every modal scene as not initialized, so those scenes are rebuilt. On
 * iOS, toggling the high-quality font rebuilds the whole menu at once.
 */
package yio.tro.meow.menu.scenes.options;

import yio.tro.meow.Fonts;
import yio.tro.meow.PlatformType;
import yio.tro.meow.RefreshRateDetector;
import yio.tro.meow.SettingsManager;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.AnnounceViewElement;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.CheckButtonYio;
import yio.tro.meow.menu.elements.CircleButtonYio;
import yio.tro.meow.menu.elements.ConditionYio;
import yio.tro.meow.menu.elements.ScrollableAreaYio;
import yio.tro.meow.menu.elements.switch_element.SwitchUiElement;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.menu.scenes.ModalSceneYio;
import yio.tro.meow.menu.scenes.SceneYio;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.ColorYio;
import yio.tro.meow.stuff.GraphicsYio;

public class SceneSettings extends SceneYio{


    private ScrollableAreaYio scrollableAreaYio;
    AnnounceViewElement mainPanel;
    public CheckButtonYio chkSound, chkFullScreen;
    private CheckButtonYio chkThinBezels, chkAutosave, chkPauseInEconomicsMenu,
            chkHighQualityFont;
    private AnnounceViewElement secondaryPanel;
    private CircleButtonYio infoButton;
    private SwitchUiElement switchGraphics;


    /**
     * Copies every control into SettingsManager. graphicsQuality takes the switch index, where 0
     * is low, 1 normal and 2 high, following the order in generateGraphicsStrings. This only
     * changes values in memory; applyAndSave adds the write to storage.
     */
    private void applyValues(){
        SettingsManager settingsManager = SettingsManager.getInstance();

        settingsManager.soundEnabled = chkSound.isChecked();
        settingsManager.fullScreenMode = chkFullScreen.isChecked();
        settingsManager.thinBezels = chkThinBezels.isChecked();
        settingsManager.graphicsQuality = switchGraphics.getValueIndex();
        settingsManager.autosave = chkAutosave.isChecked();
        settingsManager.pauseInEconomicsMenu = chkPauseInEconomicsMenu.isChecked();
        settingsManager.highQualityFont = chkHighQualityFont.isChecked();

        settingsManager.onValuesChanged();
        onValuesChanged();
    }


    /**
     * Values are committed and saved before the buffer scenes are recreated and the main menu
     * opens, so nothing set here is lost on leaving.
     */
    private void createBackButton() {
        spawnBackButton(new Reaction() {
            @Override
            protected void apply() {
                applyAndSave();
                menuControllerYio.createBufferScenes();
                menuControllerYio.yioGdxGame.applyBackground(getBackgroundValue());
                Scenes.mainMenu.create();
            }
        });
    }


    private void createInfoButton() {
        infoButton = uiFactory.getCircleButton()
                .setSize(GraphicsYio.convertToWidth(0.09))
                .alignRight(0.04).alignTop(0.02)
                .setTouchOffset(0.05)
                .setAnimation(AnimationYio.up)
                .setAllowedToAppear(getInfoCondition())
                .loadTexture("menu/icons/question.png")
                .setReaction(getInfoReaction());
    }


    /**
     * The info button is kept from appearing on iOS. On other platforms it applies and saves
     * before opening help.
     */
    private ConditionYio getInfoCondition() {
        return new ConditionYio() {
            @Override
            public boolean get() {
                return YioGdxGame.platformType != PlatformType.ios;
            }
        };
    }


    /**
     * The switch is placed first because the check buttons stack beneath it. Each later check
     * button is cloned from an earlier one, so it keeps the same height and font and only needs
     * its own name and position.
     */
    private void createMainInternals() {
        switchGraphics = uiFactory.getSwitchUiElement()
                .setParent(mainPanel)
                .centerHorizontal().alignTop(0.07)
                .setTitle("graphics")
                .setAccentColor(getAccentColor())
                .setPossibleValues(generateGraphicsStrings());

        // Only sound and high-quality font have reactions of their own. The other check buttons
        // take effect only through applyValues.
        chkSound = uiFactory.getCheckButton()
                .setParent(mainPanel)
                .setHeight(0.06)
                .setFont(Fonts.miniFont)
                .setName("sound")
                .alignUnder(switchGraphics, 0)
                .setReaction(getSoundReaction());

        chkFullScreen = uiFactory.getCheckButton()
                .setParent(mainPanel).clone(previousElement)
                .setName("full_screen")
                .alignUnder(previousElement, 0);

        chkThinBezels = uiFactory.getCheckButton()
                .setParent(mainPanel).clone(chkFullScreen)
                .setName("thin_bezels")
                .alignUnder(previousElement, 0);

        chkAutosave = uiFactory.getCheckButton()
                .setParent(mainPanel).clone(previousElement)
                .setName("autosave")
                .alignUnder(previousElement, 0);

        chkPauseInEconomicsMenu = uiFactory.getCheckButton()
                .setParent(mainPanel).clone(previousElement)
                .setName("pause_in_economics_menu")
                .alignUnder(previousElement, 0);

        chkHighQualityFont = uiFactory.getCheckButton()
                .setParent(mainPanel).clone(previousElement)
                .setName("high_quality_font")
                .alignUnder(previousElement, 0)
                .setReaction(getChkHighQualityFontReaction());

        uiFactory.getButton()
                .setParent(mainPanel)
                .setSize(0.4, 0.05)
                .centerHorizontal().alignBottom(0.02)
                .applyText("language")
                .setReaction(getLanguageReaction());
    }


    private Reaction getSecretReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                Scenes.notification.show(";)");
            }
        };
    }


    /**
     * Applies and saves before opening the language list, because choosing a language there clears
     * and rebuilds the menu.
     */
    private Reaction getLanguageReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                applyAndSave();
                Scenes.languages.create();
            }
        };
    }


    private ColorYio getAccentColor() {
        return ColorYio.cyan;
    }


    /**
     * The area is full width and 85% of the height with no appear animation. The main panel is
     * parented to it and the top cover follows its scroll engine.
     */
    private void createScrollableArea(){
        scrollableAreaYio = uiFactory.getScrollableAreaYio()
                .setSize(1, 0.85)
                .setAnimation(AnimationYio.none);
    }


    private void createSecondaryInternals() {
        chkAutosave = uiFactory.getCheckButton()
                .setParent(secondaryPanel)
                .setHeight(0.06)
                .setFont(Fonts.miniFont)
                .setName("autosave")
                .alignTop(0.025);

        uiFactory.getButton()
                .setSize(0.5, 0.05)
                .setParent(secondaryPanel)
                .centerHorizontal().alignBottom(0.02)
                .setFont(Fonts.miniFont)
                .applyText("Privacy policy")
                .setReaction(getOpenSceneReaction(Scenes.privacyPolicy));
    }


    private void createSecondarySection() {
        secondaryPanel = (AnnounceViewElement) uiFactory.getAnnounceViewElement()
                .setParent(scrollableAreaYio)
                .setSize(0.9, 0.35)
                .alignUnder(mainPanel, 0.045)
                .centerHorizontal()
                .setText(" ")
                .setTouchable(false);
        createSecondaryInternals();
    }


    /**
     * The panel is a non-touchable backdrop titled "settings". Its controls are created right
     * after with it as parent, so it must exist before createMainInternals runs.
     */
    private void createMainSection() {
        mainPanel = (AnnounceViewElement) uiFactory.getAnnounceViewElement()
                .setParent(scrollableAreaYio)
                .setSize(0.9, 0.61)
                .alignTop(0.044999999999999984)
                .centerHorizontal()
                .setTitle("settings")
                .setAccentColor(getAccentColor())
                .setText(" ")
                .setTouchable(false);
        createMainInternals();
    }


    /**
     * Changes soundEnabled in memory as soon as the box is toggled, without saving. Saving still
     * waits for applyAndSave.
     */
    private Reaction getSoundReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                SettingsManager settingsManager = SettingsManager.getInstance();
                settingsManager.soundEnabled = chkSound.isChecked();
            }
        };
    }


    /**
     * Translates the three quality keys in a fixed order. Array position is the index stored as
     * graphicsQuality, so reordering the keys would change what stored values mean.
     */
    private String[] generateGraphicsStrings() {
        String[] keys = {"graphics_low", "graphics_normal", "graphics_high"};
        String[] strings = new String[keys.length];
        for (int i = 0; i < strings.length; i++) {
            String key = keys[i];
            strings[i] = LanguagesManager.getInstance().getString(key);
        }
        return strings;
    }


    /**
     * Tags every modal scene in sceneList as not initialized so each one is built again, with the
     * new settings, the next time it is used. Non-modal scenes are left untouched.
     */
    private void onValuesChanged(){
        for (SceneYio scene : sceneList){
            if (scene instanceof ModalSceneYio){
                scene.tagAsNotInitialized();
            }
        }
    }


    /**
     * Shared by the back, info, language and high-quality-font paths: applies values to memory and
     * the other scenes, then persists them.
     */
    void applyAndSave(){
        applyValues();
        SettingsManager.getInstance().saveValues();
    }


    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.blue;
    }


    /**
     * The scrollable area must come first, because the main section is parented to it and the top
     * cover needs its scroll engine. The back and info buttons are created last.
     */
    @Override
    public void initialize() {
        createScrollableArea();
        createMainSection();
        createTopCover();
        createBackButton();
        createInfoButton();
    }


    private void createTopCover() {
        uiFactory.getTopCoverElement()
                .setSize(1, 0.13)
                .alignTop(0)
                .setAnimation(AnimationYio.up)
                .setTargetScrollEngine(scrollableAreaYio.getScrollEngineYio())
                .setTitle("settings");
    }


    private Reaction getInfoReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                applyAndSave();
                Scenes.help.create();
            }
        };
    }


    /**
     * The reverse of applyValues. Because onAppear calls it, the controls show the current stored
     * values every time the scene opens, even if they changed elsewhere.
     */
    public void loadValues(){
        SettingsManager settingsManager = SettingsManager.getInstance();

        chkSound.setChecked(settingsManager.soundEnabled);
        chkFullScreen.setChecked(settingsManager.fullScreenMode);
        chkThinBezels.setChecked(settingsManager.thinBezels);
        switchGraphics.setValueIndex(settingsManager.graphicsQuality);
        chkAutosave.setChecked(settingsManager.autosave);
        chkPauseInEconomicsMenu.setChecked(settingsManager.pauseInEconomicsMenu);
        chkHighQualityFont.setChecked(settingsManager.highQualityFont);
    }


    @Override
    protected void onAppear() {
        super.onAppear();
        loadValues();
    }


    private Reaction getChkHighQualityFontReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                onChkHighQualityClicked();
            }
        };
    }


    /**
     * Does nothing except on iOS. There it saves, reloads fonts, clears the menu, rebuilds the
     * initial scene and reopens settings on top. It then steps the menu and the UI background once
     * per detected refresh-rate frame, so a rate of 60 gives 60 move calls on each.
     */
    void onChkHighQualityClicked() {
        if (YioGdxGame.platformType != PlatformType.ios) return;

        applyAndSave();
        Fonts.init();
        menuControllerYio.clear();
        menuControllerYio.createInitialScene();
        Scenes.settings.create();

        // advance the menu and background by refreshRate frames
        int refreshRate = RefreshRateDetector.getInstance().refreshRate;
        for (int i = 0; i < refreshRate; i++) {
            menuControllerYio.move();
            yioGdxGame.uiBackgroundManager.move();
        }
    }


    /**
     * The back and info buttons are raised above the elements created before them, such as the
     * scroll area and top cover, so they stay on top.
     */
    @Override
    protected void onEndCreation() {
        super.onEndCreation();

        forceElementToTop(backButton);
        forceElementToTop(infoButton);
    }
}
