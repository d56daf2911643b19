/*
 * Fills the cache block currently being built with city ground circles that report they should be
 * cached and whose position overlaps that block. It uses each circle's position, not its view
 * position, and does nothing when DebugFlags.disableCityGround is set.
 */
package yio.tro.meow.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.game.general.city.CgmCircle;
import yio.tro.meow.game.general.city.CityColor;
import yio.tro.meow.game.general.city.RoadsManager;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderCityGroundToCache extends GameRender{


    /**
     * One rough texture per CityColor, keyed by the circle's color.
     */
    HashMap<CityColor, TextureRegion> mapTextures;


    @Override
    protected void loadTextures() {
        mapTextures = new HashMap<>();
        for (CityColor color : CityColor.values()) {
            mapTextures.put(color, loadRoughTexture("city_ground_" + color + ".png"));
        }
    }


    @Override
    protected void disposeTextures() {

    }


    TextureRegion getTexture(CgmCircle circle) {
        return mapTextures.get(circle.color);
    }


    @Override
    public void render() {
        if (DebugFlags.disableCityGround) return;

        RoadsManager roadsManager = getObjectsLayer().roadsManager;
        for (CgmCircle circle : getObjectsLayer().cityGroundManager.cgmCircles) {
            // Only circles that should be cached and intersect the current block are drawn, so
            // each block gets just its own circles.
            if (!circle.shouldBeCached()) continue;
            if (!getObjectsLayer().cacheManager.currentBlock.position.intersects(circle.position)) continue;
            GraphicsYio.drawByCircle(batchMovable, getTexture(circle), circle.position);
        }
    }
}
