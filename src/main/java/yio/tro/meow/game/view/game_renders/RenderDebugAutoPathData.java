/*
 * Draws a debug overlay of the auto-path grid and its current path on the movable batch, but only
 * while the auto-path debug flag is on. render first calls renderArray, which marks grid nodes
 * with circles, then renderWay, which joins the path nodes with red lines. Both share one reusable
 * circle whose radius each method sets itself. Alpha is reset to 1 at the end so later renders on
 * the same batch draw opaque.
 */
package yio.tro.meow.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;

import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.game.general.city.ApmNode;
import yio.tro.meow.game.general.city.AutoPathManager;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderDebugAutoPathData extends GameRender{

    private TextureRegion redPixel;
    CircleYio tempCircle;


    public RenderDebugAutoPathData() {
        tempCircle = new CircleYio();
    }


    private void renderArray() {
        AutoPathManager apm = getObjectsLayer().autoPathManager;
        // The radius is 0.4 of a cell, so each circle is 0.8 cells wide and neighbours don't
        // touch; for example, cellSize 50 gives radius 20.
        tempCircle.radius = apm.cellSize * 0.4f;
        for (int i = 0; i < apm.width; i++) {
            for (int j = 0; j < apm.height; j++) {
                ApmNode apmNode = apm.array[i][j];
                // Active nodes get a faint black circle at alpha 0.1.
                if (apmNode.active) {
                    tempCircle.center.setBy(apmNode.position);
                    GraphicsYio.setBatchAlpha(batchMovable, 0.1);
                    GraphicsYio.drawByCircle(batchMovable, getBlackPixel(), tempCircle);
                }
                // A node can be both active and road-linked, and then the red circle at 0.2 is
                // drawn over the black one.
                if (apmNode.roadNode != null) {
                    tempCircle.center.setBy(apmNode.position);
                    GraphicsYio.setBatchAlpha(batchMovable, 0.2);
                    GraphicsYio.drawByCircle(batchMovable, redPixel, tempCircle);
                }
            }
        }
    }

    private void renderWay() {
        ArrayList<ApmNode> way = getObjectsLayer().autoPathManager.way;
        GraphicsYio.setBatchAlpha(batchMovable, 0.3);
        // The loop stops one short of the size because each step reads i and i+1, so a path with
        // zero or one node draws nothing. The dot is drawn only at n1, so the last path node gets
        // a line ending at it but no dot.
        for (int i = 0; i < way.size() - 1; i++ ){
            ApmNode n1 = way.get(i);
            ApmNode n2 = way.get(i + 1);
            GraphicsYio.drawLine(batchMovable, redPixel, n1.position, n2.position, GraphicsYio.borderThickness * 3);
            // The radius is set inside the loop because renderArray left it at 0.4 of a cell size.
            tempCircle.radius = GraphicsYio.borderThickness * 2;
            tempCircle.center.setBy(n1.position);
            GraphicsYio.drawByCircle(batchMovable, redPixel, tempCircle);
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
        if (!DebugFlags.showAutoPathData) return;

        renderArray();
        renderWay();

        // Both helpers change batch alpha, so it is restored here for the renders that follow.
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }
}
