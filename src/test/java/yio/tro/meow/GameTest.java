package yio.tro.meow;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

import java.nio.IntBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.button.ButtonYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;
import static org.mockito.AdditionalAnswers.delegatesTo;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.mockito.Mockito.withSettings;

/**
 * Runs the game through its own start: a HeadlessApplication with YioGdxGame as its listener, GL
 * mocked to answer as a working driver, a portrait screen and preferences in a fresh folder.
 * Work on the game goes through run(), on the application's thread, between frames.
 */
public abstract class GameTest {

    public static final int WIDTH = 480;
    public static final int HEIGHT = 800;
    protected YioGdxGame game;
    protected HeadlessApplication application;
    private String preferencesDirectory;
    private CountDownLatch closed;


    @BeforeEach
    void startGame() throws Exception {
        preferencesDirectory = ".prefs-" + System.nanoTime();
        launch();
    }


    protected void launch() throws Exception {
        // The listener holds its own game, so an old application that is still closing never
        // draws the new one.
        YioGdxGame game = new YioGdxGame();
        this.game = game;
        CountDownLatch created = new CountDownLatch(1);
        CountDownLatch closed = new CountDownLatch(1);
        this.closed = closed;
        AtomicReference<Throwable> failure = new AtomicReference<>();
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.updatesPerSecond = 1000;
        config.preferencesDirectory = preferencesDirectory;
        application = new HeadlessApplication(new ApplicationListener() {
            @Override
            public void create() {
                try {
                    Gdx.gl = Gdx.gl20 = mockGl();
                    Gdx.graphics = portrait(Gdx.graphics);
                    game.create();
                } catch (Throwable throwable) {
                    failure.set(throwable);
                }
                created.countDown();
            }

            @Override
            public void resize(int width, int height) {
                game.resize(width, height);
            }

            @Override
            public void render() {
                game.render();
            }

            @Override
            public void pause() {
                game.pause();
            }

            @Override
            public void resume() {
                game.resume();
            }

            @Override
            public void dispose() {
                game.dispose();
                closed.countDown();
            }
        }, config);
        assertTrue(created.await(60, TimeUnit.SECONDS), "game did not start");
        if (failure.get() != null) throw new AssertionError("create() failed", failure.get());
    }


    /**
     * Stops the application and starts a new one on the same preferences, as a player who closes
     * and opens the game again.
     */
    protected void restart() throws Exception {
        stop();
        launch();
    }


    @AfterEach
    void stop() throws Exception {
        if (application == null) return;
        application.exit();
        assertTrue(closed.await(60, TimeUnit.SECONDS), "the game did not close");
        application = null;
        assertFalse(game.exceptionCaught, "a frame threw an exception");
    }


    protected void run(Runnable runnable) {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<Throwable> failure = new AtomicReference<>();
        application.postRunnable(() -> {
            try {
                runnable.run();
            } catch (Throwable throwable) {
                failure.set(throwable);
            }
            done.countDown();
        });
        try {
            assertTrue(done.await(60, TimeUnit.SECONDS), "the game thread did not answer");
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        if (failure.get() instanceof RuntimeException) throw (RuntimeException) failure.get();
        if (failure.get() instanceof Error) throw (Error) failure.get();
    }


    protected void frames(int count) {
        for (int i = 0; i < count; i++) {
            run(() -> {});
        }
    }


    /**
     * A touch as a player's finger gives it: screen y counted from the top.
     */
    protected void tap(float x, float y) {
        tap(x, y, 0);
    }


    /**
     * The same with the given finger: 0 is the first one down, 1 a second one.
     */
    protected void tap(float x, float y, int pointer) {
        // Down and up in one frame: a busy machine must not turn a tap into a long press.
        run(() -> {
            game.touchDown((int) x, (int) (HEIGHT - y), pointer, 0);
            game.touchUp((int) x, (int) (HEIGHT - y), pointer, 0);
        });
        frames(2);
    }


    protected void key(int keycode) {
        run(() -> game.keyDown(keycode));
        frames(2);
    }


    protected boolean is(BooleanSupplier condition) {
        boolean[] result = new boolean[1];
        run(() -> result[0] = condition.getAsBoolean());
        return result[0];
    }


    /**
     * Lets frames pass until the condition holds. It gives up only after both 3000 frames and 20
     * seconds: the game moves by frames, but some of its delays count clock time (a won match
     * shows its results four seconds later), so neither a busy nor a fast machine ends it early.
     */
    protected void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        for (int i = 0; i < 3000 || System.currentTimeMillis() < end; i++) {
            if (is(condition)) return;
        }
        fail("never happened: " + what);
    }


