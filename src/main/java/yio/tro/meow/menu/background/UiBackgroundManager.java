/*
 * Draws the menu background layer: a full-screen texture chosen by BackgroundYio, particles from
 * UiParticlesManager, and optional faint gradient strips at the top and bottom edges.
 * applyBackground switches the target background and restarts transitionFactor. move() advances
 * that factor each frame, and render() uses it to crossfade the new texture over the old one until
 * the factor completes. Both move() and render() do nothing while the game view covers the whole
 * screen, so the crossfade and particles pause then. Textures are loaded once in the constructor;
 * the batch is fetched from the game on every render call.
 */
package yio.tro.meow.menu.background;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

public class UiBackgroundManager {

    /**
     * Background shown, or being faded in. It starts equal to previousValue, so nothing differs to
     * blend on the first frame.
     */
    public BackgroundYio currentValue;
    BackgroundYio previousValue;
    boolean reverseMode;
    public FactorYio transitionFactor;
    YioGdxGame yioGdxGame;
    /**
     * Has one entry per BackgroundYio value; a value whose texture failed to load maps to null.
     */
    HashMap<BackgroundYio, TextureRegion> mapTextures;
    private TextureRegion blackGradientTexture;
    private TextureRegion whiteGradientTexture;
    private SpriteBatch batch;
    RectangleYio position;
    /**
     * Side of the square every background is drawn into. It is the larger screen dimension, so the
     * square covers the screen in either orientation; for example, a 1080 by 1920 screen gives a
     * 1920 by 1920 square anchored at the bottom-left corner.
     */
    private final float posSize;
    public UiParticlesManager particlesManager;
    RectangleYio topGradientPosition, bottomGradientPosition;


    public UiBackgroundManager(YioGdxGame yioGdxGame) {
        this.yioGdxGame = yioGdxGame;
        currentValue = BackgroundYio.black;
        previousValue = BackgroundYio.black;
        transitionFactor = new FactorYio();
        position = new RectangleYio();
        posSize = Math.max(GraphicsYio.width, GraphicsYio.height);
        // Must exist before loadTextures runs, because loadTextures asks the particle manager to
        // load its own textures.
        particlesManager = new UiParticlesManager(this);
        topGradientPosition = new RectangleYio();
        bottomGradientPosition = new RectangleYio();

        initGradientPositions();

        loadTextures();
    }


    private void drawBackground(BackgroundYio backgroundYio) {
        position.set(0, 0, posSize, posSize);
        TextureRegion textureRegion = mapTextures.get(backgroundYio);
        GraphicsYio.drawByRectangle(batch, textureRegion, position);
    }


    private void initGradientPositions() {
        // Each strip is 13% of the screen height. For example, at height 1000 the bottom strip
        // covers y 0 to 130 and the top strip covers y 870 to 1000, both at full width.
        float size = GraphicsYio.height * 0.13f;
        bottomGradientPosition.set(0, 0, GraphicsYio.width, size);
        topGradientPosition.set(0, GraphicsYio.height - size, GraphicsYio.width, size);
    }


    private void loadTextures() {
        mapTextures = new HashMap<>();

        TextureRegion textureRegion;
        for (BackgroundYio backgroundYio : BackgroundYio.values()) {
            textureRegion = null;
            try {
                // The path comes from the enum constant's string form, so each constant needs a
                // matching png under menu/background.
                textureRegion = GraphicsYio.loadTextureRegion("menu/background/" + backgroundYio + ".png", false);
            } catch (Exception e) {
                // a missing background texture is stored as null
            }
            mapTextures.put(backgroundYio, textureRegion);
        }

        particlesManager.loadTextures();

        // These two loads are not inside a try block, so a failure here propagates out of the
        // constructor.
        blackGradientTexture = GraphicsYio.loadTextureRegion("menu/background/black_gradient.png", false);
        whiteGradientTexture = GraphicsYio.loadTextureRegion("menu/background/white_gradient.png", false);
    }


    private void renderBackgrounds() {
        // Exact comparison, so both backgrounds are drawn whenever the factor has not fully
        // completed.
        if (transitionFactor.getProgress() == 1) {
            renderOnlyCurrentBackground();
            return;
        }

        renderInTransitionState();
    }


    private void renderGradients() {
        if (!DebugFlags.showBackgroundGradients) return;

        GraphicsYio.setBatchAlpha(batch, 0.08);
        GraphicsYio.drawByRectangle(batch, blackGradientTexture, bottomGradientPosition);
        GraphicsYio.setBatchAlpha(batch, 0.08);
        // The same black gradient is drawn mirrored vertically for the top strip, relative to the
        // bottom strip.
        GraphicsYio.drawByRectangleUpsideDown(batch, blackGradientTexture, topGradientPosition);
        // Restores full alpha so later draws in this batch are not left at 8%.
        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderInTransitionState() {
        float alpha = transitionFactor.getValue();
        Color color = batch.getColor();
        // The previous background is drawn opaque and the current one over it at the factor's
        // value. For example, at 0.3 the screen shows 30% new over 70% old. The batch's rgb tint
        // is kept, and alpha is returned to 1 afterwards.
        batch.setColor(color.r, color.g, color.b, 1);
        drawBackground(previousValue);
        batch.setColor(color.r, color.g, color.b, alpha);
        drawBackground(currentValue);
        batch.setColor(color.r, color.g, color.b, 1);
    }


    private void renderInternals() {
        if (!isCurrentlyVisible()) return;

        // Draw order sets the layering: background first, particles over it, gradients on top.
        renderBackgrounds();
        particlesManager.render(batch);
        renderGradients();
    }


    private void renderOnlyCurrentBackground() {
        Color color = batch.getColor();
        // Forces full alpha in case an earlier draw left the batch translucent.
        batch.setColor(color.r, color.g, color.b, 1);
        drawBackground(currentValue);
    }


    public void applyBackground(BackgroundYio newValue) {
        // Reapplying the background already shown is ignored, so a finished crossfade is not
        // restarted.
        if (currentValue == newValue) return;

        reverseMode = false;
        // Whatever is current becomes the fade-out source. If a crossfade is still running, that
        // partly faded-in background is drawn opaque from the next frame on.
        previousValue = currentValue;
        currentValue = newValue;
        // Reinitialises the factor before launching it, so each switch runs its fade from the
        // start.
        transitionFactor.setValues(0.02, 0.01);
        transitionFactor.appear(MovementType.inertia, 1.75);
    }


    public void enableReverseMode() {
        reverseMode = true;
    }


    boolean isCurrentlyVisible() {
        // With no game view, the menu background always counts as visible.
        if (yioGdxGame.gameView == null) return true;

        return !yioGdxGame.gameView.coversAllScreen();
    }


    public void move() {
        // Uses the same test as isCurrentlyVisible, so the transition and particles stop advancing
        // while they cannot be seen.
        if (yioGdxGame.gameView != null && yioGdxGame.gameView.coversAllScreen()) return;

        transitionFactor.move();
        particlesManager.move(false);
    }


    public void render() {
        if (!isCurrentlyVisible()) return;

        // Re-read every frame and stored for the private draw helpers, which must only run between
        // the begin and end calls below.
        batch = yioGdxGame.batch;

        batch.begin();
        renderInternals();
        batch.end();
    }

}
