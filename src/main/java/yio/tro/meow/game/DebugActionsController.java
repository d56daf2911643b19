/*
 * Debug and test actions that change the running match, open UI scenes or print internal state to
 * the console. Every action reaches the game through GameController. The other references are
 * copied from it by updateReferences, so that method has to run before any action that uses
 * yioGdxGame, menuControllerYio or objectsLayer. The keyboard-based actions do not change anything
 * straight away. They install a callback, and the change happens only when the keyboard scene
 * delivers input.
 */
package yio.tro.meow.game;

import com.badlogic.gdx.Gdx;

import java.util.Random;

import yio.tro.meow.SoundManager;
import yio.tro.meow.Yio;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.export.ExportManager;
import yio.tro.meow.game.export.ExportParameters;
import yio.tro.meow.game.general.Difficulty;
import yio.tro.meow.game.general.GameController;
import yio.tro.meow.game.general.LevelSize;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.SpeedManager;
import yio.tro.meow.game.general.ai.AiFactionWorker;
import yio.tro.meow.game.general.ai.AiSelfBlockDetector;
import yio.tro.meow.game.general.campaign.CampaignManager;
import yio.tro.meow.game.general.city.BType;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.game.general.city.CityData;
import yio.tro.meow.game.general.city.DemandManager;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.game.general.city.MoneySymbol;
import yio.tro.meow.game.general.city.StrikeComponent;
import yio.tro.meow.game.general.generation.LgSandWorkerV1;
import yio.tro.meow.game.general.laws.Law;
import yio.tro.meow.game.general.laws.LawType;
import yio.tro.meow.game.general.tutorial.FeatureType;
import yio.tro.meow.game.loading.LoadingParameters;
import yio.tro.meow.game.loading.LoadingType;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.background.UiParticlesManager;
import yio.tro.meow.menu.elements.gameplay.MessageType;
import yio.tro.meow.menu.elements.keyboard.AbstractKbReaction;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.ColorYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;

public class DebugActionsController {

    /**
     * Copied from gameController by updateReferences and null until then, like menuControllerYio
     * and objectsLayer below.
     */
    private YioGdxGame yioGdxGame;
    /**
     * This is the only reference the constructor sets, and the other three fields are read from
     * it.
     */
    GameController gameController;
    private MenuControllerYio menuControllerYio;
    private ObjectsLayer objectsLayer;


    public DebugActionsController(GameController gameController) {
        this.gameController = gameController;
    }


    /**
     * Builds a bare Law of type acceleration and hands it to lawsManager.pass with no other fields
     * set.
     */
    private void doAddModifierLaw() {
        Law law = new Law();
        law.type = LawType.acceleration;
        objectsLayer.lawsManager.pass(law);
    }


    private void doApplyAutosave() {
        gameController.applyAutosaveIfPossible();
    }


    private void doCreateAppIconBackgroundScene() {
        Scenes.appIconBackground.create();
    }


    /**
     * Cycles the particle manager's debug index through ColorYio values and wraps back to 0 after
     * the last one. With three colors, for example, the index runs 0, 1, 2, 0, and the chosen
     * color is shown and printed.
     */
    private void doDebugBackgroundUiColors() {
        System.out.println();
        System.out.println("DebugActionsController.doDebugBackgroundUiColors");
        System.out.println("yioGdxGame.uiBackgroundManager.currentValue = " + yioGdxGame.uiBackgroundManager.currentValue);
        UiParticlesManager particlesManager = yioGdxGame.uiBackgroundManager.particlesManager;
        particlesManager.debugIndex++;
        if (particlesManager.debugIndex >= ColorYio.values().length) {
            particlesManager.debugIndex = 0;
        }
        Scenes.notification.show("" + ColorYio.values()[particlesManager.debugIndex]);
        System.out.println("ColorYio.values()[particlesManager.debugIndex] = " + ColorYio.values()[particlesManager.debugIndex]);
    }


    private void doDebugCacheQuality() {
        Scenes.debugCacheQuality.create();
    }


    /**
     * Exports the current layer and camera into a level code string. The code is logged together
     * with its length and then placed on the system clipboard through libGDX.
     */
    private void doExportLevelCode() {
        ExportParameters exportParameters = new ExportParameters();
        exportParameters.setObjectsLayer(gameController.objectsLayer);
        exportParameters.setCameraController(gameController.cameraController);
        ExportManager exportManager = new ExportManager();
        String levelCode = exportManager.apply(exportParameters);

        System.out.println();
        System.out.println("DebugActionsController.doExportLevelCode");
        System.out.println("levelCode = " + levelCode);
        System.out.println("levelCode.length() = " + levelCode.length());

        Gdx.app.getClipboard().setContents(levelCode);
        Scenes.notification.show("Level code copied to clipboard");
    }


