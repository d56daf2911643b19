/*
 * Draws a debug overlay of the nature grids, and only when DebugFlags.showNatureData is set. First
 * every non-empty obstacle cell is drawn as a faint black square. Then every resource cell lying
 * on an obstacle-free tile is drawn as a smaller square, colored by its type. Both grids are read
 * with the same i, j, so the resource pass needs the obstacle map to be at least as large as the
 * resource map. render resets batch alpha to 1 at the end, so renderers that run later are not
 * faded.
 */
package yio.tro.meow.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.game.general.nature.NaturalObstaclesManager;
import yio.tro.meow.game.general.nature.NaturalResourcesManager;
import yio.tro.meow.game.general.nature.ObstacleCell;
import yio.tro.meow.game.general.nature.ObstacleType;
import yio.tro.meow.game.general.nature.ResourceCell;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;

public class RenderDebugNatureData extends GameRender{

    private TextureRegion redPixel;
    private TextureRegion purplePixel;
    private TextureRegion bluePixel;
    /**
     * Scratch rectangle reused for every resource cell, so no object is allocated per cell per
     * frame.
     */
    RectangleYio tempRectangle;


    public RenderDebugNatureData() {
        tempRectangle = new RectangleYio();
    }


    private void renderObstacles() {
        GraphicsYio.setBatchAlpha(batchMovable, 0.1);
        NaturalObstaclesManager nom = getObjectsLayer().naturalObstaclesManager;
        ObstacleCell cell;
        for (int i = 0; i < nom.width; i++) {
            for (int j = 0; j < nom.height; j++) {
                cell = nom.map[i][j];
                // Empty obstacle cells draw nothing, so only blocked tiles get the 0.1-alpha black
                // square.
                if (cell.type == ObstacleType.empty) continue;
                GraphicsYio.drawByRectangle(batchMovable, getBlackPixel(), cell.position);
            }
        }
    }


    private void renderResources() {
        GraphicsYio.setBatchAlpha(batchMovable, 0.3);
        NaturalResourcesManager nrm = getObjectsLayer().naturalResourcesManager;
        NaturalObstaclesManager nom = getObjectsLayer().naturalObstaclesManager;
        ResourceCell resourceCell;
        ObstacleCell obstacleCell;
        for (int i = 0; i < nrm.width; i++) {
            for (int j = 0; j < nrm.height; j++) {
                resourceCell = nrm.map[i][j];
                // Resource cells use the ObstacleType enum for their kind, and empty means no
                // resource here.
                if (resourceCell.type == ObstacleType.empty) continue;
                obstacleCell = nom.map[i][j];
                // A resource under an obstacle is skipped, so a tile never shows both markers.
                if (obstacleCell.type != ObstacleType.empty) continue;
                tempRectangle.setBy(resourceCell.position);
                // The argument is negative and proportional to the cell width, for example -7 for
                // a width of 20, so the marker is drawn smaller than its cell.
                tempRectangle.increase(-0.35f *  tempRectangle.width);
                GraphicsYio.drawByRectangle(batchMovable, getPixelTexture(resourceCell.type), tempRectangle);
            }
        }
    }


    @Override
    protected void disposeTextures() {

    }


    TextureRegion getPixelTexture(ObstacleType type) {
        switch (type) {
            // Any type without its own case falls through to empty and gets the black pixel.
            default:
            case empty:
                return getBlackPixel();
            case rock:
                return redPixel;
            case forest:
                return purplePixel;
            case water:
                return bluePixel;
        }
    }


    @Override
    protected void loadTextures() {
        redPixel = GraphicsYio.loadTextureRegion("pixels/red.png", false);
        purplePixel = GraphicsYio.loadTextureRegion("pixels/purple.png", false);
        bluePixel = GraphicsYio.loadTextureRegion("pixels/blue.png", false);
    }


    @Override
    public void render() {
        // The flag is checked on every frame, so toggling it takes effect at once without
        // reloading textures.
        if (!DebugFlags.showNatureData) return;
        renderObstacles();
        renderResources();
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }
}
