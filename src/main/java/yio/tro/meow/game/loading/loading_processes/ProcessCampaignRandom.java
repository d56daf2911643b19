/*
 * Builds a campaign level whose randomness comes only from the level index, so an index loads the
 * same map each time. getSeed derives the seed, and prepare seeds random from it and picks the
 * size. createBasicStuff sets the factions, and createAdvancedStuff names the level, loads
 * progress, generates map and goals, creates the level's scripts and adds law modifiers. Where
 * ScriptsManager has a container for the index, its size and faction count replace the random
 * choices.
 */
package yio.tro.meow.game.loading.loading_processes;

import java.util.Random;

import yio.tro.meow.game.general.GameMode;
import yio.tro.meow.game.general.LevelSize;
import yio.tro.meow.game.general.generation.LevelGenerationFactory;
import yio.tro.meow.game.general.generation.LgCoreWorker;
import yio.tro.meow.game.general.scripts.AbstractScriptsContainer;
import yio.tro.meow.game.general.scripts.ScriptsManager;
import yio.tro.meow.game.loading.LoadingManager;
import yio.tro.meow.menu.LanguagesManager;

public class ProcessCampaignRandom extends AbstractLoadingProcess{

    Random random;


    public ProcessCampaignRandom(LoadingManager loadingManager) {
        super(loadingManager);
    }


    private void generate() {
        new LevelGenerationFactory(getObjectsLayer()).generate(
                1,
                getSeed()
        );
        new LgCoreWorker(getObjectsLayer()).apply(random);
        getObjectsLayer().goalsManager.generate(
                random,
                3 + random.nextInt(2)
        );
    }


    private LevelSize getLevelSize() {
        // A container returns its size without consuming random draws, so every later draw, and
        // the generated level, depends on whether one exists.
        AbstractScriptsContainer container = ScriptsManager.getContainer(loadingParameters.levelIndex);
        if (container != null) {
            return container.getLevelSize();
        }

        if (random.nextDouble() < 0.25) {
            LevelSize[] allowedSizes = {
                    LevelSize.square,
                    LevelSize.strip,
                    LevelSize.landscape
            };
            return allowedSizes[random.nextInt(allowedSizes.length)];
        }

        // Reached only after the 25% shape check fails, so average is about 0.75*0.33 ≈ 25%
        // overall and big about 50%.
        if (random.nextDouble() < 0.33) {
            return LevelSize.average;
        }

        return LevelSize.big;
    }


    private long getSeed() {
        // Linear in the index, so distinct indices give distinct seeds; for example, index 2 gives
        // 10783*2+703 = 22269.
        return 10783L * loadingParameters.levelIndex + 703L;
    }


    private void prepareCamera() {
        gameController.cameraController.setTargetZoomLevel(1.3f);
    }


    private void updatePmName() {
        String level = LanguagesManager.getInstance().getString("level");
        gameController.pmName = level + " " + loadingParameters.levelIndex;
    }


    @Override
    public void createAdvancedStuff() {
        updatePmName();
        getObjectsLayer().progressDataStorage.loadFrom(loadingParameters);
        generate();
        prepareCamera();
        getObjectsLayer().scriptsManager.create(loadingParameters.levelIndex);
        // Draws from random after goal generation, so moving this call changes which modifiers a
        // level gets.
        getObjectsLayer().lawsManager.generateModifiers(random);
    }


    @Override
    public void createBasicStuff() {
        if (loadingParameters.levelIndex == 12 || loadingParameters.levelIndex == 15) {
            getObjectsLayer().factionsManager.setAiOnly(true);
        }

        getObjectsLayer().factionsManager.setFactionsQuantity(getFactionsQuantity());
    }


    int getFactionsQuantity() {
        AbstractScriptsContainer container = ScriptsManager.getContainer(loadingParameters.levelIndex);
        if (container != null) {
            return container.getFactionsQuantity();
        }

        // One to three factions when no container defines the count.
        return 1 + random.nextInt(3);
    }


    @Override
    public void prepare() {
        random = new Random(getSeed());
        initGameMode(GameMode.campaign);
        initLevelSize(getLevelSize());
    }
}