    /**
     * Only buildings that can store minerals are filled. The loop adds one timber per pass while
     * the quantity is below capacity minus two. With capacity 10 and a quantity that grows by one
     * per add, it stops at 8.
     */
    private void doFillStorages() {
        for (Building building : objectsLayer.buildingsManager.buildings) {
            if (!building.canStoreMinerals()) continue;
            int capacity = building.inventoryComponent.capacity;
            while (building.inventoryComponent.getQuantity() < capacity - 2) {
                building.inventoryComponent.add(MineralType.timber);
            }
        }
        Scenes.notification.show("Storages filled");
    }


    private void doForceMatchEnd() {
        // This uses the same minutes * 60 scale as doSetGameTime, so 99999 minutes becomes
        // 5,999,940.
        objectsLayer.timeSinceMatchStarted = 99999 * 60;
        Scenes.notification.show("Time changed");
    }


    /**
     * Every city whose faction is not 0 loses 9,999,999 money. Faction 0 is left untouched.
     */
    private void doForceWin() {
        for (CityData city : objectsLayer.factionsManager.mapCityData.values()) {
            if (city.faction == 0) continue;
            city.subtractMoney(9999999);
        }
        Scenes.notification.show("All opponents lost 10m");
    }


    /**
     * Sand is generated around the center of the camera frame. For a frame at x=100 with width
     * 400, point.x is 300.
     */
    private void doGenerateBeach() {
        PointYio point = new PointYio();
        RectangleYio frame = gameController.cameraController.frame;
        point.x = frame.x + frame.width / 2;
        point.y = frame.y + frame.height / 2;
        LgSandWorkerV1 sandWorker = new LgSandWorkerV1(objectsLayer);
        sandWorker.generate(point, YioGdxGame.random);
        // This runs only after generate has returned, so the cache update sees the finished sand.
        objectsLayer.cacheManager.applyUpdate();
    }


    private void doGenerateNewspaper() {
        objectsLayer.newsManager.generateNewEdition();
        Scenes.notification.show("Newspaper generated manually");
    }


    private void doGiveMoney() {
        objectsLayer.factionsManager.getHumanCityData().increaseMoney(100000);
    }


    private void doIncreaseReachDistance() {
        // Sets the reach distance to ten times the level's bound height, the same value
        // doTestAiIdeasGraph sets.
        objectsLayer.reachManager.reachDistance = objectsLayer.gameController.sizeManager.boundHeight * 10;
    }


    private void doIncreaseReputation() {
        objectsLayer.factionsManager.getHumanCityData().reputation = 99;
    }


    private void doLaunchCertainCampaignLevel() {
        // Launches campaign level index 12 through the CampaignManager singleton.
        CampaignManager.getInstance().launchCampaignLevel(yioGdxGame, 12);
    }


    /**
     * This simply runs doForceWin.
     */
    private void doLaunchMiniGame() {
        doForceWin();
    }


    /**
     * Starts an AI-only skirmish on a big map with three factions, easy difficulty and object
     * density 0.75. The seed comes from the shared game Random and is printed, so the same value
     * can be set again.
     */
    private void doLaunchSkirmish() {
        LoadingParameters loadingParameters = new LoadingParameters();
        long seed = Math.abs(getRandom().nextInt());
        System.out.println("DebugActionsController.doLaunchSkirmish: " + seed);
        loadingParameters.setSeed(seed);
        loadingParameters.setLevelSize(LevelSize.big);
        loadingParameters.setFactionsQuantity(3);
        loadingParameters.setDifficulty(Difficulty.easy);
        loadingParameters.setAiOnly(true);
        loadingParameters.setFlyUp(true);
        loadingParameters.setObjectDensity(0.75d);
        yioGdxGame.loadingManager.createLoadingScene(LoadingType.skirmish, loadingParameters);
    }


    private void doPerformSelfBlockCheck() {
        // Takes the AI worker stored under key 0 in mapWorkers, checks it for self-blocking and
        // shows the resulting ratio.
        AiFactionWorker aiFactionWorker = objectsLayer.aiManager.mapWorkers.get(0);
        AiSelfBlockDetector selfBlockDetector = new AiSelfBlockDetector(aiFactionWorker);
        selfBlockDetector.performCheck();
        Scenes.notification.show("Self block: " + selfBlockDetector.getRatio());
    }


