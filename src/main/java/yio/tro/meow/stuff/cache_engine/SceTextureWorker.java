/*
 * Loads and holds one shared set of texture regions for cache-engine rendering: accent, city-name
 * and page-icon maps with one entry per enum value, plus single pixels and menu images. All
 * loading happens in the constructor, reached through the lazily created singleton. initialize
 * discards the current instance and builds a fresh one, reloading every texture.
 */
package yio.tro.meow.stuff.cache_engine;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.meow.game.general.city.CityColor;
import yio.tro.meow.menu.elements.gameplay.economics.PageType;
import yio.tro.meow.stuff.ColorYio;
import yio.tro.meow.stuff.GraphicsYio;

public class SceTextureWorker {

    /**
     * Keyed by every ColorYio value; the file name is built from the value's string form.
     */
    public HashMap<ColorYio, TextureRegion> mapAccents;
    public TextureRegion roundShapeWhite, lightPixel, picture, newspaperBackground;
    public TextureRegion blackPixel, whitePixel;
    public HashMap<CityColor, TextureRegion> mapCityNames;
    public HashMap<PageType, TextureRegion> mapPageIcons;
    /**
     * Created on the first getInstance call; replaced whenever initialize runs.
     */
    private static SceTextureWorker instance;


    public SceTextureWorker() {
        loadTextures();
    }


    public static SceTextureWorker getInstance() {
        if (instance == null) {
            instance = new SceTextureWorker();
        }
        return instance;
    }


    /**
     * Clearing the field first makes getInstance construct a new worker, so every region is loaded
     * again rather than reused.
     */
    public static void initialize() {
        instance = null;
        getInstance();
    }


    private void loadTextures() {
        roundShapeWhite = GraphicsYio.loadTextureRegion("menu/round_shape/white.png", false);

        mapAccents = new HashMap<>();
        for (ColorYio colorYio : ColorYio.values()) {
            mapAccents.put(
                    colorYio,
                    GraphicsYio.loadTextureRegion("menu/accent/" + colorYio + ".png", false)
            );
        }

        mapCityNames = new HashMap<>();
        // One name texture per city colour, taken from the rough atlas folder, for example
        // "game/atlas_rough/name_" plus the colour's string form plus ".png".
        for (CityColor cityColor : CityColor.values()) {
            mapCityNames.put(
                    cityColor,
                    loadRoughTexture("name_" + cityColor + ".png")
            );
        }

        lightPixel = GraphicsYio.loadTextureRegion("pixels/light.png", false);
        newspaperBackground = GraphicsYio.loadTextureRegion("menu/newspaper/background.png", false);
        picture = GraphicsYio.loadTextureRegion("menu/newspaper/picture.png", false);
        blackPixel = GraphicsYio.loadTextureRegion("pixels/black.png", false);

        mapPageIcons = new HashMap<>();
        // Page icons are the only textures here loaded with the second argument true, which
        // loadSmoothTexture also passes.
        for (PageType pageType : PageType.values()) {
            mapPageIcons.put(
                    pageType,
                    GraphicsYio.loadTextureRegion(
                            "menu/gameplay/" + pageType + ".png",
                            true
                    )
            );
        }

        whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", false);
    }


    /**
     * Prefixes the rough-atlas folder and passes false, unlike loadSmoothTexture, which uses the
     * smooth folder and true.
     */
    protected TextureRegion loadRoughTexture(String path) {
        return GraphicsYio.loadTextureRegion("game/atlas_rough/" + path, false);
    }


    protected TextureRegion loadSmoothTexture(String path) {
        return GraphicsYio.loadTextureRegion("game/atlas_smooth/" + path, true);
    }
}
