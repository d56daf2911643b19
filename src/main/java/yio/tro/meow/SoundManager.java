package yio.tro.meow;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;

import java.util.HashMap;

import yio.tro.meow.game.debug.DebugFlags;

/**
 * Loads every SoundType once and plays them while sound is on in the settings.
 */
public class SoundManager {

    /**
     * Sounds that the button click can be switched between with a debug action; debugIndex picks
     * the one in use.
     */
    public static SoundType[] debugArray = new SoundType[]{
            SoundType.button,
            SoundType.bling,
            SoundType.coin,
            SoundType.select_building,
    };
    public static int debugIndex = 0;
    /**
     * playSound skips a sound played less than this many milliseconds ago, so many equal events in
     * one moment give one sound.
     */
    public static final long MIN_DELAY = 80;
    private static HashMap<SoundType, Sound> mapSounds = new HashMap<>();
    private static HashMap<SoundType, Long> mapLastTimes = new HashMap<>();
    private static long quietUntil = 0;


    public static void loadAllSounds() {
        disposeAllSounds();
        for (SoundType soundType : SoundType.values()) {
            Sound sound = loadSound(soundType);
            if (sound == null) continue;
            mapSounds.put(soundType, sound);
        }
    }


    private static Sound loadSound(SoundType soundType) {
        String path = "sound/" + soundType + getExtension();
        try {
            FileHandle fileHandle = Gdx.files.internal(path);
            if (!fileHandle.exists()) {
                System.out.println("SoundManager: no file " + path);
                return null;
            }
            return Gdx.audio.newSound(fileHandle);
        } catch (Exception e) {
            // A sound that fails to load stays silent; the game goes on without it.
            System.out.println("SoundManager: unable to load " + path + ": " + e.getMessage());
            return null;
        }
    }


    private static String getExtension() {
        if (DebugFlags.forceOgg) return ".ogg";
        if (YioGdxGame.platformType == PlatformType.ios) return ".mp3";
        return ".ogg";
    }


    public static void disposeAllSounds() {
        for (Sound sound : mapSounds.values()) {
            sound.dispose();
        }
        mapSounds.clear();
        mapLastTimes.clear();
    }


    /**
     * Null when the sound could not be loaded.
     */
    public static Sound getSound(SoundType soundType) {
        return mapSounds.get(soundType);
    }


    /**
     * For game and menu events: skipped right after a level is created and when the same sound
     * played moments ago.
     */
    public static void playSound(SoundType soundType) {
        if (!isSoundEnabled()) return;
        long currentTime = System.currentTimeMillis();
        if (currentTime < quietUntil) return;
        soundType = resolve(soundType);
        Long lastTime = mapLastTimes.get(soundType);
        if (lastTime != null && currentTime - lastTime < MIN_DELAY) return;

        playSoundDirectly(soundType);
    }


    /**
     * Plays at once, with no delay checks. Still silent when sound is off in the settings.
     */
    public static void playSoundDirectly(SoundType soundType) {
        if (!isSoundEnabled()) return;
        Sound sound = mapSounds.get(soundType);
        if (sound == null) return;
        sound.play();
        mapLastTimes.put(soundType, System.currentTimeMillis());
    }


    private static SoundType resolve(SoundType soundType) {
        if (soundType != SoundType.button) return soundType;
        if (debugIndex < 0 || debugIndex >= debugArray.length) return soundType;
        return debugArray[debugIndex];
    }


    private static boolean isSoundEnabled() {
        return SettingsManager.getInstance().soundEnabled;
    }


    /**
     * Called when a level has been built: the first half second of the new level stays quiet
     * while its view appears.
     */
    public static void onEndCreation() {
        mapLastTimes.clear();
        quietUntil = System.currentTimeMillis() + 500;
    }
}
