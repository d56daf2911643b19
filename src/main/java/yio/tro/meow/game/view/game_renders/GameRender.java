package yio.tro.meow.game.view.game_renders;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.meow.game.general.GameController;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.view.GameView;
import yio.tro.meow.stuff.AtlasLoader;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RenderableTextYio;

/**
 * Base of every game render. batchMovable draws in level coordinates (through the camera),
 * batchSolid in screen coordinates. GameRendersList creates each render once and hands it the game
 * view before its textures are loaded.
 */
public abstract class GameRender {

    protected GameView gameView;
    protected GameController gameController;
    protected SpriteBatch batchMovable;
    protected SpriteBatch batchSolid;
    protected AtlasLoader smoothAtlas;
    private static TextureRegion blackPixel;
    private static TextureRegion whitePixel;


    void setGameView(GameView gameView, AtlasLoader smoothAtlas) {
        this.gameView = gameView;
        this.smoothAtlas = smoothAtlas;
        gameController = gameView.gameController;
        batchMovable = gameView.batchMovable;
        batchSolid = gameView.batchSolid;
    }


    protected abstract void loadTextures();


    public abstract void render();


    protected abstract void disposeTextures();


    protected ObjectsLayer getObjectsLayer() {
        return gameController.objectsLayer;
    }


    /**
     * 2 when the camera is close, 1 in the middle, 0 when far: the index for Storage3xTexture.
     */
    protected int getCurrentZoomQuality() {
        return gameView.currentZoomQuality;
    }


    protected TextureRegion getBlackPixel() {
        if (blackPixel == null) {
            blackPixel = GraphicsYio.loadTextureRegion("pixels/black.png", false);
        }
        return blackPixel;
    }


    protected TextureRegion getWhitePixel() {
        if (whitePixel == null) {
            whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", false);
        }
        return whitePixel;
    }


    protected TextureRegion loadRoughTexture(String name) {
        return GraphicsYio.loadTextureRegion("game/atlas_rough/" + name, false);
    }


    protected TextureRegion loadSmoothTexture(String name) {
        return GraphicsYio.loadTextureRegion("game/atlas_smooth/" + name, true);
    }


    /**
     * The font is shared, so it goes back to opaque black afterwards.
     */
    protected void renderWhiteText(RenderableTextYio renderableTextYio, double alpha) {
        renderableTextYio.font.setColor(1, 1, 1, (float) alpha);
        GraphicsYio.renderText(batchMovable, renderableTextYio);
        renderableTextYio.font.setColor(Color.BLACK);
    }


    static void forgetPixels() {
        blackPixel = null;
        whitePixel = null;
    }
}
