/*
 * Draws every tree of the objects layer onto the movable batch. Each tree's base texture goes down
 * first, as a circle ten times the tree's radius. The tree itself is drawn on top of it, using one
 * of three textures picked by the tree's view index. The tree textures are loaded by
 * loadSmoothTexture, and the base and debug textures by GraphicsYio.
 */
package yio.tro.meow.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import yio.tro.meow.game.general.nature.Tree;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.HslWorker;

public class RenderTreesToCache extends GameRender{

    TextureRegion[] textureRegions;
    CircleYio tempCircle;
    HslWorker hslWorker;
    private TextureRegion debugCircleTexture;
    private TextureRegion baseTexture;


    public RenderTreesToCache() {
        tempCircle = new CircleYio();
        hslWorker = new HslWorker();
    }


    private ShapeRenderer getShapeRenderer() {
        return gameController.yioGdxGame.menuViewYio.shapeRenderer;
    }


    /**
     * The base circle reuses tempCircle and scales the tree radius by 10, so a tree of radius 2
     * gets a base of radius 20; alpha is forced to 1 before drawing and again after.
     */
    private void renderBases() {
        GraphicsYio.setBatchAlpha(batchMovable, 1);
        for (Tree tree : getObjectsLayer().treesManager.trees) {
            double scale = 10;
            tempCircle.center.setBy(tree.position.center);
            tempCircle.radius = (float) (scale * tree.position.radius);
            GraphicsYio.drawByCircle(batchMovable, baseTexture, tempCircle);
        }
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    /**
     * Obstacle circles are drawn half transparent with the debug texture, and alpha is restored to
     * 1 so later draws on the shared batch stay opaque.
     */
    private void renderObstacles() {
        GraphicsYio.setBatchAlpha(batchMovable, 0.5);
        for (CircleYio obstacle : getObjectsLayer().treesManager.obstacles) {
            GraphicsYio.drawByCircle(batchMovable, debugCircleTexture, obstacle);
        }
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    /**
     * viewIndex indexes the three-entry textureRegions array, so it must be 0, 1 or 2; any other
     * value throws ArrayIndexOutOfBoundsException.
     */
    private void renderTrees() {
        for (Tree tree : getObjectsLayer().treesManager.trees) {
            GraphicsYio.drawByCircle(batchMovable, textureRegions[tree.viewIndex], tree.position);
        }
    }


    @Override
    protected void disposeTextures() {

    }


    @Override
    protected void loadTextures() {
        // Loads tree0.png, tree1.png and tree2.png, one per view index.
        textureRegions = new TextureRegion[3];
        for (int i = 0; i < textureRegions.length; i++) {
            textureRegions[i] = loadSmoothTexture("tree" + i + ".png");
        }
        debugCircleTexture = GraphicsYio.loadTextureRegion("game/debug/debug_circle.png", true);
        baseTexture = GraphicsYio.loadTextureRegion("game/atlas_smooth/tree_base.png", false);
    }


    @Override
    public void render() {
        // Bases are drawn before trees so every tree sits on top of every base.
        renderBases();
        renderTrees();
    }
}
