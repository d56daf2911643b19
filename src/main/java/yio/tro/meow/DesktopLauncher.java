package yio.tro.meow;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Starts the game on a desktop, in a portrait window.
 */
public class DesktopLauncher {

    public static void main(String[] args) {
        YioGdxGame.platformType = PlatformType.pc;
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Meow");
        config.setWindowedMode(480, 800);
        // Masking clips lists and panels through the stencil buffer.
        config.setBackBufferConfig(8, 8, 8, 8, 16, 8, 0);
        new Lwjgl3Application(new YioGdxGame(), config);
    }
}
