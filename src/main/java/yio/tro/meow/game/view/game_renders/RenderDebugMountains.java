/*
 * Draws the mountains manager's node graph and triangles as a debug overlay while its flag is on.
 * renderNodes draws faint links between adjacent nodes and a circle for each node that is not an
 * obstacle, red and doubled in size for perimeter nodes. renderTriangles outlines each triangle
 * with its corners pulled toward its center by an amount that shrinks as the triangle gets higher.
 * tempPoint and tempArray carry the center and the moved corners from renderTriangles into
 * updateTempArray, so the center must be set before the array is updated.
 */
package yio.tro.meow.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.game.general.nature.MmNode;
import yio.tro.meow.game.general.nature.MmTriangle;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;

public class RenderDebugMountains extends GameRender{

    private TextureRegion redPixel;
    CircleYio tempCircle = new CircleYio();
    /**
     * There is one reusable point per triangle corner, filled in the constructor so
     * updateTempArray can write into them.
     */
    PointYio[] tempArray = new PointYio[3];
    PointYio tempPoint;


    public RenderDebugMountains() {
        for (int i = 0; i < tempArray.length; i++)
            tempArray[i] = new PointYio();

        tempPoint = new PointYio();
    }


    private void renderNodes() {
        // Alpha 0.05 covers both the links and the node circles drawn below.
        GraphicsYio.setBatchAlpha(batchMovable, 0.05);
        for (MmNode node : getObjectsLayer().mountainsManager.nodes) {
            for (MmNode other : node.adjacentNodes) {
                // Each pair lists the other as adjacent, so a link is drawn only from the node
                // whose id is not smaller.
                if (node.id < other.id) continue;
                // A link is skipped only when both ends are obstacles, so links from an obstacle
                // to a free node are still drawn.
                if (node.obstacle && other.obstacle) continue;
                GraphicsYio.drawLine(batchMovable, getBlackPixel(), node.position, other.position, GraphicsYio.borderThickness);
            }
        }
        for (MmNode node : getObjectsLayer().mountainsManager.nodes) {
            if (node.obstacle) continue;
            tempCircle.center.setBy(node.position);
            tempCircle.radius = GraphicsYio.borderThickness * 2;
            // Perimeter nodes double the radius, for example from 4 to 8 when borderThickness is
            // 2.
            if (node.perimeter) {
                tempCircle.radius *= 2;
            }
            GraphicsYio.drawByCircle(batchMovable, getNodeTexture(node), tempCircle);
        }
    }


    private void renderTriangles() {
        GraphicsYio.setBatchAlpha(batchMovable, 0.3);
        for (MmTriangle triangle : getObjectsLayer().mountainsManager.triangles) {
            // The center is recomputed on every frame before being copied into tempPoint, which
            // updateTempArray reads.
            triangle.updateGeometricalCenter();
            tempPoint.setBy(triangle.geometricalCenter);
            updateTempArray(triangle);
            GraphicsYio.drawLine(batchMovable, redPixel, tempArray[0], tempArray[1], GraphicsYio.borderThickness);
            GraphicsYio.drawLine(batchMovable, redPixel, tempArray[1], tempArray[2], GraphicsYio.borderThickness);
            GraphicsYio.drawLine(batchMovable, redPixel, tempArray[2], tempArray[0], GraphicsYio.borderThickness);
        }
    }


    private void updateTempArray(MmTriangle triangle) {
        // The loop follows triangle.nodes.length, while tempArray has three slots.
        for (int i = 0; i < triangle.nodes.length; i++) {
            tempArray[i].setBy(triangle.nodes[i].position);
            // The pull factor is max(0, 0.7 - 0.1*height): height 0 gives 0.7, height 3 gives 0.4,
            // and height 7 or more gives 0, which leaves the corners in place. For example, a
            // corner at x 100 with the center at x 50 and a factor of 0.4 moves to 100 + 0.4*(-50)
            // = 80.
            double a = Math.max(0, 0.7 - triangle.height * 0.1);
            tempArray[i].x += a * (tempPoint.x - tempArray[i].x);
            tempArray[i].y += a * (tempPoint.y - tempArray[i].y);
        }
    }


    @Override
    protected void disposeTextures() {

    }


    TextureRegion getNodeTexture(MmNode node) {
        if (node.perimeter) return redPixel;
        return getBlackPixel();
    }


    @Override
    protected void loadTextures() {
        redPixel = GraphicsYio.loadTextureRegion("pixels/red.png", false);
    }


    @Override
    public void render() {
        if (!DebugFlags.showMountainsInDebugMode) return;

        renderNodes();
        renderTriangles();

        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }
}