    private void doRandomizeGoals() {
        objectsLayer.goalsManager.randomize();
    }


    private void doResetAnnoyance() {
        objectsLayer.factionsManager.getHumanCityData().annoyance = 0;
    }


    private void doResetCompanyPrices() {
        objectsLayer.companiesManager.doResetPrices();
    }


    private void doSetGameTime() {
        Scenes.keyboard.create();
        Scenes.keyboard.setReaction(new AbstractKbReaction() {
            @Override
            public void onInputFromKeyboardReceived(String input) {
                // Empty or non-numeric input is ignored.
                // minutes * 60 is int arithmetic, so values above 35,791,394 wrap around.
                int minutes;
                try {
                    minutes = Integer.valueOf(input);
                } catch (NumberFormatException e) {
                    return;
                }
                // The parsed minutes are stored in the minutes * 60 scale, so an input of 5
                // becomes 300.
                objectsLayer.timeSinceMatchStarted = minutes * 60;
                Scenes.notification.show("Time changed");
            }
        });
    }


    private void doSetMoney() {
        Scenes.keyboard.create();
        Scenes.keyboard.setReaction(new AbstractKbReaction() {
            @Override
            public void onInputFromKeyboardReceived(String input) {
                // Non-numeric input is ignored, and the money is left unchanged.
                int money;
                try {
                    money = Integer.valueOf(input);
                } catch (NumberFormatException e) {
                    return;
                }
                // Any parsed integer replaces the human city's money outright, so a negative input
                // such as -50 is accepted too.
                objectsLayer.factionsManager.getHumanCityData().money = money;
                Scenes.notification.show("Money changed");
            }
        });
    }


    private void doShowAiProblemsInConsole() {
        for (AiFactionWorker worker : objectsLayer.aiManager.mapWorkers.values()) {
            // Only workers that are active and belong to faction 0 print their problems.
            if (!worker.active || worker.faction != 0) continue;
            worker.problemsWorker.showInConsole();
        }
    }


    private void doShowCameraPositionInConsole() {
        System.out.println("DebugActionsController.doShowCameraPositionInConsole: " + gameController.cameraController);
    }


    private void doShowCompaniesInConsole() {
        objectsLayer.companiesManager.showInConsole();
    }


    private void doShowDemandInConsole() {
        // The demand is randomized with argument 1 before printing, so the console shows the new
        // values and not the demand that was in place before.
        objectsLayer.demandManager.randomize(1);
        objectsLayer.demandManager.showInConsole();
    }


    /**
     * Opens the keyboard with a hint and echoes whatever is entered in square brackets, so an
     * empty input shows as [].
     */
    private void doShowKeyboard() {
        Scenes.keyboard.create();
        Scenes.keyboard.setHint("Write something");
        Scenes.keyboard.setReaction(new AbstractKbReaction() {
            @Override
            public void onInputFromKeyboardReceived(String input) {
                Scenes.notification.show("[" + input + "]");
            }
        });
    }


    private void doShowMessage() {
        Scenes.messageDialog.create();
        Scenes.messageDialog.updateText("about_community");
    }


    private void doShowPassedLaws() {
        objectsLayer.lawsManager.showInConsole();
    }


    private void doShowVisibleInterfaceElements() {
        menuControllerYio.showVisibleElementsInConsole();
    }


    /**
     * Sets the current speed to 40 through the speed manager's setter. doSwitchCurrentSpeed, by
     * contrast, writes the field directly.
     */
    private void doSpeedUp() {
        gameController.speedManager.setCurrentSpeed(40);
    }


    private void doSwitchCurrentSpeed() {
        // Cycles currentSpeed through 0, 1 and 2. A value of 2 steps to 3, which is above 2 and
        // resets to 0.
        SpeedManager speedManager = objectsLayer.gameController.speedManager;
        speedManager.currentSpeed++;
        if (speedManager.currentSpeed > 2) speedManager.currentSpeed = 0;
    }


    private void doSwitchSoundDebugIndex() {
        // Advances the static sound debug index and wraps it to 0 at the length of debugArray.
        SoundManager.debugIndex++;
        if (SoundManager.debugIndex >= SoundManager.debugArray.length) {
            SoundManager.debugIndex = 0;
        }
        Scenes.notification.show("Sound index: " + SoundManager.debugIndex);
    }


