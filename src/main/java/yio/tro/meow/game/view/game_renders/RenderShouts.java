/*
 * Draws every visible shout from the shouts manager, faded by the manager's global alpha. The
 * whole pass is skipped when that alpha is 0. Shouts with a mineral type are drawn as icons chosen
 * by zoom quality; the others are drawn as text on a box.
 */
package yio.tro.meow.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.game.general.city.Shout;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.Storage3xTexture;

public class RenderShouts extends GameRender{

    HashMap<MineralType, Storage3xTexture> mapMinerals;
    private float globalAlpha;
    private TextureRegion whitePixel;


    @Override
    protected void loadTextures() {
        // Builds one texture set per mineral type from "m_" plus the type name. Every enum value
        // therefore has an entry, and lookups in renderIcon find one.
        mapMinerals = new HashMap<>();
        Storage3xTexture tempTexture;
        for (MineralType mineralType : MineralType.values()) {
            tempTexture = new Storage3xTexture(smoothAtlas, "m_" + mineralType + ".png");
            mapMinerals.put(mineralType, tempTexture);
        }
        whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", false);
    }


    @Override
    protected void disposeTextures() {

    }


    @Override
    public void render() {
        globalAlpha = getObjectsLayer().shoutsManager.getGlobalAlpha();
        if (globalAlpha == 0) return;

        for (Shout shout : getObjectsLayer().shoutsManager.shouts) {
            if (!shout.isCurrentlyVisible()) continue;
            if (shout.mineralType != null) {
                renderIcon(shout);
            } else {
                renderText(shout);
            }
        }
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    private void renderText(Shout shout) {
        // The box is drawn at 80% of the shout's faded alpha. A noticeable shout gets a black box
        // with white text; others get a white box with normal text.
        GraphicsYio.setBatchAlpha(batchMovable, shout.appearFactor.getValue() * 0.8 * globalAlpha);
        if (shout.noticeable) {
            GraphicsYio.drawByRectangle(batchMovable, getBlackPixel(), shout.incBounds);
            renderWhiteText(shout.title, shout.appearFactor.getValue() * globalAlpha);
        } else {
            GraphicsYio.drawByRectangle(batchMovable, whitePixel, shout.incBounds);

            // The font's alpha is set for this title and put back to 1 afterwards, so other text
            // drawn with the same font is not faded.
            GraphicsYio.setFontAlpha(shout.title.font, shout.appearFactor.getValue() * globalAlpha);
            GraphicsYio.renderText(batchMovable, shout.title);
            GraphicsYio.setFontAlpha(shout.title.font, 1);
        }
    }


    private void renderIcon(Shout shout) {
        GraphicsYio.setBatchAlpha(batchMovable, shout.appearFactor.getValue() * globalAlpha);
        // Icon alpha is appearFactor × globalAlpha. The texture comes from the mineral's set at
        // the current zoom quality.
        GraphicsYio.drawByCircle(batchMovable, mapMinerals.get(shout.mineralType).getTexture(getCurrentZoomQuality()), shout.iconPosition);
    }
}
