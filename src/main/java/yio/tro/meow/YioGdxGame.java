package yio.tro.meow;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;

import java.util.Random;

import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.game.general.GameController;
import yio.tro.meow.game.general.campaign.CampaignManager;
import yio.tro.meow.game.general.campaign.CampaignTransferWorker;
import yio.tro.meow.game.general.city.GeneralStatisticsWorker;
import yio.tro.meow.game.general.city.MoneySymbol;
import yio.tro.meow.game.loading.LoadingManager;
import yio.tro.meow.game.tests.AbstractTest;
import yio.tro.meow.game.view.GameView;
import yio.tro.meow.game.view.game_renders.GameRendersList;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.MenuViewYio;
import yio.tro.meow.menu.background.UiBackgroundManager;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.cache_engine.SceTextureWorker;
import yio.tro.meow.stuff.calendar.CalendarManager;

/**
 * The application: builds everything in create(), then each frame moves and draws the menu and
 * the game. Input goes to the menu first; touches that the menu does not take go to the game.
 */
public class YioGdxGame extends ApplicationAdapter implements InputProcessor {

    public static PlatformType platformType = PlatformType.pc;
    public static Random random = new Random();
    public static final int MAX_POINTERS = 10;
    public SpriteBatch batch;
    public GameController gameController;
    public GameView gameView;
    public LoadingManager loadingManager;
    public MenuControllerYio menuControllerYio;
    public MenuViewYio menuViewYio;
    public UiBackgroundManager uiBackgroundManager;
    public OnKeyReactions onKeyReactions;
    public AbstractTest currentTest;
    public boolean gamePaused;
    public boolean exceptionCaught;
    /**
     * For each pointer, whether its touch went down in the game (not the menu), so its drags and
     * its touch up go there too.
     */
    boolean[] gameTouches;


    @Override
    public void create() {
        gamePaused = true;
        exceptionCaught = false;
        currentTest = null;
        gameTouches = new boolean[MAX_POINTERS];

        GraphicsYio.loadScreenMetrics();
        Yio.uiFrame.set(0, 0, GraphicsYio.width, GraphicsYio.height);
        SettingsManager.initialize();
        SettingsManager.getInstance().loadValues();
        RefreshRateDetector.initialize();
        RefreshRateDetector.getInstance().detect();
        Fonts.init();
        MoneySymbol.initialize();
        OneTimeInfo.initialize();
        CampaignManager.initialize();
        CampaignTransferWorker.initialize();
        CalendarManager.initialize();
        GeneralStatisticsWorker.initialize();
        SceTextureWorker.initialize();
        SoundManager.loadAllSounds();

        batch = new SpriteBatch();
        GameRendersList.initialize();
        gameController = new GameController(this);
        gameView = new GameView(this);
        loadingManager = new LoadingManager(gameController);
        uiBackgroundManager = new UiBackgroundManager(this);
        menuControllerYio = new MenuControllerYio(this);
        menuViewYio = new MenuViewYio(this);
        onKeyReactions = new OnKeyReactions(this);

        Scenes.createAllScenes();
        menuControllerYio.createInitialScene();

        Gdx.input.setInputProcessor(this);
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
    }


    @Override
    public void render() {
        try {
            move();
        } catch (Exception exception) {
            endUnfinishedDrawing();
            onExceptionCaught(exception);
        }

        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        try {
            draw();
        } catch (Exception exception) {
            endUnfinishedDrawing();
            onExceptionCaught(exception);
        }
    }


    private void move() {
        if (!gamePaused) {
            gameController.move();
        }
        if (currentTest != null) {
            currentTest.move();
        }
        gameView.move();
        uiBackgroundManager.move();
        menuControllerYio.move();
    }


    /**
     * Menu elements marked "on top of game view" (loading screen, notifications) are drawn last.
     * The others go under the game view while it appears or goes away, and over it once it covers
     * the screen.
     */
    private void draw() {
        uiBackgroundManager.render();
        if (gameView.coversAllScreen()) {
            gameView.render();
            menuViewYio.render(false);
        } else {
            menuViewYio.render(false);
            gameView.render();
        }
        menuViewYio.render(true);
        renderFps();
    }


    private void renderFps() {
        if (!DebugFlags.showFps) return;
        batch.begin();
        Fonts.microFont.draw(batch, "" + Gdx.graphics.getFramesPerSecond(), 0.01f * GraphicsYio.width, 0.99f * GraphicsYio.height);
        batch.end();
    }


