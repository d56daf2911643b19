package yio.tro.meow.stuff;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Clips drawing to a shape with the stencil buffer. Use: end the batch, begin(), draw the mask
 * shape (with a shape renderer), begin the batch, continueAfterBatchBegin(), draw what is to be
 * clipped, end(batch). After applyInvertedMode() drawing shows only outside the shape.
 * The window needs a stencil buffer (8 bits in the back buffer config).
 */
public class Masking {

    public static void begin() {
        Gdx.gl.glEnable(GL20.GL_STENCIL_TEST);
        Gdx.gl.glStencilMask(0xFF);
        Gdx.gl.glClearStencil(0);
        Gdx.gl.glClear(GL20.GL_STENCIL_BUFFER_BIT);
        // The mask shape marks the stencil with 1 and leaves the colour untouched.
        Gdx.gl.glColorMask(false, false, false, false);
        Gdx.gl.glStencilFunc(GL20.GL_ALWAYS, 1, 0xFF);
        Gdx.gl.glStencilOp(GL20.GL_REPLACE, GL20.GL_REPLACE, GL20.GL_REPLACE);
    }


    public static void continueAfterBatchBegin() {
        Gdx.gl.glColorMask(true, true, true, true);
        Gdx.gl.glStencilMask(0x00);
        Gdx.gl.glStencilOp(GL20.GL_KEEP, GL20.GL_KEEP, GL20.GL_KEEP);
        Gdx.gl.glStencilFunc(GL20.GL_EQUAL, 1, 0xFF);
    }


    /**
     * From now on drawing shows only where the mask shape is not.
     */
    public static void applyInvertedMode() {
        Gdx.gl.glStencilFunc(GL20.GL_NOTEQUAL, 1, 0xFF);
    }


    /**
     * Draws what the batch still holds through the mask, then turns the mask off.
     */
    public static void end(SpriteBatch batch) {
        batch.flush();
        Gdx.gl.glStencilMask(0xFF);
        Gdx.gl.glDisable(GL20.GL_STENCIL_TEST);
    }
}
