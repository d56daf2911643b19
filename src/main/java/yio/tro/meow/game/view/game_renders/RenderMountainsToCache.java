/*
 * Fills the mountain triangles of one view type with solid colors that depend on height, then
 * draws faint outlines where neighbouring triangles of the same mountain differ in height. render
 * must be called while batchMovable is active. It ends the batch, draws the fills with the shared
 * ShapeRenderer under the batch's projection, and begins the batch again before the outlines,
 * which use the batch. render(MmViewType) stores the filter in a field first, and the plain
 * render() reuses whatever filter was stored last.
 */
package yio.tro.meow.game.view.game_renders;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import yio.tro.meow.game.general.nature.MmNode;
import yio.tro.meow.game.general.nature.MmTriangle;
import yio.tro.meow.game.general.nature.MmViewType;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.HslWorker;

public class RenderMountainsToCache extends GameRender{

    HslWorker hslWorker;
    /**
     * Only triangles whose viewType equals this field are filled, and render(MmViewType) sets it.
     */
    MmViewType filterType;


    public RenderMountainsToCache() {
        hslWorker = new HslWorker();
    }


    private void drawLineBetweenTriangles(MmTriangle a, MmTriangle b) {
        if (!shouldDrawLineBetween(a, b)) return;
        // Collects the first two nodes shared by both triangles, which form their common edge.
        // Callers check first that there are exactly two, since x or y would be null otherwise.
        MmNode x = null;
        MmNode y = null;
        for (MmNode node : a.nodes) {
            if (!b.contains(node)) continue;
            if (x == null) {
                x = node;
            } else if (y == null) {
                y = node;
            }
        }
        GraphicsYio.drawLine(batchMovable, getBlackPixel(), x.position, y.position, GraphicsYio.borderThickness);
    }


    private void drawMass(ShapeRenderer shapeRenderer) {
        for (MmTriangle triangle : getObjectsLayer().mountainsManager.triangles) {
            // Height-zero triangles are not filled.
            if (triangle.height == 0) continue;
            if (triangle.viewType != filterType) continue;
            shapeRenderer.setColor(getColorForTriangle(triangle));
            MmNode[] nodes = triangle.nodes;
            shapeRenderer.triangle(
                    nodes[0].position.x,
                    nodes[0].position.y,
                    nodes[1].position.x,
                    nodes[1].position.y,
                    nodes[2].position.x,
                    nodes[2].position.y
            );
        }
        // The shared renderer's color is put back to black once the fills are done.
        shapeRenderer.setColor(Color.BLACK);
    }


    private ShapeRenderer getShapeRenderer() {
        return gameController.yioGdxGame.menuViewYio.shapeRenderer;
    }


    private void renderOutlines() {
        GraphicsYio.setBatchAlpha(batchMovable, 0.06);
        for (MmTriangle triangle : getObjectsLayer().mountainsManager.triangles) {
            for (MmTriangle adjacentTriangle : triangle.adjacentTriangles) {
                // An outline is drawn only inside one mountain, only where the height steps, and
                // only when the triangles share a whole edge rather than a single corner.
                if (triangle.mountainId != adjacentTriangle.mountainId) continue;
                if (triangle.height == adjacentTriangle.height) continue;
                if (countCommonNodes(triangle, adjacentTriangle) != 2) continue;
                drawLineBetweenTriangles(triangle, adjacentTriangle);
            }
        }
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    int countCommonNodes(MmTriangle a, MmTriangle b) {
        int c = 0;
        for (MmNode node : a.nodes) {
            if (b.contains(node)){
                c++;
            }
        }
        return c;
    }


    @Override
    protected void disposeTextures() {

    }


    Color getColorForTriangle(MmTriangle triangle) {
        double startH, endH, startS, endS, startL, endL;
        double heightFactor;
        // Colors are chosen by view type. Hills have their own range, and every other type uses
        // the default range with its own height normalization.
        switch (triangle.viewType) {
            default:
                startH = 0.353;
                endH = 0.353;
                startL = 0.798;
                endL = 1;
                startS = 0.02;
                endS = 0;
                // normalized by max height
                heightFactor = (triangle.height - 1) / (double) (getObjectsLayer().mountainsManager.maxHeight - 1);
                break;
            case hill:
                startH = 0.346;
                endH = 0.346;
                startL = 0.856;
                endL = 0.936;
                startS = 0.178;
                endS = 0.1335;
                // Hill heights are halved after adding one, for example height 3 with maxHeight 5
                // gives 2/4 = 0.5.
                heightFactor = ((triangle.height + 1) / 2) / (double) (getObjectsLayer().mountainsManager.maxHeight - 1);
                break;
        }

        // Each channel is blended linearly from its start value to its end value by heightFactor,
        // and hue stays fixed in both cases because its start and end match.
        double h_amplitude = endH - startH;
        double l_amplitude = endL - startL;
        double s_amplitude = endS - startS;

        double h = startH + heightFactor * h_amplitude;
        double s = startS + heightFactor * s_amplitude;
        double l = startL + heightFactor * l_amplitude;

        hslWorker.setValues(h, s, l, 1);
        return hslWorker.toRGB();
    }


    @Override
    protected void loadTextures() {

    }


    @Override
    public void render() {
        // ShapeRenderer cannot draw while the sprite batch is open, so the batch is ended here and
        // reopened after the fills.
        batchMovable.end();

        ShapeRenderer shapeRenderer = getShapeRenderer();

        // Uses the batch's projection so the triangles line up with sprites in world coordinates.
        shapeRenderer.setProjectionMatrix(gameView.batchMovable.getProjectionMatrix());
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        drawMass(shapeRenderer);
        shapeRenderer.end();

        batchMovable.begin();

        // Outlines use the sprite batch, so they are drawn only after it has begun again, on top
        // of the filled mass.
        renderOutlines();
    }


    public void render(MmViewType filterType) {
        this.filterType = filterType;
        render();
    }


    boolean shouldDrawLineBetween(MmTriangle a, MmTriangle b) {
        // Outlines are drawn only between triangles that are both of the mountain type.
        if (a.viewType != MmViewType.mountain) return false;
        if (b.viewType != MmViewType.mountain) return false;
        return true;
    }
}
