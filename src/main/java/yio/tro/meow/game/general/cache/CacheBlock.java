/*
 * Holds one rectangular tile of the level's off-screen cache: an RGB565 frame buffer sized to the
 * screen divided by a compression factor, plus a projection that maps the tile's world rectangle
 * onto that buffer. SimulationCacheManager sets position, calls onPositionChanged, then draws
 * through prepareBatch; the flipped textureRegion over the buffer is built lazily after the first
 * draw and rebuilt whenever compression is changed by hand.
 */
package yio.tro.meow.game.general.cache;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Matrix4;

import yio.tro.meow.SettingsManager;
import yio.tro.meow.stuff.FrameBufferYio;
import yio.tro.meow.stuff.RectangleYio;

public class CacheBlock {

    SimulationCacheManager simulationCacheManager;
    public RectangleYio position;
    public FrameBufferYio frameBuffer;
    /**
     * Divisor applied to the screen size; e.g. quality 1 on a big level gives 1.7 * 1.2 = 2.04, so
     * a 1920x1080 screen yields a 941x529 buffer.
     */
    public float compression;
    Matrix4 matrix4;
    public TextureRegion textureRegion;


    public CacheBlock(SimulationCacheManager simulationCacheManager) {
        this.simulationCacheManager = simulationCacheManager;
        position = new RectangleYio();
        matrix4 = new Matrix4();
        // Must run before createFrameBuffer, whose pixel size depends on compression.
        updateCompression();
        createFrameBuffer();
        textureRegion = null;
    }


    private void createFrameBuffer() {
        frameBuffer = FrameBufferYio.create(
                Pixmap.Format.RGB565,
                (int) (simulationCacheManager.bWidth / compression),
                (int) (simulationCacheManager.bHeight / compression),
                false
        );
    }


    private float getCompressionRatio() {
        switch (SettingsManager.getInstance().graphicsQuality) {
            case 0:
                return 1.9f;
            // Unknown quality values fall through to the medium ratio of 1.7.
            default:
            case 1:
                return 1.7f;
            case 2:
                return 1.4f;
        }
    }


    private float getLevelSizeCompensation() {
        switch (simulationCacheManager.objectsLayer.getLevelSize()) {
            default:
                return 1;
            case big:
                return 1.2f;
        }
    }


    private void updateCompression() {
        compression = getCompressionRatio() * getLevelSizeCompensation();
    }


    void checkToCreateTextureRegion() {
        if (textureRegion != null) {
            return;
        }
        textureRegion = new TextureRegion(
                frameBuffer.getColorBufferTexture(),
                (int) (simulationCacheManager.bWidth / compression),
                (int) (simulationCacheManager.bHeight / compression)
        );
        // Flipped vertically because libGDX frame buffer textures are stored bottom-up relative to
        // how the batch draws regions.
        textureRegion.flip(false, true);
    }


    /**
     * Frees the offscreen buffer together with its texture.
     */
    void dispose() {
        frameBuffer.dispose();
    }


    public void manuallyChangeCompression(double r) {
        compression = (float) r;
        // The old texture goes away with the buffer, so the region is cleared and rebuilt over the
        // new one; the new buffer holds nothing until something is drawn into it again.
        frameBuffer.dispose();
        createFrameBuffer();
        textureRegion = null;
        checkToCreateTextureRegion();
    }


    void onPositionChanged() {
        // The projection spans a full bWidth by bHeight of world units from the truncated corner,
        // so the whole tile fits the smaller buffer whatever the compression.
        matrix4.setToOrtho2D(
                (int) position.x,
                (int) position.y,
                simulationCacheManager.bWidth,
                simulationCacheManager.bHeight
        );
    }


    public void prepareBatch(SpriteBatch batch) {
        batch.setProjectionMatrix(matrix4);
    }
}
