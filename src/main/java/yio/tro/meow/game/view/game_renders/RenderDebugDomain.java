/*
 * Tints each domain cell that has an owner with the texture of its owning faction's city color, at
 * alpha 0.2, while the domain debug flag is on. loadTextures fills a map with one texture per
 * CityColor constant. render looks each cell's faction up in the factions manager and uses that
 * city's color as the key into the map.
 */
package yio.tro.meow.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.game.general.city.CdmCell;
import yio.tro.meow.game.general.city.CityColor;
import yio.tro.meow.game.general.city.CityData;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderDebugDomain extends GameRender{

    HashMap<CityColor, TextureRegion> mapColorTextures;


    @Override
    protected void disposeTextures() {

    }


    @Override
    protected void loadTextures() {
        mapColorTextures = new HashMap<>();
        String template;
        for (CityColor cityColor : CityColor.values()) {
            // The file name is built from the enum constant's string form, giving one file per
            // CityColor value under game/atlas_rough.
            template = "game/atlas_rough/name_" + cityColor + ".png";
            mapColorTextures.put(cityColor, GraphicsYio.loadTextureRegion(template, false));
        }
    }


    @Override
    public void render() {
        if (!DebugFlags.showDomain) return;
        GraphicsYio.setBatchAlpha(batchMovable, 0.2);
        for (CdmCell cell : getObjectsLayer().domainManager.list) {
            // A faction of -1 marks a cell with no owner, so it gets no tint and no city lookup.
            if (cell.faction == -1) continue;
            CityData cityData = getObjectsLayer().factionsManager.getCityData(cell.faction);
            GraphicsYio.drawByRectangle(
                    batchMovable,
                    mapColorTextures.get(cityData.color),
                    cell.position
            );
        }
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }
}
