/*
 * Keeps one shared instance of every menu scene in public static fields, so any code can reach a
 * scene as Scenes.name, as the editor scenes do with Scenes.launchBuffer or Scenes.mainMenu. The
 * fields stay null until createAllScenes runs. That method builds each scene with its no-argument
 * constructor and stores it, replacing whatever the field held before. Code that reads a field,
 * such as a reaction built with getOpenSceneReaction(Scenes.chooseGameMode), gets the instance
 * held at the moment of reading, so such reads only yield a scene after createAllScenes has run.
 */
package yio.tro.meow.menu.scenes;

import yio.tro.meow.menu.scenes.editor.SceneEditorLobby;
import yio.tro.meow.menu.scenes.editor.SceneEditorOverlay;
import yio.tro.meow.menu.scenes.editor.SceneEditorPauseMenu;
import yio.tro.meow.menu.scenes.editor.SceneEditorSetup;
import yio.tro.meow.menu.scenes.editor.SceneLaunchBuffer;
import yio.tro.meow.menu.scenes.editor.SceneSetupNewEditorLevel;
import yio.tro.meow.menu.scenes.gameplay.SceneCheatsMenu;
import yio.tro.meow.menu.scenes.gameplay.SceneChooseFaction;
import yio.tro.meow.menu.scenes.gameplay.SceneChooseLaw;
import yio.tro.meow.menu.scenes.gameplay.SceneChooseMineralType;
import yio.tro.meow.menu.scenes.gameplay.SceneChooseTouchMode;
import yio.tro.meow.menu.scenes.gameplay.SceneConfirmNewspaperService;
import yio.tro.meow.menu.scenes.gameplay.SceneConstructionMenu;
import yio.tro.meow.menu.scenes.gameplay.SceneDebugCacheQuality;
import yio.tro.meow.menu.scenes.gameplay.SceneDebugMasking;
import yio.tro.meow.menu.scenes.gameplay.SceneDebugPanel;
import yio.tro.meow.menu.scenes.gameplay.SceneEconomicsMenu;
import yio.tro.meow.menu.scenes.gameplay.SceneExtractorUI;
import yio.tro.meow.menu.scenes.gameplay.SceneFactoryUI;
import yio.tro.meow.menu.scenes.gameplay.SceneGoals;
import yio.tro.meow.menu.scenes.gameplay.SceneMechanicsOverlay;
import yio.tro.meow.menu.scenes.gameplay.SceneMessageDialog;
import yio.tro.meow.menu.scenes.gameplay.SceneMiniGame;
import yio.tro.meow.menu.scenes.gameplay.SceneNewspaper;
import yio.tro.meow.menu.scenes.gameplay.SceneSimulationOverlay;
import yio.tro.meow.menu.scenes.gameplay.SceneSimulationResults;
import yio.tro.meow.menu.scenes.gameplay.SceneSimulationStatistics;
import yio.tro.meow.menu.scenes.gameplay.SceneSpecialtyChoice;
import yio.tro.meow.menu.scenes.gameplay.SceneSpyReport;
import yio.tro.meow.menu.scenes.gameplay.SceneStockReport;
import yio.tro.meow.menu.scenes.gameplay.SceneStorageUI;
import yio.tro.meow.menu.scenes.gameplay.SceneTmBuildRoadsOverlay;
import yio.tro.meow.menu.scenes.gameplay.SceneTmLogistics;
import yio.tro.meow.menu.scenes.gameplay.SceneTmPlaceBuildingsOverlay;
import yio.tro.meow.menu.scenes.info.SceneAboutGame;
import yio.tro.meow.menu.scenes.info.SceneAboutImportProgress;
import yio.tro.meow.menu.scenes.info.SceneAboutProVersion;
import yio.tro.meow.menu.scenes.info.SceneArticle;
import yio.tro.meow.menu.scenes.info.SceneHelp;
import yio.tro.meow.menu.scenes.info.SceneLaws;
import yio.tro.meow.menu.scenes.info.SceneSpecialThanks;
import yio.tro.meow.menu.scenes.options.SceneLanguages;
import yio.tro.meow.menu.scenes.options.SceneSettings;
import yio.tro.meow.menu.scenes.saves.SceneConfirmSlotDeletion;
import yio.tro.meow.menu.scenes.saves.SceneLoadFromSlot;
import yio.tro.meow.menu.scenes.saves.SceneSaveToSlot;
import yio.tro.meow.menu.scenes.saves.SceneSlotContextMenu;

/**
 * Acts only as a holder: every member is static, and the fields are public and not final, so any
 * code may also reassign them.
 */
public class Scenes {

