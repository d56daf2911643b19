/*
 * Renders the level's static scenery into a grid of screen-sized CacheBlocks.
 * onAdvancedStuffCreated builds the grid and paints the terrain layers; renderCityGroundToCache,
 * renderRoadsToCache and renderBuildingsToCache later draw their layers on top of what each buffer
 * already holds. Every pass borrows the game view's batchMovable, redirects it into each block's
 * frame buffer with that block's projection, and then restores the camera matrix. Until initBlocks
 * has run the block list is empty, so every pass draws nothing.
 */
package yio.tro.meow.game.general.cache;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;

import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.nature.MmViewType;
import yio.tro.meow.game.tests.AbstractTest;
import yio.tro.meow.game.view.GameView;
import yio.tro.meow.game.view.game_renders.GameRendersList;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;

public class SimulationCacheManager {

    public ArrayList<CacheBlock> blocks;
    public ObjectsLayer objectsLayer;
    /**
     * Screen size in pixels, reused as each block's size in world units.
     */
    int bWidth, bHeight;
    SpriteBatch localBatch;
    /**
     * Counter bumped on each roads pass and handed to the roads manager once that pass finishes.
     */
    public long operationId;
    private TextureRegion voidTexture;
    /**
     * Points at the block being drawn during the city ground, roads and buildings passes;
     * afterwards it stays on the last block.
     */
    public CacheBlock currentBlock;


    public SimulationCacheManager(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        blocks = new ArrayList<>();
        currentBlock = null;
        operationId = 0;
        localBatch = new SpriteBatch();
        setupBlockSize();
        loadTextures();
    }


    private void addBlock(int x, int y, int w, int h) {
        CacheBlock cacheBlock = new CacheBlock(this);
        cacheBlock.position.set(x, y, w, h);
        // The projection is derived from position, so it has to be rebuilt right after position is
        // set.
        cacheBlock.onPositionChanged();
        blocks.add(cacheBlock);
    }


    private void applyGameRenders(CacheBlock cacheBlock) {
        GameRendersList renders = GameRendersList.getInstance();

        // Painter's order: later layers cover earlier ones, so void goes first, hills sit under
        // trees and rivers, mountains come after rivers, and outer bounds are drawn last.
        renderVoid(cacheBlock);
        renders.renderBackground.render();
        renders.renderSandToCache.render();
        renders.renderMountainsToCache.render(MmViewType.hill);
        renders.renderTreesToCache.render();
        renders.renderRiversToCache.render();
        renders.renderMountainsToCache.render(MmViewType.mountain);
        renders.renderOuterBounds.render();
    }


    private YioGdxGame getYioGdxGame() {
        return objectsLayer.gameController.yioGdxGame;
    }


    private void initBlocks() {
        blocks.clear();

        RectangleYio levelBounds = objectsLayer.gameController.sizeManager.levelBounds;
        int bw = bWidth;
        int bh = bHeight;

        // Tiles from the bounds' corner in whole block steps, keeping a partly covered final row
        // and column; e.g. x 0 and width 5000 with 1920-wide blocks gives columns at 0, 1920 and
        // 3840.
        for (int y = (int) levelBounds.y; y < levelBounds.y + levelBounds.height; y += bh) {
            for (int x = (int) levelBounds.x; x < levelBounds.x + levelBounds.width; x += bw) {
                addBlock(x, y, bw, bh);
            }
        }
    }


    private void loadTextures() {
        voidTexture = GraphicsYio.loadTextureRegion("game/background/void.png", false);
    }


    private void renderVoid(CacheBlock cacheBlock) {
        GraphicsYio.drawByRectangle(getYioGdxGame().gameView.batchMovable, voidTexture, cacheBlock.position);
    }


    private void setupBlockSize() {
        bWidth = Gdx.graphics.getWidth();
        bHeight = Gdx.graphics.getHeight();
    }


