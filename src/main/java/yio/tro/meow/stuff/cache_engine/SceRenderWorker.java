/*
 * Draws custom content into a SimpleCacheEngine's off-screen buffer. Subclasses lay out and then
 * draw their content using the engine's batch and position, which they pick up when attached with
 * setSimpleCacheEngine.
 */
package yio.tro.meow.stuff.cache_engine;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;

public abstract class SceRenderWorker {

    SimpleCacheEngine simpleCacheEngine;
    protected SpriteBatch batch;
    protected RectangleYio position;


    /**
     * Sets the font to white with the given alpha, draws, then sets it back to black, so text
     * drawn later with the same font keeps the default colour.
     */
    protected void renderWhiteText(RenderableTextYio rt, double alpha) {
        rt.font.setColor(1, 1, 1, (float) alpha);
        GraphicsYio.renderText(batch, rt);
        rt.font.setColor(Color.BLACK);
    }


    public abstract void prepareInternalPositions();
    public abstract void renderInternals();


    /**
     * Keeps references to the engine's own batch and position rather than copies. Workers
     * therefore see the size that update writes into position.
     */
    public void setSimpleCacheEngine(SimpleCacheEngine simpleCacheEngine) {
        this.simpleCacheEngine = simpleCacheEngine;
        this.batch = this.simpleCacheEngine.batch;
        this.position = this.simpleCacheEngine.position;
    }
}
