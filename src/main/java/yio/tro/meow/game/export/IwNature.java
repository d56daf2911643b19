/*
 * Restores a level's generated nature from the "nature" section. It copies the object density from
 * the restart manager's loading parameters. It then reads a space-separated count, seed and preset
 * name, stores the preset in the loading parameters and reruns level generation with the count and
 * seed.
 */
package yio.tro.meow.game.export;

import yio.tro.meow.game.general.GameController;
import yio.tro.meow.game.general.generation.LevelGenerationFactory;
import yio.tro.meow.game.general.generation.LgPresetType;

public class IwNature extends AbstractImportWorker{

    public IwNature(GameController gameController) {
        super(gameController);
    }


    @Override
    protected void apply() {
        // Density is copied even when the preset is null and the method returns early below.
        getObjectsLayer().getLoadingParameters().objectDensity = getObjectsLayer().gameController.restartManager.loadingParameters.objectDensity;

        String[] split = source.split(" ");
        // A level that was never generated (a new editor level) writes a null preset: it has no
        // nature to build.
        if (split[2].equals("null")) return;
        int n = Integer.valueOf(split[0]);
        long seed = Long.valueOf(split[1]);
        getObjectsLayer().getLoadingParameters().presetType = LgPresetType.valueOf(split[2]);
        new LevelGenerationFactory(getObjectsLayer()).generate(n, seed);
    }


    @Override
    protected String getDefaultSectionName() {
        return "nature";
    }
}
