package yio.tro.meow.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.meow.stuff.GraphicsYio;

/**
 * Ground of the level: one texture stretched over the level bounds. Drawn into the cache blocks
 * after the void and before sand, hills, trees and rivers.
 */
public class RenderBackground extends GameRender {

    private TextureRegion groundTexture;


    @Override
    protected void loadTextures() {
        groundTexture = GraphicsYio.loadTextureRegion("game/background/ground.png", false);
    }


    @Override
    protected void disposeTextures() {

    }


    @Override
    public void render() {
        GraphicsYio.setBatchAlpha(batchMovable, 1);
        GraphicsYio.drawByRectangle(batchMovable, groundTexture, gameController.sizeManager.levelBounds);
    }
}
