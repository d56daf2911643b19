/*
 * Builds the game's bitmap fonts with FreeType at startup and exposes them as shared static
 * fields. init loads the language first, then picks a TTF: a per-language file for zh_CN, ja_JP,
 * ko_KR and th_TH, otherwise font.ttf. It then computes a base size from screen height and a
 * platform quality factor, and generates six fonts from one generator with the same character set.
 * Each font is rasterized at size × quality and scaled by 1/quality, so a lower quality gives
 * smaller glyph textures at the same on-screen size.
 */
package yio.tro.meow;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

import java.util.ArrayList;

import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.LocaleWorker;

public class Fonts {

    /**
     * Base glyph set that every generated font always contains, whatever the language.
     */
    public static final String FONT_CHARACTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ" + "0123456789" + "][_!$%#@|\\/?-+=()*&.;:,{}\"´`'<^>∞₴";
    public static int FONT_SIZE;
    public static BitmapFont buttonFont;
    public static BitmapFont miniFont;
    public static BitmapFont gameFont;
    public static BitmapFont shoutFont;
    public static BitmapFont newsFont;
    public static BitmapFont microFont;


    /**
     * Gathers each distinct single char from every language string that is not already in
     * FONT_CHARACTERS, keeping first-seen order. Duplicates are filtered with a linear list
     * lookup, so the result holds each extra char once.
     */
    static String collectAllCharactersFromLanguage(){
        ArrayList<String> list = new ArrayList<>();
        LanguagesManager languagesManager = LanguagesManager.getInstance();
        for (String value : languagesManager.getAllValues()) {
            for (int i = 0; i < value.length(); i++) {
                String letter = value.substring(i, i + 1);
                if (FONT_CHARACTERS.contains(letter)) continue;
                if (list.contains(letter)) continue;
                list.add(letter);
            }
        }
        StringBuilder builder = new StringBuilder();
        for (String letter : list) {
            builder.append(letter);
        }
        return builder.toString();
    }


    /**
     * For the custom-font languages the glyphs are collected from all strings rather than taken
     * from the "lang_characters" entry. Either set is appended after the base set.
     */
    public static String getAllCharacters(){
        String langCharacters = LanguagesManager.getInstance().getString("lang_characters");
        if (isCustomFontFileRequired()) {
            langCharacters = collectAllCharactersFromLanguage();
        }
        return FONT_CHARACTERS + langCharacters;
    }


    /**
     * Steam and any unlisted platform fall through to 1. Example: Android with ja_JP gives 0.45,
     * so fonts are rasterized at 45% and drawn at scale 1/0.45 ≈ 2.22.
     */
    public static double getFontQuality() {
        switch (YioGdxGame.platformType) {
            case pc:
                return 1;
            case android:
                if (Fonts.isCustomFontFileRequired()) {
                    return 0.45;
                }
                return 1;
            case ios:
                if (SettingsManager.getInstance().highQualityFont) {
                    return 1;
                }
                return 0.75;
        }
        return 1;
    }


    public static void init() {
        // The language must be loaded first, because the file choice and the character set both
        // read LanguagesManager.
        LocaleWorker.loadLanguage();

        FileHandle fontFileHandle = loadFontFile();
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(fontFileHandle);
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();

        // Example: 1080 px height, quality 1: 0.041 × 1080 = 44.28, truncated to 44. Button is
        // then 35, game 33, mini 28, micro 21, shout 15 and news 9.
        FONT_SIZE = (int) (0.041 * getFontQuality() * Gdx.graphics.getHeight());

        parameter.size = (int)(FONT_SIZE * 0.8f);
        parameter.characters = getAllCharacters();
        parameter.flip = false;
        buttonFont = generator.generateFont(parameter);
        buttonFont.setColor(Color.BLACK);
        buttonFont.getData().setScale((float) (1.0 / getFontQuality()));

        parameter.size = (int)(FONT_SIZE * 0.75f);
        gameFont = generator.generateFont(parameter);
        gameFont.setColor(Color.BLACK);
        gameFont.getData().setScale((float) (1.0 / getFontQuality()));

        parameter.size = (int)(FONT_SIZE * 0.65);
        miniFont = generator.generateFont(parameter);
        miniFont.setColor(Color.BLACK);
        miniFont.getData().setScale((float) (1.0 / getFontQuality()));

        parameter.size = (int)(FONT_SIZE * 0.48);
        microFont = generator.generateFont(parameter);
        microFont.setColor(Color.BLACK);
        microFont.getData().setScale((float) (1.0 / getFontQuality()));

        parameter.size = (int)(FONT_SIZE * 0.36);
        shoutFont = generator.generateFont(parameter);
        shoutFont.setColor(Color.BLACK);
        shoutFont.getData().setScale((float) (1.0 / getFontQuality()));

        parameter.size = (int)(FONT_SIZE * 0.22);
        newsFont = generator.generateFont(parameter);
        newsFont.setColor(Color.BLACK);
        newsFont.getData().setScale((float) (1.0 / getFontQuality()));

        // Disposed only after all six fonts are generated; any further font would need a new
        // generator.
        generator.dispose();
    }


    /**
     * A null language counts as not needing a custom font, so font.ttf is used.
     */
    public static boolean isCustomFontFileRequired() {
        String language = LanguagesManager.getInstance().getLanguage();
        if (language == null) return false;

        switch (language) {
            case "zh_CN":
                return true;
            case "ja_JP":
                return true;
            case "ko_KR":
                return true;
            case "th_TH":
                return true;
        }

        return false;
    }


    /**
     * The custom file is named after the language code, for example "ja_JP.ttf", in internal
     * assets.
     */
    private static FileHandle loadFontFile() {
        if (isCustomFontFileRequired()) {
            return Gdx.files.internal(LanguagesManager.getInstance().getLanguage() + ".ttf");
        }
        return Gdx.files.internal("font.ttf");
    }
}
