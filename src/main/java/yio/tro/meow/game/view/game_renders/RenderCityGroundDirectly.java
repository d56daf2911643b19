/*
 * Draws each city ground circle that is not cached and is currently visible, using the texture for
 * its city color at its view position. Nothing is drawn when DebugFlags.disableCityGround is set.
 */
package yio.tro.meow.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.game.general.city.CgmCircle;
import yio.tro.meow.game.general.city.CityColor;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderCityGroundDirectly extends GameRender{


    /**
     * One rough texture per CityColor, named from "city_ground_" plus the color's string form.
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

        for (CgmCircle circle : getObjectsLayer().cityGroundManager.cgmCircles) {
            if (circle.cached) continue;
            if (!circle.isCurrentlyVisible()) continue;
            GraphicsYio.drawByCircle(batchMovable, getTexture(circle), circle.viewPosition);
        }

        // Resets batch alpha to 1 for the renders that follow.
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }
}
