/*
 * Draws the AI ideas graph while the ideas debug flag is on. renderGraph draws each node as a red
 * square and each adjacency as a red line at full alpha. renderMagnets then draws every magnet
 * circle faintly at 0.3. Alpha is restored to 1 at the end.
 */
package yio.tro.meow.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;

import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.game.general.ai.IdeaNode;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderDebugIdeasGraph extends GameRender{

    private TextureRegion redPixel;
    private TextureRegion circleTexture;


    private void renderGraph() {
        GraphicsYio.setBatchAlpha(batchMovable, 1);
        ArrayList<IdeaNode> nodes = getObjectsLayer().aiManager.ideasGraph.nodes;
        for (int i = 0; i < nodes.size(); i++) {
            IdeaNode node = nodes.get(i);
            // Each node is drawn as a red square around its position with half-size four border
            // thicknesses.
            GraphicsYio.drawFromCenter(batchMovable, redPixel, node.position.x, node.position.y, GraphicsYio.borderThickness * 4);
            for (IdeaNode adjacentNode : node.adjacentNodes) {
                // Both nodes list each other, so an edge is drawn only from the node whose list
                // index is not smaller. For example, nodes at index 2 and 5 are joined when i is
                // 5. indexOf scans the list for each neighbour, so the cost grows with the number
                // of nodes.
                if (i < nodes.indexOf(adjacentNode)) continue;
                GraphicsYio.drawLine(batchMovable, redPixel, node.position, adjacentNode.position, GraphicsYio.borderThickness * 4);
            }
        }
    }


    private void renderMagnets() {
        GraphicsYio.setBatchAlpha(batchMovable, 0.3);
        for (CircleYio magnet : getObjectsLayer().aiManager.ideasGraph.magnets) {
            // Each magnet is drawn directly by its own center and radius.
            GraphicsYio.drawByCircle(batchMovable, circleTexture, magnet);
        }
    }


    @Override
    protected void disposeTextures() {

    }


    @Override
    protected void loadTextures() {
        redPixel = GraphicsYio.loadTextureRegion("pixels/red.png", false);
        circleTexture = GraphicsYio.loadTextureRegion("game/debug/debug_circle.png", true);
    }


    @Override
    public void render() {
        if (!DebugFlags.showIdeas) return;

        renderGraph();
        renderMagnets();

        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }
}
