/*
 * Builds a skirmish from user-chosen parameters. prepare sets the mode and size directly from
 * loadingParameters, and createBasicStuff applies the faction count and the AI-only flag.
 * createAdvancedStuff generates the map from the seed and sets up the camera. random is seeded
 * inside generate, since prepare makes no draws.
 */
package yio.tro.meow.game.loading.loading_processes;

import java.util.Random;

import yio.tro.meow.game.general.GameMode;
import yio.tro.meow.game.general.generation.LevelGenerationFactory;
import yio.tro.meow.game.general.generation.LgCoreWorker;
import yio.tro.meow.game.loading.LoadingManager;

public class ProcessSkirmish extends AbstractLoadingProcess{

    private Random random;


    public ProcessSkirmish(LoadingManager loadingManager) {
        super(loadingManager);
    }


    private void generate() {
        // Recreated on every generate from the same seed, so repeated loads with one seed apply
        // the same core layout.
        random = new Random(loadingParameters.seed);

        new LevelGenerationFactory(getObjectsLayer()).generate(
                1,
                loadingParameters.seed
        );
        new LgCoreWorker(getObjectsLayer()).apply(random);
    }


    private void prepareCamera() {
        gameController.cameraController.setTargetZoomLevel(1.3f);
        // The camera flies up only when the caller asked for it through loadingParameters.
        if (loadingParameters.flyUp) {
            gameController.cameraController.flyUp(false);
        }
    }


    @Override
    public void createAdvancedStuff() {
        generate();
        prepareCamera();
    }


    @Override
    public void createBasicStuff() {
        getObjectsLayer().factionsManager.setAiOnly(loadingParameters.aiOnly);
        getObjectsLayer().factionsManager.setFactionsQuantity(loadingParameters.factionsQuantity);
    }


    @Override
    public void prepare() {
        initGameMode(GameMode.skirmish);
        initLevelSize(loadingParameters.levelSize);
    }
}
