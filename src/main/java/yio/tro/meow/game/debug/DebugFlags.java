/*
 * Global debug switches kept as public static booleans, with no methods or instances; code
 * anywhere in the program reads or assigns them directly by class name, and the values last for
 * the whole process.
 */
package yio.tro.meow.game.debug;

/**
 * Every field here is static and non-final, so a change made through one reference is seen by all
 * readers; none is volatile, so the language gives no cross-thread visibility guarantee for a
 * write made on another thread.
 */
public class DebugFlags {

    /**
     * Each flag starts as false, so any behaviour gated on one stays off until some code sets it.
     */
    public static boolean fastForwardByDefault = false;
    public static boolean convexDisabled = false;
    public static boolean showMountainsInDebugMode = false;
    public static boolean testingModeEnabled = false;
    public static boolean showRoadsInDebugMode = false;
    public static boolean showTimeNotifications = false;
    public static boolean showLod = false;
    public static boolean showDomain = false;
    public static boolean consecutiveCampaign = false;
    public static boolean forceDollar = false;
    public static boolean unlockLevels = false;
    public static boolean showBmGraph = false;
    public static boolean showAutoPathData = false;
    public static boolean forceOgg = false;
    public static boolean allowCloserLook = false;
    public static boolean showAiProblemBlock = false;
    public static boolean renderDebugStuff = false;
    public static boolean superUserEnabled = false;
    public static boolean showLoadingStep = false;
    public static boolean disableCityGround = false;
    public static boolean showWastelands = false;
    public static boolean showIdeas = false;
    public static boolean renderTreesDirectly = false;
    public static boolean detectAiStutters = false;
    public static boolean showBackgroundGradients = false;
    public static boolean uiParticlesDisabled = false;
    public static boolean forceHumanOnLoad = false;
    public static boolean disableLaws = false;
    public static boolean showCacheBlocks = false;
    public static boolean ultraSpeed = false;
    public static boolean showAiIdeaMatrix = false;
    public static boolean showSeed = false;
    public static boolean showAllTransfers = false;
    public static boolean showRiversInDebugMode = false;
    public static boolean showEntryNodes = false;
    public static boolean neverLose = false;
    public static boolean showNatureData = false;
    public static boolean showSandInDebugMode = false;
    public static boolean slowMo = false;
    public static boolean debugVoting = false;
    public static boolean showFps = false;

}
