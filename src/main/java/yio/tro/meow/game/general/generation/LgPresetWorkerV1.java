/*
 * Picks the level's landscape preset and stores it in generation data. An explicit preset from
 * loading parameters wins, then a preset from the level's script container, and otherwise a
 * weighted random choice.
 */
package yio.tro.meow.game.general.generation;

import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.scripts.AbstractScriptsContainer;
import yio.tro.meow.game.general.scripts.ScriptsManager;

public class LgPresetWorkerV1 extends AbstractLgWorker{


    public LgPresetWorkerV1(ObjectsLayer objectsLayer) {
        super(objectsLayer);
    }


    @Override
    protected void execute() {
        objectsLayer.generationData.presetType = generatePresetType();
    }


    LgPresetType generatePresetType() {
        // The random draw happens before the overrides, so the random stream advances the same way
        // whichever source wins.
        LgPresetType randomPresetType = getRandomPresetType();

        if (objectsLayer.getLoadingParameters().presetType != null) {
            return objectsLayer.getLoadingParameters().presetType;
        }

        AbstractScriptsContainer container = ScriptsManager.getContainer(objectsLayer.getLoadingParameters().levelIndex);
        if (container != null && container.getPresetType() != null) {
            return container.getPresetType();
        }

        return randomPresetType;
    }


    private LgPresetType getRandomPresetType() {
        // Overall def odds are 0.3 + 0.7·2/9 ≈ 0.46. Himalayas is 0.7·3/9 ≈ 0.23.
        if (random.nextDouble() < 0.3) return LgPresetType.def;

        LgPresetType[] arr = {
                LgPresetType.def, LgPresetType.def,
                LgPresetType.himalayas, LgPresetType.himalayas, LgPresetType.himalayas,
                LgPresetType.giant_forest, LgPresetType.water_world,
                LgPresetType.venus, LgPresetType.venus,
        };
        return arr[random.nextInt(arr.length)];
    }
}