    private void updateCacheBlock(SpriteBatch batch, CacheBlock cacheBlock) {
        // The buffer is bound before the batch starts and the batch ends before the buffer is
        // unbound, so every queued sprite is flushed into this block rather than to the screen.
        cacheBlock.frameBuffer.begin();
        batch.begin();

        cacheBlock.prepareBatch(batch);
        applyGameRenders(cacheBlock);

        // Only the first draw creates the region; later updates reuse it.
        cacheBlock.checkToCreateTextureRegion();

        batch.end();
        cacheBlock.frameBuffer.end();
    }


    public void applyUpdate() {
        // Instant tests skip this rendering entirely.
        if (isInstantTestRunning()) return;

        GameView gameView = getYioGdxGame().gameView;
        SpriteBatch batchMovable = gameView.batchMovable;

        for (CacheBlock cacheBlock : blocks) {
            updateCacheBlock(batchMovable, cacheBlock);
        }

        // prepareBatch left the last block's projection on the shared batch, so the camera matrix
        // is put back for normal drawing.
        batchMovable.setProjectionMatrix(gameView.orthoCam.combined);
    }


    public void dispose() {
        // The void image is freed through its texture; each block frees its own buffer.
        voidTexture.getTexture().dispose();
        localBatch.dispose();
        for (CacheBlock cacheBlock : blocks) {
            cacheBlock.dispose();
        }
    }


    boolean isInstantTestRunning() {
        AbstractTest currentTest = objectsLayer.gameController.yioGdxGame.currentTest;
        if (currentTest == null) return false;
        return currentTest.isInstant();
    }

    public void onAdvancedStuffCreated() {
        // Blocks must exist before the terrain pass can draw into them.
        initBlocks();
        applyUpdate();
    }


    public void renderBuildingsToCache() {
        // In testing mode the pass is skipped and the cached buffers keep their current contents.
        if (DebugFlags.testingModeEnabled) return;

        SpriteBatch batch = getYioGdxGame().gameView.batchMovable;
        for (CacheBlock cacheBlock : blocks) {
            currentBlock = cacheBlock;
            cacheBlock.frameBuffer.begin();
            batch.begin();
            cacheBlock.prepareBatch(batch);

            GameRendersList.getInstance().renderBuildingsToCache.render();

            batch.end();
            cacheBlock.frameBuffer.end();
        }
        batch.setProjectionMatrix(getYioGdxGame().gameView.orthoCam.combined);
        objectsLayer.buildingsManager.onBuildingsRenderedToCache();
    }


    public void renderCityGroundToCache() {
        if (DebugFlags.testingModeEnabled) return;

        // The roads manager is prepared here as well, ahead of the city ground pass.
        objectsLayer.roadsManager.prepareToRenderRoadsToCache();
        SpriteBatch batch = getYioGdxGame().gameView.batchMovable;
        for (CacheBlock cacheBlock : blocks) {
            currentBlock = cacheBlock;
            cacheBlock.frameBuffer.begin();
            batch.begin();
            cacheBlock.prepareBatch(batch);

            GameRendersList.getInstance().renderCityGroundToCache.render();

            batch.end();
            cacheBlock.frameBuffer.end();
        }
        batch.setProjectionMatrix(getYioGdxGame().gameView.orthoCam.combined);
        objectsLayer.cityGroundManager.onRenderedToCache();
    }


    public void renderRoadsToCache() {
        if (DebugFlags.testingModeEnabled) return;
        // Incremented before drawing, and not at all when testing mode skips the pass.
        operationId++;

        objectsLayer.roadsManager.prepareToRenderRoadsToCache();
        SpriteBatch batch = getYioGdxGame().gameView.batchMovable;
        for (CacheBlock cacheBlock : blocks) {
            currentBlock = cacheBlock;
            cacheBlock.frameBuffer.begin();
            batch.begin();
            cacheBlock.prepareBatch(batch);

            GameRendersList.getInstance().renderRoadsToCache.render();

            batch.end();
            cacheBlock.frameBuffer.end();
        }
        batch.setProjectionMatrix(getYioGdxGame().gameView.orthoCam.combined);
        objectsLayer.roadsManager.onRoadsRenderedToCache(operationId);
    }
}
