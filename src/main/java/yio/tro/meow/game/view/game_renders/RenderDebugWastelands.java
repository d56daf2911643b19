/*
 * Draws the wasteland node graph as a debug overlay when DebugFlags.showWastelands is set. Each
 * active node gets a red dot at alpha 0.4, and a fainter line at alpha 0.15 is drawn to each of
 * its neighbours. Inactive nodes are skipped, but their edges can still appear when an active
 * neighbour links to them. render puts alpha back to 1 afterwards.
 */
package yio.tro.meow.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.game.general.city.WastelandsManager;
import yio.tro.meow.game.general.city.WmNode;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderDebugWastelands extends GameRender{

    private TextureRegion redPixel;
    CircleYio tempCircle;


    public RenderDebugWastelands() {
        tempCircle = new CircleYio();
    }


    private void renderArray() {
        WastelandsManager wastelandsManager = getObjectsLayer().wastelandsManager;
        // The dot size follows the grid spacing and is set once per frame, for example a cellSize
        // of 40 gives a radius of 6.
        tempCircle.radius = wastelandsManager.cellSize * 0.15f;
        for (WmNode node : wastelandsManager.nodes) {
            if (!node.active) continue;
            tempCircle.center.setBy(node.position);
            // Alpha is switched twice per node, high for the dot and low for its edges, and it is
            // left at 0.15 when the loop ends.
            GraphicsYio.setBatchAlpha(batchMovable, 0.4);
            GraphicsYio.drawByCircle(batchMovable, redPixel, tempCircle);
            GraphicsYio.setBatchAlpha(batchMovable, 0.15);
            for (WmNode adjacentNode : node.adjacentNodes) {
                GraphicsYio.drawLine(batchMovable, redPixel, node.position, adjacentNode.position, GraphicsYio.borderThickness);
            }
        }
    }


    @Override
    protected void disposeTextures() {

    }


    @Override
    protected void loadTextures() {
        redPixel = GraphicsYio.loadTextureRegion("pixels/red.png", false);
    }


    @Override
    public void render() {
        if (!DebugFlags.showWastelands) return;
        renderArray();
        // Undoes the 0.15 alpha left behind by the last node.
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }
}