    /**
     * A frame that threw in the middle of drawing leaves batches begun; they are ended so the next
     * frame (and the exception report) can draw.
     */
    private void endUnfinishedDrawing() {
        try {
            if (batch.isDrawing()) batch.end();
            if (gameView.batchMovable.isDrawing()) gameView.batchMovable.end();
            if (gameView.batchSolid.isDrawing()) gameView.batchSolid.end();
            if (menuViewYio.batch.isDrawing()) menuViewYio.batch.end();
            if (menuViewYio.shapeRenderer.isDrawing()) menuViewYio.shapeRenderer.end();
            // Drawing into a frame buffer (the level cache, the view's picture) may have stopped
            // halfway too.
            FrameBuffer.unbind();
            Gdx.gl.glViewport(0, 0, Gdx.graphics.getBackBufferWidth(), Gdx.graphics.getBackBufferHeight());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }


    /**
     * The game stops, its view goes away and the report scene shows the exception. Only the first
     * exception is reported; later ones are ignored, since a broken frame tends to throw again.
     */
    void onExceptionCaught(Exception exception) {
        if (exceptionCaught) return;
        exceptionCaught = true;
        exception.printStackTrace();
        try {
            gamePaused = true;
            gameView.appearFactor.reset();
            Scenes.exceptionReport.createReport(exception);
        } catch (Exception reportException) {
            reportException.printStackTrace();
        }
    }


    public void setGamePaused(boolean gamePaused) {
        this.gamePaused = gamePaused;
        if (!gamePaused) {
            gameView.appear();
        }
    }


    /**
     * Leaves the level for the menu: the game stops and its view goes away.
     */
    public void applyFullTransitionToUI() {
        setGamePaused(true);
        gameView.destroy();
    }


    public void applyBackground(BackgroundYio backgroundYio) {
        uiBackgroundManager.applyBackground(backgroundYio);
    }


    public void exitApp() {
        Gdx.app.exit();
    }


    /**
     * The game takes touches only while it runs and covers the screen.
     */
    boolean isGameTouchable() {
        if (gamePaused) return false;
        if (!gameView.coversAllScreen()) return false;
        if (gameController.objectsLayer == null) return false;
        return gameController.touchMode != null;
    }


    private int convertY(int screenY) {
        // libGDX counts y from the top; the game and the menu count it from the bottom.
        return Gdx.graphics.getHeight() - screenY;
    }


    private boolean isPointerValid(int pointer) {
        return pointer >= 0 && pointer < MAX_POINTERS;
    }


    @Override
    public void pause() {
        try {
            if (gameController != null && gameController.objectsLayer != null) {
                gameController.onPause();
            }
        } catch (Exception exception) {
            onExceptionCaught(exception);
        }
    }


    @Override
    public void resume() {
        if (gameController == null) return;
        gameController.onResume();
    }


    @Override
    public void dispose() {
        SoundManager.disposeAllSounds();
        if (gameView != null) gameView.dispose();
        if (batch != null) batch.dispose();
    }


    @Override
    public boolean keyDown(int keycode) {
        try {
            onKeyReactions.keyDown(keycode);
        } catch (Exception exception) {
            onExceptionCaught(exception);
        }
        return true;
    }


    @Override
    public boolean keyUp(int keycode) {
        return false;
    }


    @Override
    public boolean keyTyped(char character) {
        return false;
    }


    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        int y = convertY(screenY);
        try {
            if (isPointerValid(pointer)) gameTouches[pointer] = false;
            if (menuControllerYio.touchDown(screenX, y, pointer, button)) return true;
            if (!isGameTouchable()) return false;
            if (isPointerValid(pointer)) gameTouches[pointer] = true;
            gameController.touchDown(screenX, y);
        } catch (Exception exception) {
            onExceptionCaught(exception);
        }
        return true;
    }


    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        int y = convertY(screenY);
        try {
            menuControllerYio.touchUp(screenX, y, pointer, button);
            if (!isPointerValid(pointer) || !gameTouches[pointer]) return true;
            gameTouches[pointer] = false;
            if (gameController.objectsLayer == null) return true;
            gameController.touchUp(screenX, y, pointer, button);
        } catch (Exception exception) {
            onExceptionCaught(exception);
        }
        return true;
    }


    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        int y = convertY(screenY);
        try {
            menuControllerYio.touchDragged(screenX, y, pointer);
            if (!isPointerValid(pointer) || !gameTouches[pointer]) return true;
            if (gameController.objectsLayer == null) return true;
            gameController.touchDrag(screenX, y, pointer);
        } catch (Exception exception) {
            onExceptionCaught(exception);
        }
        return true;
    }


    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        try {
            menuControllerYio.onMouseMoved(screenX, convertY(screenY));
        } catch (Exception exception) {
            onExceptionCaught(exception);
        }
        return false;
    }


    @Override
    public boolean scrolled(float amountX, float amountY) {
        // Positive amounts scroll down (away from the user).
        int amount = (int) Math.signum(amountY);
        if (amount == 0) return false;
        try {
            if (menuControllerYio.onMouseWheelScrolled(amount)) return true;
            if (!isGameTouchable()) return false;
            gameController.onMouseWheelScrolled(amount);
        } catch (Exception exception) {
            onExceptionCaught(exception);
        }
        return true;
    }
}