    protected void tapCentre(RectangleYio rectangle) {
        tap(rectangle.x + rectangle.width / 2, rectangle.y + rectangle.height / 2);
    }


    /**
     * Waits until the element takes touches and has come in fully, taps its middle and lets a
     * button's reaction come.
     */
    protected void press(InterfaceElement<?> element) {
        waitUntil("element " + element, () -> element.isReadyToReceiveTouches() && element.getFactor().getProgress() >= 1);
        tapCentre(element.getViewPosition());
        frames(6);
    }


    /**
     * Presses the element that passes the test, the one that came last into the menu, as soon as
     * it takes touches.
     */
    protected void press(String what, Predicate<InterfaceElement> test) {
        InterfaceElement[] found = new InterfaceElement[1];
        waitUntil(what, () -> {
            for (InterfaceElement element : game.menuControllerYio.getInterfaceElements()) {
                if (element.isReadyToReceiveTouches() && test.test(element)) found[0] = element;
            }
            return found[0] != null;
        });
        press(found[0]);
    }


    /**
     * Presses the element with this key, or the button that shows this text.
     */
    protected void pressKey(String key) {
        press(key, element -> key.equals(element.getKey()) || shows(element, key));
    }


    /**
     * Presses the button that shows the text of this language key.
     */
    protected void pressText(String languageKey) {
        String text = LanguagesManager.getInstance().getString(languageKey);
        press(text, element -> shows(element, text));
    }


    private static boolean shows(InterfaceElement element, String text) {
        if (!(element instanceof ButtonYio)) return false;
        for (RenderableTextYio line : ((ButtonYio) element).getTextList()) {
            if (text.equals(line.string)) return true;
        }
        return false;
    }


    private static Graphics portrait(Graphics real) {
        Graphics graphics = mock(Graphics.class, withSettings().stubOnly().defaultAnswer(delegatesTo(real)));
        when(graphics.getWidth()).thenReturn(WIDTH);
        when(graphics.getHeight()).thenReturn(HEIGHT);
        when(graphics.getBackBufferWidth()).thenReturn(WIDTH);
        when(graphics.getBackBufferHeight()).thenReturn(HEIGHT);
        return graphics;
    }


    private static GL20 mockGl() {
        // stubOnly: a mock that records no calls, since a frame makes thousands of them
        GL20 gl = mock(GL20.class, withSettings().stubOnly());
        doAnswer(invocation -> {
            int pname = invocation.getArgument(1);
            ((IntBuffer) invocation.getArgument(2)).put(0, pname == GL20.GL_COMPILE_STATUS ? 1 : 0);
            return null;
        }).when(gl).glGetShaderiv(anyInt(), anyInt(), any(IntBuffer.class));
        doAnswer(invocation -> {
            int pname = invocation.getArgument(1);
            ((IntBuffer) invocation.getArgument(2)).put(0, pname == GL20.GL_LINK_STATUS ? 1 : 0);
            return null;
        }).when(gl).glGetProgramiv(anyInt(), anyInt(), any(IntBuffer.class));
        when(gl.glCheckFramebufferStatus(anyInt())).thenReturn(GL20.GL_FRAMEBUFFER_COMPLETE);
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        when(gl.glGenTexture()).thenReturn(1);
        when(gl.glGenFramebuffer()).thenReturn(1);
        return gl;
    }
}
