/*
 * Draws each cache block's texture over the block's own rectangle. When the debug flag is on, it
 * then outlines every block at 8% alpha and restores full alpha.
 */
package yio.tro.meow.game.view.game_renders;

import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.game.general.cache.CacheBlock;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderSimulationCache extends GameRender {


    @Override
    protected void loadTextures() {

    }


    @Override
    protected void disposeTextures() {

    }


    @Override
    public void render() {
        for (CacheBlock cacheBlock : getObjectsLayer().cacheManager.blocks) {
            GraphicsYio.drawByRectangle(batchMovable, cacheBlock.textureRegion, cacheBlock.position);
        }
        checkForDebug();
    }


    private void checkForDebug() {
        if (!DebugFlags.showCacheBlocks) return;

        GraphicsYio.setBatchAlpha(batchMovable, 0.08);
        for (CacheBlock cacheBlock : getObjectsLayer().cacheManager.blocks) {
            GraphicsYio.renderBorder(batchMovable, getBlackPixel(), cacheBlock.position);
        }
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }

}
