/*
 * Animates and draws drifting shape particles over the menu background, driven by the owning
 * UiBackgroundManager. Particles live in a list that an object pool refills, and a RepeatYio
 * created with 6 calls spawnBubble. Each move step advances the fade-in factor, the pool, every
 * particle and then the spawn timer. The constructor runs the simulation ahead so the screen
 * starts populated. loadTextures must run before render, because rendering reads the texture maps
 * it fills.
 */
package yio.tro.meow.menu.background;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import yio.tro.meow.RefreshRateDetector;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.game.view.GameView;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.AtlasLoader;
import yio.tro.meow.stuff.ColorYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RepeatYio;
import yio.tro.meow.stuff.Storage3xTexture;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;
import yio.tro.meow.stuff.object_pool.ObjectPoolYio;

public class UiParticlesManager {

    UiBackgroundManager uiBackgroundManager;
    YioGdxGame yioGdxGame;
    RectangleYio bounds;
    ArrayList<UiBubble> bubbles;
    ObjectPoolYio<UiBubble> poolBubbles;
    PointYio tempPoint;
    AtlasLoader localAtlas;
    HashMap<ColorYio, TextureRegion[]> mapFg;
    private TextureRegion[] grayFgTextures;
    HashMap<BackgroundYio, TextureRegion> mapCircleTextures;
    public int debugIndex;
    /**
     * Multiplies every foreground bubble's alpha, so the whole layer fades in after each
     * relaunchGlobalAlpha.
     */
    FactorYio globalAlphaFactor;
    RepeatYio<UiParticlesManager> repeatSpawnBubble;


    public UiParticlesManager(UiBackgroundManager uiBackgroundManager) {
        this.uiBackgroundManager = uiBackgroundManager;
        yioGdxGame = uiBackgroundManager.yioGdxGame;

        bounds = new RectangleYio(0, 0, GraphicsYio.width, GraphicsYio.height);
        bubbles = new ArrayList<>();
        tempPoint = new PointYio();

        debugIndex = 0;
        globalAlphaFactor = new FactorYio();
        // Starts the fade-in when the object is built; the pre-run below never advances it, so it
        // still begins from its reset value.
        relaunchGlobalAlpha(2);

        initRepeats();
        initPools();

        // This comes after initRepeats and initPools because move uses both the spawn timer and
        // the pool.
        performInitialSimulation();
    }


    private Random getRandom() {
        return YioGdxGame.random;
    }


    private void initPools() {
        // The pool is handed the same bubbles list that moveBubbles and renderBubbles walk.
        poolBubbles = new ObjectPoolYio<UiBubble>(bubbles) {
            @Override
            public UiBubble createObject() {
                return new UiBubble(UiParticlesManager.this);
            }
        };
    }


    private void initRepeats() {
        repeatSpawnBubble = new RepeatYio<UiParticlesManager>(this, 6) {
            @Override
            public void performAction() {
                parent.spawnBubble();
            }
        };
    }


    private void moveBubbles() {
        for (int i = 0; i < bubbles.size(); i++) {
            UiBubble uiBubble = bubbles.get(i);
            uiBubble.move();
        }
    }


    private void performInitialSimulation() {
        // A larger refresh multiplier means fewer steps: a multiplier of 1 gives 2500 steps, and a
        // multiplier of 2 gives 1250.
        int count = (int) (2500f / RefreshRateDetector.getInstance().multiplier);
        for (int i = 0; i < count; i++) {
            move(true);
        }
    }


    private void renderBubbles(SpriteBatch batch) {
        BackgroundYio renderBackground = getBackgroundForBubbles();
        // Nothing is drawn for a background that has no circle texture, since loadTextures leaves
        // such backgrounds out of the map.
        if (renderBackground == null) return;
        if (!mapCircleTextures.containsKey(renderBackground)) return;
        float transitionF = uiBackgroundManager.transitionFactor.getProgress();
        // When fading away from black or dark, bubbles stay hidden until transition progress
        // reaches 0.95 or 0.94.
        if (uiBackgroundManager.previousValue == BackgroundYio.black && transitionF < 0.95) return;
        if (uiBackgroundManager.previousValue == BackgroundYio.dark && transitionF < 0.94) return;
        if (!isCurrentlyVisible()) return;
        ColorYio currentColor = getBubbleColor(uiBackgroundManager.currentValue);
        ColorYio prevColor = null;
        // The previous colour is needed only mid-transition; a null value means each bubble is
        // drawn in a single pass.
        if (transitionF < 1) {
            prevColor = getBubbleColor(uiBackgroundManager.previousValue);
        }
        float gaV = globalAlphaFactor.getValue();
        for (int i = 0; i < bubbles.size(); i++) {
            UiBubble uiBubble = bubbles.get(i);
            // Only visible bubbles get their coloured shape, but every bubble's cover circle is
            // drawn below, using its own alpha.
            if (uiBubble.isCurrentlyVisible()) {
                GraphicsYio.setBatchAlpha(batch, uiBubble.baseFactor.getValue() * gaV);
                GraphicsYio.drawByCircle(batch, getBubbleTexture(uiBubble, currentColor), uiBubble.basePosition);
                if (prevColor != null) {
                    // The previous theme fades out as the transition goes on: with base 1, global
                    // 1 and transition value 0.3, it is drawn at 0.7.
                    GraphicsYio.setBatchAlpha(batch, uiBubble.baseFactor.getValue() * gaV * (1 - uiBackgroundManager.transitionFactor.getValue()));
                    GraphicsYio.drawByCircle(batch, getBubbleTexture(uiBubble, prevColor), uiBubble.basePosition); // previous theme
                }
            }
            GraphicsYio.setBatchAlpha(batch, uiBubble.getCoverAlpha());
            GraphicsYio.drawByCircle(batch, mapCircleTextures.get(renderBackground), uiBubble.coverPosition);
        }
        GraphicsYio.setBatchAlpha(batch, 1);
    }


