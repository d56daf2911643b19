/*
 * Base for level generation steps that place things on the map: `apply` stores the shared `Random`
 * and then runs the subclass's `execute`, so `random` is set only after `apply` is called.
 * Subclasses also get helpers that read level bounds, the preset type and loading parameters from
 * the objects layer.
 */
package yio.tro.meow.game.general.generation;

import java.util.Random;

import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;

public abstract class AbstractLgWorker {


    ObjectsLayer objectsLayer;
    PointYio tempPoint;
    Random random;


    public AbstractLgWorker(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        tempPoint = new PointYio();
    }


    public void apply(Random random) {
        this.random = random;
        execute();
    }


    protected abstract void execute();


    protected RectangleYio getLevelBounds() {
        return objectsLayer.gameController.sizeManager.levelBounds;
    }


    protected LgPresetType getPresetType() {
        return objectsLayer.generationData.presetType;
    }


    protected float getRTSV() { // random value in [-1, 1)
        return 2 * random.nextFloat() - 1;
    }


    /**
     * Level area divided by the square of a tenth of the screen width. For example, width 1000
     * gives size 100, so an area of 1,000,000 yields 100.
     */
    protected float getQuantityBase() {
        float size = 0.1f * GraphicsYio.width;
        return getLevelBounds().getArea() / (size * size);
    }


    /**
     * Density 0 gives 0.25 and density 1 gives 1.25.
     */
    protected float getObjectDensityMultiplier() {
        return (float) (0.25f + 1 * objectsLayer.getLoadingParameters().objectDensity);
    }

}