    /**
     * Each field below holds the single instance created for its scene type; the order of these
     * declarations is not the creation order, which createAllScenes sets on its own.
     */
    public static SceneAboutGame aboutGame;
    /**
     * Target of SceneEditorLobby's close reaction, so closing the editor slot list leads here.
     */
    public static SceneChooseGameMode chooseGameMode;
    public static SceneSimulationOverlay simulationOverlay;
    public static SceneDefaultPauseMenu defaultPauseMenu;
    public static SceneAboutImportProgress aboutImportProgress;
    public static SceneNotification notification;
    public static SceneSettings settings;
    public static SceneSpecialThanks specialThanks;
    public static SceneLanguages languages;
    public static SceneTestScreen testScreen;
    public static SceneDebugTests debugTests;
    public static SceneTestResults testResults;
    public static SceneSecretScreen secretScreen;
    public static SceneSetupSkirmish setupSkirmish;
    public static SceneKeyboard keyboard;
    /**
     * Opened by the main_menu entry of SceneEditorPauseMenu.
     */
    public static SceneMainMenu mainMenu;
    public static SceneDebugPanel debugPanel;
    public static SceneMechanicsOverlay mechanicsOverlay;
    public static SceneExceptionReport exceptionReport;
    public static SceneConfirmRestart confirmRestart;
    public static SceneToast toast;
    public static SceneResearchFactorBehavior researchFactorBehavior;
    public static SceneSetupPlotParameters setupPlotParameters;
    public static SceneSpawnPlotsByMovementType spawnPlotsByMovementType;
    public static SceneSpawnPlotsBySpeed spawnPlotsBySpeed;
    public static SceneSimulationResults simulationResults;
    public static SceneAboutProVersion aboutProVersion;
    public static SceneSlotContextMenu slotContextMenu;
    public static SceneConfirmSlotDeletion confirmSlotDeletion;
    public static SceneSaveToSlot saveToSlot;
    public static SceneLoadFromSlot loadFromSlot;
    public static SceneEditorLobby editorLobby;
    /**
     * Opened by SceneEditorLobby.onItemClicked when the "create" entry is tapped.
     */
    public static SceneSetupNewEditorLevel setupNewEditorLevel;
    public static SceneEditorPauseMenu editorPauseMenu;
    public static SceneEditorOverlay editorOverlay;
    /**
     * SceneEditorLobby.performImportFromClipboard sets a level code on this instance before
     * calling create on it, so the buffer launches whatever code was set last.
     */
    public static SceneLaunchBuffer launchBuffer;
    public static SceneMessageDialog messageDialog;
    public static SceneTutorialPauseMenu tutorialPauseMenu;
    public static SceneArticle article;
    public static SceneAttraction attraction;
    public static SceneLoading loading;
    /**
     * Opened from the setup button of SceneEditorOverlay.
     */
    public static SceneEditorSetup editorSetup;
    public static SceneSkirmishPauseMenu skirmishPauseMenu;
    public static ScenePrivacyPolicy privacyPolicy;
    public static SceneChooseTouchMode chooseTouchMode;
    public static SceneCommunity community;
    public static SceneCalendar calendar;
    public static SceneCampaign campaign;
    public static SceneSyncProgress syncProgress;
    public static SceneConstructionMenu constructionMenu;
    /**
     * Named tmAddRoadsOverlay although its type is SceneTmBuildRoadsOverlay; callers must use this
     * field name.
     */
    public static SceneTmBuildRoadsOverlay tmAddRoadsOverlay;
    public static SceneTmPlaceBuildingsOverlay tmPlaceBuildingsOverlay;
    public static SceneStorageUI storageUI;
    public static SceneExtractorUI extractorUI;
    public static SceneSpecialtyChoice specialtyChoice;
    public static SceneFactoryUI factoryUI;
    public static SceneEconomicsMenu economicsMenu;
    public static SceneCheatsMenu cheatsMenu;
    public static SceneSurprise surprise;
    public static SceneAppIconBackground appIconBackground;
    public static SceneStockReport stockReport;
    public static SceneDebugCacheQuality debugCacheQuality;
    public static SceneLaws laws;
    public static SceneChooseLaw chooseLaw;
    public static SceneNewspaper newspaper;
    public static SceneConfirmNewspaperService confirmNewspaperService;
    public static SceneChooseMineralType chooseMineralType;
    public static SceneChooseFaction chooseFaction;
    public static SceneSpyReport spyReport;
    public static SceneTmLogistics tmLogistics;
    public static SceneHelp help;
    public static SceneSimulationStatistics simulationStatistics;
    public static SceneGoals goals;
    public static SceneMiniGame miniGame;
    public static SceneDebugMasking debugMasking;
    public static SceneConfirmResetCampaignProgress confirmResetCampaignProgress;


