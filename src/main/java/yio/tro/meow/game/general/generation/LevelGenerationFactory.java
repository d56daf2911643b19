package yio.tro.meow.game.general.generation;

import java.util.ArrayList;
import java.util.Random;

import yio.tro.meow.game.general.GenerationData;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.nature.Tree;

/**
 * Generates the nature of a level. The version (the first token of the "nature" section) picks
 * the set of Lg*Worker generators; the preset comes from LgPresetWorkerV1 and the size from the
 * level bounds that each worker reads. One seed drives all of them, so a saved
 * "version seed preset" rebuilds the same terrain.
 */
public class LevelGenerationFactory {

    public static final int CURRENT_VERSION = 1;

    ObjectsLayer objectsLayer;


    public LevelGenerationFactory(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
    }


    public void generate(int version, long seed) {
        GenerationData generationData = objectsLayer.generationData;
        generationData.version = version;
        generationData.seed = seed;

        Random random = new Random(seed);
        switch (version) {
            default:
            case 1:
                generateV1(random);
                break;
        }

        // Splits the free land into areas and cuts corridors between them. LgCoreWorker places
        // cores in these areas afterwards.
        objectsLayer.naturalObstaclesManager.removeLonelyCells();
        objectsLayer.tornadoWorker.apply();
        // Spreads forest, rock and water around them, so extractors there become sawmills,
        // quarries and fisherman huts.
        objectsLayer.naturalResourcesManager.update();
    }


    /**
     * Order matters: the preset is read by every later worker, rivers mark water before mountains
     * avoid it, sand spreads from the river balls, and trees keep clear of water, rock and hills.
     */
    private void generateV1(Random random) {
        new LgPresetWorkerV1(objectsLayer).apply(random);
        new LgRiversWorkerV1(objectsLayer).apply(random);
        new LgMountainsWorkerV1(objectsLayer).apply(random);
        new LgSandWorkerV1(objectsLayer).apply(random);

        LgTreesWorkerV1 treesWorker = new LgTreesWorkerV1(objectsLayer);
        treesWorker.apply(random);
        removeTreesNearObstacles(treesWorker);
        treesWorker.removeTreesNearHills();
        treesWorker.updateObstacleMap();
    }


    /**
     * Like LgTreesWorkerV1.removeTreesNearObstacles, but through the trees manager, so the removed
     * trees leave its position map as well.
     */
    private void removeTreesNearObstacles(LgTreesWorkerV1 treesWorker) {
        ArrayList<Tree> trees = objectsLayer.treesManager.trees;
        for (int i = trees.size() - 1; i >= 0; i--) {
            Tree tree = trees.get(i);
            if (!treesWorker.isTreeTooCloseToObstacles(tree)) continue;
            objectsLayer.treesManager.removeTree(tree);
        }
    }
}
