/*
 * Draws the building-manager graph as a debug overlay while its debug flag is on. render sets a
 * base alpha of 0.25, draws links between adjacent nodes, then draws the nodes as circles, and
 * restores alpha to 1. Obstacle nodes and nodes that are not currently visible are left out.
 * Occupied nodes are red, larger and more opaque; perimeter nodes are larger; the rest are small
 * black dots.
 */
package yio.tro.meow.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;

import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.game.general.city.BmNode;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderDebugBmGraph extends GameRender{

    private TextureRegion redPixel;
    CircleYio tempCircle = new CircleYio();


    private TextureRegion getNodeTexture(BmNode node) {
        if (node.occupied) {
            return redPixel;
        }
        return getBlackPixel();
    }


    private ArrayList<BmNode> getNodes() {
        return getObjectsLayer().buildingsManager.graph.nodes;
    }


    private void renderLinks() {
        // Links are hidden once viewZoomLevel exceeds 1, while nodes are still drawn at any zoom.
        if (gameController.cameraController.viewZoomLevel > 1.0f) return;
        ArrayList<BmNode> list = getNodes();
        for (BmNode node : list) {
            for (BmNode other : node.adjacentNodes) {
                // Both ends list each other as adjacent, so a link is drawn only from the end
                // whose id is not smaller, which draws each pair once.
                if (node.id < other.id) continue;
                if (node.isObstacle() && other.isObstacle()) continue;
                // A link is drawn if at least one of its ends is visible.
                if (!node.isCurrentlyVisible() && !other.isCurrentlyVisible()) continue;
                GraphicsYio.drawLine(batchMovable, getBlackPixel(), node.position, other.position, GraphicsYio.borderThickness);
            }
        }
    }


    private void renderNodes() {
        for (BmNode node : getNodes()) {
            if (node.isObstacle()) continue;
            if (!node.isCurrentlyVisible()) continue;
            tempCircle.center.setBy(node.position);
            tempCircle.radius = GraphicsYio.borderThickness * 2;
            // The radius doubles for perimeter or occupied nodes; for example, borderThickness 2
            // gives radius 4, or 8 when doubled.
            if (node.perimeter || node.occupied) {
                tempCircle.radius *= 2;
            }
            double alpha = 0.1;
            // Occupied nodes use alpha 0.5; all others use 0.1, which replaces the 0.25 that
            // render set.
            if (node.occupied) alpha = 0.5;
            GraphicsYio.setBatchAlpha(batchMovable, alpha);
            GraphicsYio.drawByCircle(batchMovable, getNodeTexture(node), tempCircle);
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
        if (!DebugFlags.showBmGraph) return;
        GraphicsYio.setBatchAlpha(batchMovable, 0.25);
        renderLinks();
        renderNodes();
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }
}