    /**
     * Raises reach distance first, then runs the paving rounds. A network of fewer than 40 road
     * nodes gets 43 rounds, and a larger one gets a single round. In each round every AI worker
     * paves one random way.
     */
    private void doTestAiIdeasGraph() {
        objectsLayer.reachManager.reachDistance = objectsLayer.gameController.sizeManager.boundHeight * 10;
        int n = 1;
        if (objectsLayer.roadsManager.nodes.size() < 40) {
            n = 43;
        }

        for (int i = 0; i < n; i++) {
            for (AiFactionWorker aiFactionWorker : objectsLayer.aiManager.mapWorkers.values()) {
                aiFactionWorker.roadsWorker.paveRandomWay();
            }
        }
    }


    private void doTestChat() {
        // Picks a random message type and a word count from 1 to 7. nextInt(7) gives 0 to 6, and
        // one is added.
        MessageType messageType = MessageType.values()[YioGdxGame.random.nextInt(MessageType.values().length)];
        int n = YioGdxGame.random.nextInt(7) + 1;
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < n; i++) {
            stringBuilder.append("word ");
        }
        String string = stringBuilder.toString();
        // Drops the trailing space left by the last "word ". Three words give "word word word".
        string = string.substring(0, string.length() - 1);
        Scenes.simulationOverlay.chatElement.say(messageType, string);
    }


    /**
     * Draws 10,000,000 random weights and counts which mineral each one maps to. Each count
     * divided by 100,000 is that mineral's share in percent, so 2,500,000 hits print as 25.0. The
     * share is printed next to the rounded demand value.
     */
    private void doTestDemandInfluenceOverContracts() {
        DemandManager demandManager = objectsLayer.demandManager;
        demandManager.showInConsole();

        int[] quantities = new int[MineralType.values().length];
        for (int i = 0; i < 10*1000*1000; i++) {
            MineralType mineralType = demandManager.getMineralTypeByWeight(getRandom().nextFloat());
            quantities[mineralType.ordinal()]++;
        }

        System.out.println();
        System.out.println("DebugActionsController.doTestDemandInfluenceOverContracts");
        for (int i = 0; i < MineralType.values().length; i++) {
            MineralType mineralType = MineralType.values()[i];
            float expected = (float) Yio.roundUp(demandManager.getDemand(mineralType));
            float actual = quantities[i] / 100000f;
            actual = (float) Yio.roundUp(actual);
            System.out.println(mineralType + ": " + actual + ", " + expected);
        }
    }


    private void doTestMoneySymbol() {
        Scenes.notification.show(MoneySymbol.getInstance().value);
    }


    private void doTestParticles() {
        for (Building building : objectsLayer.buildingsManager.buildings) {
            // Spawns a celebration effect with the arguments 25 and 1 on every building, whatever
            // its type.
            objectsLayer.particlesManager.spawnBuildingCelebration(building, 25, 1);
        }
    }


    private void doTestSimplification() {
        // Disables the laws feature in the simplification manager. The notification shows the enum
        // name capitalized, followed by "disabled".
        FeatureType featureType = FeatureType.laws;
        objectsLayer.simplificationManager.disable(featureType);
        String string = Yio.getCapitalizedString("" + featureType);
        Scenes.notification.show(string + " disabled");
    }


    /**
     * Toggles each factory: a factory on strike is stopped, and any other factory is put on
     * strike. Buildings that are not factories are skipped.
     */
    private void doTestStrikeIndicators() {
        for (Building building : objectsLayer.buildingsManager.buildings) {
            if (building.isNot(BType.factory)) continue;
            StrikeComponent strikeComponent = building.strikeComponent;
            if (strikeComponent.isOnStrike()) {
                strikeComponent.stop();
            } else {
                strikeComponent.start();
            }
        }
    }


    /**
     * Every random draw in this class goes through the game-wide YioGdxGame.random instance.
     */
    private Random getRandom() {
        return YioGdxGame.random;
    }


    /**
     * This is the public entry point. It changes the wool demand by 0.1 and needs objectsLayer, so
     * updateReferences must have run first.
     */
    public void debugActions() {
        objectsLayer.demandManager.changeDemand(MineralType.wool, 0.1f);
    }


    /**
     * Refreshes the cached references from gameController. It should be called again whenever the
     * game controller's objects layer or game instance changes. objectsLayer can come back null
     * here.
     */
    public void updateReferences() {
        yioGdxGame = gameController.yioGdxGame;
        menuControllerYio = yioGdxGame.menuControllerYio;
        objectsLayer = gameController.objectsLayer;
        if (objectsLayer == null) return;
    }
}
