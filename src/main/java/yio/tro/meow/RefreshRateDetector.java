package yio.tro.meow;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;

import yio.tro.meow.game.debug.DebugFlags;

/**
 * Knows how many frames the display draws per second. Movement written for 60 frames per second
 * is scaled by multiplier, so it keeps the same speed at other refresh rates.
 */
public class RefreshRateDetector {

    private static RefreshRateDetector instance;
    public static final int BASE_RATE = 60;
    public int refreshRate;
    public float multiplier;


    public RefreshRateDetector() {
        refreshRate = BASE_RATE;
        updateMultiplier();
    }


    public static RefreshRateDetector getInstance() {
        if (instance == null) {
            instance = new RefreshRateDetector();
        }
        return instance;
    }


    public static void initialize() {
        instance = null;
    }


    /**
     * Reads the refresh rate of the current display. Values outside 30..240, or no display at all,
     * keep 60.
     */
    public void detect() {
        refreshRate = BASE_RATE;
        try {
            Graphics.DisplayMode displayMode = Gdx.graphics.getDisplayMode();
            if (displayMode != null && displayMode.refreshRate >= 30 && displayMode.refreshRate <= 240) {
                refreshRate = displayMode.refreshRate;
            }
        } catch (Exception e) {
            // no display (headless): stays at 60
        }
        updateMultiplier();
    }


    /**
     * 60 Hz gives 1, 120 Hz gives 0.5. Slow motion (a debug flag) divides it by 5 more.
     */
    public void updateMultiplier() {
        multiplier = (float) BASE_RATE / refreshRate;
        if (DebugFlags.slowMo) {
            multiplier *= 0.2f;
        }
    }
}
