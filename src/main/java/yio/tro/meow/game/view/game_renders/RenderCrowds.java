/*
 * Draws every crowd unit that is alive, currently visible and detailed enough for the camera's
 * level of detail, using one texture variant chosen by zoom quality.
 */
package yio.tro.meow.game.view.game_renders;

import yio.tro.meow.game.general.city.CrowdUnit;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.Storage3xTexture;

public class RenderCrowds extends GameRender{


    private Storage3xTexture unit3xTexture;


    @Override
    protected void loadTextures() {
        unit3xTexture = new Storage3xTexture(smoothAtlas, "crowd_unit.png");
    }


    @Override
    protected void disposeTextures() {

    }


    @Override
    public void render() {
        // Zoom quality and LOD value are read once so every unit in the frame uses the same ones.
        int zoomQuality = getCurrentZoomQuality();
        float lodValue = gameController.cameraController.getLodValue();

        for (CrowdUnit unit : getObjectsLayer().crowdsManager.units) {
            if (!unit.alive) continue;
            if (!unit.isCurrentlyVisible()) continue;
            // Units whose lod is below the camera's LOD value are skipped: at LOD value 0.5 a unit
            // with lod 0.3 is hidden and one with 0.7 is drawn.
            if (unit.lod < lodValue) continue;

            GraphicsYio.drawByCircle(batchMovable, unit3xTexture.getTexture(zoomQuality), unit.position);
        }
    }
}
