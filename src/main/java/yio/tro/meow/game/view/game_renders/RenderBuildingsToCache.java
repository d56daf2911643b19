/*
 * Fills the cache block currently being built with the main sprites of buildings whose cached flag
 * is unset and whose view circle overlaps that block. Sprites are looked up per type and view
 * index from arrays built the same way as in the direct building render, and are drawn at whatever
 * batch alpha is already set.
 */
package yio.tro.meow.game.view.game_renders;

import java.util.HashMap;

import yio.tro.meow.game.general.city.BTraits;
import yio.tro.meow.game.general.city.BType;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.Storage3xTexture;

public class RenderBuildingsToCache extends GameRender{


    /**
     * One array per building type, length from BTraits.getViewDiversity, indexed by a building's
     * viewIndex.
     */
    HashMap<BType, Storage3xTexture[]> map;


    @Override
    protected void loadTextures() {
        map = new HashMap<>();
        for (BType bType : BType.values()) {
            Storage3xTexture[] array = new Storage3xTexture[BTraits.getViewDiversity(bType)];
            map.put(bType, array);
            for (int i = 0; i < array.length; i++) {
                String trName = "" + bType + i + ".png";
                array[i] = new Storage3xTexture(smoothAtlas, trName);
            }
        }
    }


    @Override
    protected void disposeTextures() {

    }


    Storage3xTexture getBuilding3xTexture(Building building) {
        return map.get(building.type)[building.viewIndex];
    }


    @Override
    public void render() {
        for (Building building : getObjectsLayer().buildingsManager.buildings) {
            if (building.cached) continue;
            // Only buildings whose view circle intersects the current block's position are drawn,
            // so each block receives just the buildings that touch it.
            if (!getObjectsLayer().cacheManager.currentBlock.position.intersects(building.viewPosition)) continue;
            GraphicsYio.drawByCircle(
                    batchMovable,
                    getBuilding3xTexture(building).getTexture(getCurrentZoomQuality()),
                    building.viewPosition
            );
        }
    }
}