    /**
     * The background switches halfway through: progress 0.4 gives the previous value, and 0.5
     * gives the current one.
     */
    BackgroundYio getBackgroundForBubbles() {
        if (uiBackgroundManager.transitionFactor.getProgress() < 0.5) {
            return uiBackgroundManager.previousValue;
        }

        return uiBackgroundManager.currentValue;
    }


    /**
     * White, black, magenta, dark, light, full_white, blue and gray all fall to the yellow
     * default.
     */
    ColorYio getBubbleColor(BackgroundYio backgroundYio) {
        switch (backgroundYio) {
            default:
                return ColorYio.yellow;
            case sky:
            case green:
                return ColorYio.red;
            case orange:
                return ColorYio.purple;
            case cyan:
                return ColorYio.brown;
            case red:
            case yellow:
                return ColorYio.blue;
        }
    }


    TextureRegion getBubbleTexture(UiBubble uiBubble, ColorYio colorYio) {
        // viewIndex picks from the array built in loadTextures: 0 is the circle, 1 the x and 2 the
        // triangle.
        return mapFg.get(colorYio)[uiBubble.viewIndex];
    }


    TextureRegion getGrayTexture(UiBubble uiBubble) {
        return grayFgTextures[uiBubble.viewIndex];
    }


    /**
     * The layer is visible only when a game view exists and none of the game view, the loading
     * scene or the miniGame scene is in its appear state.
     */
    public boolean isCurrentlyVisible() {
        GameView gameView = yioGdxGame.gameView;
        if (gameView == null) return false;
        if (gameView.appearFactor.isInAppearState()) return false;
        if (Scenes.loading.isInAppearState()) return false;
        if (Scenes.miniGame.isInAppearState()) return false;
        return true;
    }


    TextureRegion loadLocalTexture(String path) {
        return new Storage3xTexture(localAtlas, path + ".png").getNormal();
    }


    void loadTextures() {
        localAtlas = new AtlasLoader("menu/background/particles/", false);
        mapCircleTextures = new HashMap<>();
        for (BackgroundYio value : BackgroundYio.values()) {
            // A background whose file fails to load is simply left out of mapCircleTextures.
            try {
                TextureRegion texture = loadLocalTexture("bg_" + value + "_circle");
                mapCircleTextures.put(value, texture);
            }catch (Exception e){
                // not every background has a circle texture
            }
        }

        mapFg = new HashMap<>();
        // These loads have no catch, so a missing foreground file for any colour makes
        // loadTextures throw.
        for (ColorYio value : ColorYio.values()) {
            TextureRegion[] regions = new TextureRegion[]{
                    loadLocalTexture("fg_" + value + "_circle"),
                    loadLocalTexture("fg_" + value + "_x"),
                    loadLocalTexture("fg_" + value + "_triangle"),
            };
            mapFg.put(value, regions);
        }

        // The gray set is loaded from the purple files.
        grayFgTextures = new TextureRegion[]{
                loadLocalTexture("fg_purple_circle"),
                loadLocalTexture("fg_purple_x"),
                loadLocalTexture("fg_purple_triangle")
        };
    }


    /**
     * The pre-run passes true, which skips the visibility checks and leaves globalAlphaFactor
     * untouched.
     */
    void move(boolean initialSimulation) {
        if (!initialSimulation) {
            if (!uiBackgroundManager.isCurrentlyVisible()) return;
            if (!isCurrentlyVisible()) return;
        }

        if (!initialSimulation) globalAlphaFactor.move();
        poolBubbles.move();

        moveBubbles();

        repeatSpawnBubble.move();
    }


    public void onClick(PointYio touchPoint) {


        System.out.println("UiParticlesManager.onClick");
    }


    public void relaunchGlobalAlpha(double z) {
        globalAlphaFactor.reset();
        // Resetting first makes the approach start again from the reset value instead of from the
        // current alpha.
        globalAlphaFactor.appear(MovementType.approach, z);
    }


    void render(SpriteBatch batch) {
        // A debug flag turns off all particle drawing.
        if (DebugFlags.uiParticlesDisabled) return;

        renderBubbles(batch);
        GraphicsYio.setBatchAlpha(batch, 1);
    }


    void spawnBubble() {
        // Picks a uniform random point on the screen; tempPoint is reused for every spawn.
        tempPoint.set(
                getRandom().nextFloat() * GraphicsYio.width,
                getRandom().nextFloat() * GraphicsYio.height
        );
        poolBubbles.getFreshObject().spawn(tempPoint);
    }
}
