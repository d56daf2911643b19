package yio.tro.meow.game.view;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;

import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.general.CameraController;
import yio.tro.meow.game.general.GameController;
import yio.tro.meow.game.view.game_renders.GameRendersList;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

/**
 * Draws the level. When appearFactor is 1 the level is drawn live through the camera; while the
 * view appears or goes away, a picture of the level (the animation texture) grows and fades in or
 * out over the menu.
 */
public class GameView {

    public YioGdxGame yioGdxGame;
    public GameController gameController;
    public SpriteBatch batchMovable;
    public SpriteBatch batchSolid;
    public OrthographicCamera orthoCam;
    public FactorYio appearFactor;
    /**
     * 2 when the camera is close, 1 in the middle, 0 when far. Renders pick texture sizes by it,
     * particles their level of detail.
     */
    public int currentZoomQuality;
    int w, h;
    FrameBuffer frameBuffer;
    TextureRegion animationTexture;
    RectangleYio animationPosition;


    public GameView(YioGdxGame yioGdxGame) {
        this.yioGdxGame = yioGdxGame;
        gameController = yioGdxGame.gameController;
        w = Gdx.graphics.getWidth();
        h = Gdx.graphics.getHeight();
        batchMovable = new SpriteBatch();
        batchSolid = new SpriteBatch();
        appearFactor = new FactorYio();
        animationPosition = new RectangleYio();
        currentZoomQuality = 2;
        animationTexture = null;
        createOrthoCam();
        createFrameBuffer();
        GameRendersList.getInstance().updateGameView(this);
    }


    private void createFrameBuffer() {
        frameBuffer = null;
        try {
            frameBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, w, h, true);
        } catch (Exception e) {
            // No depth attachment on this device: the picture is taken without it.
            try {
                frameBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, w, h, false);
            } catch (Exception e2) {
                System.out.println("GameView: unable to create frame buffer, transitions are not animated");
            }
        }
    }


    public void createOrthoCam() {
        orthoCam = new OrthographicCamera(w, h);
        orthoCam.position.set(w / 2f, h / 2f, 0);
        orthoCam.update();
    }


    /**
     * Applies the camera's position and zoom to batchMovable.
     */
    public void updateCam() {
        orthoCam.update();
        batchMovable.setProjectionMatrix(orthoCam.combined);
    }


    /**
     * True once the view has fully appeared, so the level is drawn live over the whole screen.
     */
    public boolean coversAllScreen() {
        return appearFactor.getValue() == 1;
    }


    public void appear() {
        if (appearFactor.isInAppearState() && appearFactor.getValue() > 0) return;
        appearFactor.appear(MovementType.approach, 1.5);
    }


    /**
     * The level fades out to the menu. A picture of it is taken first, which the animation shows.
     */
    public void destroy() {
        if (appearFactor.getValue() == 0) {
            appearFactor.reset();
            return;
        }
        if (appearFactor.isInDestroyState()) return;
        updateAnimationTexture();
        appearFactor.destroy(MovementType.lighty, 3);
    }


    public void move() {
        appearFactor.move();
        updateCurrentZoomQuality();
    }


    private void updateCurrentZoomQuality() {
        CameraController cameraController = gameController.cameraController;
        float zoom = cameraController.viewZoomLevel;
        if (zoom < 1.1f) {
            currentZoomQuality = 2;
        } else if (zoom < 2f) {
            currentZoomQuality = 1;
        } else {
            currentZoomQuality = 0;
        }
    }


    /**
     * A new level is being built: the view stays hidden until the game is unpaused.
     */
    public void onBasicStuffCreated() {
        appearFactor.reset();
        animationTexture = null;
        updateCurrentZoomQuality();
    }


    boolean isLevelReady() {
        if (gameController.objectsLayer == null) return false;
        if (orthoCam == null) return false;
        if (yioGdxGame.loadingManager != null && yioGdxGame.loadingManager.working) return false;
        return true;
    }


    public void render() {
        if (appearFactor.getValue() == 0) return;
        if (!isLevelReady()) return;

        if (coversAllScreen()) {
            renderInternals();
            return;
        }

        // While appearing the level keeps moving, so its picture is taken anew every frame.
        if (appearFactor.isInAppearState() || animationTexture == null) {
            updateAnimationTexture();
        }
        renderAnimation();
    }


    private void renderInternals() {
        updateCam();
        batchMovable.begin();
        GameRendersList.getInstance().render();
        batchMovable.end();
    }


    /**
     * The picture grows from 80% to full size and from transparent to opaque as the view appears
     * (and back as it goes away).
     */
    private void renderAnimation() {
        if (animationTexture == null) return;
        float f = appearFactor.getValue();
        float scale = 0.8f + 0.2f * f;
        animationPosition.width = w * scale;
        animationPosition.height = h * scale;
        animationPosition.x = (w - animationPosition.width) / 2;
        animationPosition.y = (h - animationPosition.height) / 2;

        batchSolid.begin();
        GraphicsYio.setBatchAlpha(batchSolid, f);
        GraphicsYio.drawByRectangle(batchSolid, animationTexture, animationPosition);
        GraphicsYio.setBatchAlpha(batchSolid, 1);
        batchSolid.end();
    }


    /**
     * Draws the current state of the level into the frame buffer, for the appear and destroy
     * animations.
     */
    public void updateAnimationTexture() {
        if (frameBuffer == null) return;
        if (!isLevelReady()) return;

        frameBuffer.begin();
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        renderInternals();
        frameBuffer.end();

        if (animationTexture == null) {
            animationTexture = new TextureRegion(frameBuffer.getColorBufferTexture());
            // The buffer's texture is stored bottom-up.
            animationTexture.flip(false, true);
        }
    }


    public void dispose() {
        batchMovable.dispose();
        batchSolid.dispose();
        if (frameBuffer != null) {
            frameBuffer.dispose();
            frameBuffer = null;
        }
        animationTexture = null;
    }
}
