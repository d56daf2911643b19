/*
 * Renders a worker's content once into a screen-sized frame buffer and exposes the result as a
 * texture region cropped to the requested size. setRenderWorker must be called before update,
 * because update hands layout and drawing to that worker. The worker draws through this engine's
 * batch under a fixed orthographic matrix that covers the screen.
 */
package yio.tro.meow.stuff.cache_engine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Matrix4;

import yio.tro.meow.stuff.FrameBufferYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.SceFactory;

public class SimpleCacheEngine {

    FrameBufferYio frameBufferYio;
    public TextureRegion textureRegion;
    protected SpriteBatch batch;
    public boolean updated;
    SceRenderWorker renderWorker;
    public RectangleYio position;
    Matrix4 matrix;


    public SimpleCacheEngine() {
        position = new RectangleYio();
        batch = new SpriteBatch();
        frameBufferYio = FrameBufferYio.create();
        matrix = new Matrix4();
        // The projection matches the screen in pixels and is fixed at construction, so one unit
        // drawn equals one buffer pixel.
        matrix.setToOrtho2D(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        initTextureRegion();

        renderWorker = null;
        updated = false;
    }


    private void initTextureRegion() {
        textureRegion = new TextureRegion(frameBufferYio.getColorBufferTexture(), Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    }


    public void setRenderWorker(SceRenderWorker renderWorker) {
        this.renderWorker = renderWorker;
        renderWorker.setSimpleCacheEngine(this);
    }


    public void tagAsDisposable() {
        SceFactory.getInstance().add(this);
    }


    /**
     * For a 300×200 size, position becomes (0, 0, 300, 200) and the region covers that corner of
     * the buffer. A size larger than the screen only prints a warning and rendering still goes
     * ahead.
     */
    public void update(RectangleYio size) {
        if (size.width > GraphicsYio.width || size.height > GraphicsYio.height) {
            System.out.println("SimpleCacheEngine.update: warning, size is too big");
        }

        position.set(0, 0, size.width, size.height);

        // setRegion recomputes the region's coordinates, so the flip below is applied once per
        // update instead of building up.
        textureRegion.setRegion(0, 0, (int) size.width, (int) size.height);

        frameBufferYio.begin();
        batch.begin();
        batch.setProjectionMatrix(matrix);

        // Layout runs before drawing so that renderInternals can use the positions it prepares.
        renderWorker.prepareInternalPositions();
        renderWorker.renderInternals();

        // frame buffer content is stored upside down
        textureRegion.flip(false, true);

        batch.end();
        frameBufferYio.end();

        updated = true;
    }
}
