package yio.tro.meow.stuff;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;

/**
 * An offscreen buffer to draw into. Its colour texture is stored upside down, as usual in
 * OpenGL, so a region cut from it is flipped before it is drawn.
 */
public class FrameBufferYio {

    public FrameBuffer frameBuffer;


    private FrameBufferYio(FrameBuffer frameBuffer) {
        this.frameBuffer = frameBuffer;
    }


    /**
     * A screen-sized buffer with alpha and no depth.
     */
    public static FrameBufferYio create() {
        return create(Pixmap.Format.RGBA8888, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), false);
    }


    /**
     * When the device refuses the format, a buffer in RGB565 (which every device takes) is made.
     */
    public static FrameBufferYio create(Pixmap.Format format, int width, int height, boolean hasDepth) {
        width = Math.max(1, width);
        height = Math.max(1, height);
        FrameBuffer frameBuffer;
        try {
            frameBuffer = new FrameBuffer(format, width, height, hasDepth);
        } catch (IllegalStateException e) {
            if (format == Pixmap.Format.RGB565) throw e;
            System.out.println("FrameBufferYio: " + format + " refused, falling back to RGB565");
            frameBuffer = new FrameBuffer(Pixmap.Format.RGB565, width, height, hasDepth);
        }
        frameBuffer.getColorBufferTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return new FrameBufferYio(frameBuffer);
    }


    public void begin() {
        frameBuffer.begin();
    }


    public void end() {
        frameBuffer.end();
    }


    public Texture getColorBufferTexture() {
        return frameBuffer.getColorBufferTexture();
    }


    public void dispose() {
        frameBuffer.dispose();
    }
}
