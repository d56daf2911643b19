/*
 * Fills the triangles formed by mutually adjacent sand points in one flat colour. render pauses
 * the sprite batch, draws with the menu view's ShapeRenderer using the movable batch's projection
 * so the shapes line up with world coordinates, then resumes the batch. drawMass finds each
 * triangle by walking adjacency lists with increasing ids.
 */
package yio.tro.meow.game.view.game_renders;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import java.util.ArrayList;

import yio.tro.meow.game.general.nature.SmPoint;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.PointYio;

public class RenderSandToCache extends GameRender {


    CircleYio tempCircle;
    PointYio tempPoint1;
    PointYio tempPoint2;


    public RenderSandToCache() {
        tempCircle = new CircleYio();
        tempPoint1 = new PointYio();
        tempPoint2 = new PointYio();
    }


    @Override
    protected void loadTextures() {

    }


    @Override
    protected void disposeTextures() {

    }


    @Override
    public void render() {
        // A libGDX SpriteBatch and ShapeRenderer must not be active at once. The batch is ended
        // here and restarted at the end.
        batchMovable.end();

        ShapeRenderer shapeRenderer = getShapeRenderer();
        shapeRenderer.setProjectionMatrix(gameView.batchMovable.getProjectionMatrix());
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        // Each component is divided by 1000, giving RGB 0.973, 0.965, 0.831 at full opacity.
        setShapeRendererColor(973, 965, 831);

        drawMass(shapeRenderer);

        shapeRenderer.end();
        batchMovable.begin();
    }


    /**
     * Visits point pairs and triples in non-decreasing id order, skipping lower ids. A triangle
     * whose three points all list one another is therefore emitted once, from its lowest-id
     * corner.
     */
    private void drawMass(ShapeRenderer shapeRenderer) {
        ArrayList<SmPoint> points = getObjectsLayer().sandManager.generalList;
        for (SmPoint point1 : points) {
            for (SmPoint point2 : point1.adjacentPoints) {
                if (point2.id < point1.id) continue;
                for (SmPoint point3 : point2.adjacentPoints) {
                    if (point3.id < point2.id) continue;
                    // The third point must also neighbour the first, which closes the triangle.
                    // Otherwise this is only a two-edge path.
                    if (!point1.adjacentPoints.contains(point3)) continue;
                    drawTriangle(shapeRenderer, point1.position, point2.position, point3.position);
                }
            }
        }
    }


    private void drawTriangle(ShapeRenderer shapeRenderer, PointYio p1, PointYio p2, PointYio p3) {
        shapeRenderer.triangle(p1.x, p1.y, p2.x, p2.y, p3.x, p3.y);
    }


    private ShapeRenderer getShapeRenderer() {
        return gameController.yioGdxGame.menuViewYio.shapeRenderer;
    }


    private void setShapeRendererColor(int red, int green, int blue) {
        getShapeRenderer().setColor((float) red / 1000, (float) green / 1000, (float) blue / 1000, 1);
    }
}