    /**
     * Builds a fresh instance for every field declared above and assigns it, mainMenu first and
     * confirmResetCampaignProgress last. Calling it again replaces all instances, while code still
     * holding an old instance keeps that one. Constructors run here, so work done in a scene's
     * constructor happens at this point rather than when the scene is shown.
     */
    public static void createAllScenes() {
        mainMenu = new SceneMainMenu();
        aboutGame = new SceneAboutGame();
        chooseGameMode = new SceneChooseGameMode();
        simulationOverlay = new SceneSimulationOverlay();
        defaultPauseMenu = new SceneDefaultPauseMenu();
        notification = new SceneNotification();
        settings = new SceneSettings();
        specialThanks = new SceneSpecialThanks();
        languages = new SceneLanguages();
        testScreen = new SceneTestScreen();
        debugTests = new SceneDebugTests();
        testResults = new SceneTestResults();
        secretScreen = new SceneSecretScreen();
        setupSkirmish = new SceneSetupSkirmish();
        keyboard = new SceneKeyboard();
        debugPanel = new SceneDebugPanel();
        mechanicsOverlay = new SceneMechanicsOverlay();
        exceptionReport = new SceneExceptionReport();
        confirmRestart = new SceneConfirmRestart();
        toast = new SceneToast();
        researchFactorBehavior = new SceneResearchFactorBehavior();
        setupPlotParameters = new SceneSetupPlotParameters();
        spawnPlotsByMovementType = new SceneSpawnPlotsByMovementType();
        spawnPlotsBySpeed = new SceneSpawnPlotsBySpeed();
        simulationResults = new SceneSimulationResults();
        aboutProVersion = new SceneAboutProVersion();
        slotContextMenu = new SceneSlotContextMenu();
        confirmSlotDeletion = new SceneConfirmSlotDeletion();
        saveToSlot = new SceneSaveToSlot();
        loadFromSlot = new SceneLoadFromSlot();
        editorLobby = new SceneEditorLobby();
        setupNewEditorLevel = new SceneSetupNewEditorLevel();
        editorPauseMenu = new SceneEditorPauseMenu();
        editorOverlay = new SceneEditorOverlay();
        // aboutImportProgress is built here, later than its place among the field declarations;
        // creation follows this list, not the field list.
        aboutImportProgress = new SceneAboutImportProgress();
        // SceneLaunchBuffer's constructor creates its FactorYio here, so the timer used by its
        // move and onAppear exists from this point on.
        launchBuffer = new SceneLaunchBuffer();
        messageDialog = new SceneMessageDialog();
        tutorialPauseMenu = new SceneTutorialPauseMenu();
        article = new SceneArticle();
        attraction = new SceneAttraction();
        loading = new SceneLoading();
        editorSetup = new SceneEditorSetup();
        skirmishPauseMenu = new SceneSkirmishPauseMenu();
        privacyPolicy = new ScenePrivacyPolicy();
        chooseTouchMode = new SceneChooseTouchMode();
        community = new SceneCommunity();
        calendar = new SceneCalendar();
        campaign = new SceneCampaign();
        syncProgress = new SceneSyncProgress();
        constructionMenu = new SceneConstructionMenu();
        tmAddRoadsOverlay = new SceneTmBuildRoadsOverlay();
        tmPlaceBuildingsOverlay = new SceneTmPlaceBuildingsOverlay();
        storageUI = new SceneStorageUI();
        extractorUI = new SceneExtractorUI();
        specialtyChoice = new SceneSpecialtyChoice();
        factoryUI = new SceneFactoryUI();
        economicsMenu = new SceneEconomicsMenu();
        cheatsMenu = new SceneCheatsMenu();
        surprise = new SceneSurprise();
        appIconBackground = new SceneAppIconBackground();
        stockReport = new SceneStockReport();
        debugCacheQuality = new SceneDebugCacheQuality();
        chooseLaw = new SceneChooseLaw();
        newspaper = new SceneNewspaper();
        confirmNewspaperService = new SceneConfirmNewspaperService();
        chooseMineralType = new SceneChooseMineralType();
        chooseFaction = new SceneChooseFaction();
        spyReport = new SceneSpyReport();
        tmLogistics = new SceneTmLogistics();
        help = new SceneHelp();
        laws = new SceneLaws();
        simulationStatistics = new SceneSimulationStatistics();
        goals = new SceneGoals();
        miniGame = new SceneMiniGame();
        debugMasking = new SceneDebugMasking();
        confirmResetCampaignProgress = new SceneConfirmResetCampaignProgress();
    }

}
