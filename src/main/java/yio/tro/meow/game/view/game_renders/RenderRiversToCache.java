/*
 * Fills the river area with one flat color by drawing a triangle for every three balls that are
 * all adjacent to one another. render ends batchMovable, draws the triangles with the shared
 * ShapeRenderer under the batch's projection, and then begins the batch again, so it must be
 * called while the batch is active.
 */
package yio.tro.meow.game.view.game_renders;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import yio.tro.meow.game.general.nature.RmBall;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.PointYio;

public class RenderRiversToCache extends GameRender{

    CircleYio tempCircle;
    PointYio tempPoint1;
    PointYio tempPoint2;


    public RenderRiversToCache() {
        tempCircle = new CircleYio();
        tempPoint1 = new PointYio();
        tempPoint2 = new PointYio();
    }


    private void drawMass(ShapeRenderer shapeRenderer) {
        for (RmBall ball : getObjectsLayer().riversManager.ballsManager.balls) {
            for (RmBall a : ball.adjacentBalls) {
                // Requiring ids to be non-decreasing from ball to a to b makes each triangle of
                // three mutual neighbours drawn once.
                if (a.id < ball.id) continue;
                for (RmBall b : a.adjacentBalls) {
                    if (b.id < a.id) continue;
                    // The third ball must also neighbour the first, which closes the triangle.
                    if (!ball.adjacentBalls.contains(b)) continue;
                    drawTriangle(shapeRenderer, ball.position.center, a.position.center, b.position.center);
                }
            }
        }
    }


    private void drawTriangle(ShapeRenderer shapeRenderer, PointYio t1, PointYio t2, PointYio t3) {
        shapeRenderer.triangle(t1.x, t1.y, t2.x, t2.y, t3.x, t3.y);
    }


    private ShapeRenderer getShapeRenderer() {
        return gameController.yioGdxGame.menuViewYio.shapeRenderer;
    }


    @Override
    protected void disposeTextures() {

    }


    @Override
    protected void loadTextures() {

    }


    @Override
    public void render() {
        batchMovable.end();
        ShapeRenderer shapeRenderer = getShapeRenderer();

        shapeRenderer.setProjectionMatrix(gameView.batchMovable.getProjectionMatrix());
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        // The components are given in thousandths, so 597 becomes 0.597, with alpha fixed at 1.
        setShapeRendererColor(597, 847, 868);
        drawMass(shapeRenderer);
        shapeRenderer.end();

        batchMovable.begin();
    }


    private void setShapeRendererColor(int r, int g, int b) {
        getShapeRenderer().setColor(r / 1000f, g / 1000f, b / 1000f, 1);
    }
}
