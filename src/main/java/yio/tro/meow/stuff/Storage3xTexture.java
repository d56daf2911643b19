package yio.tro.meow.stuff;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * One picture of an atlas in three qualities, picked by the camera's zoom quality: 0 when zoomed
 * far out, 1 normal, 2 zoomed close in. The low and high versions are NAME_low.png and
 * NAME_high.png beside NAME.png; where one is absent the normal picture stands in for it.
 */
public class Storage3xTexture {

    public static final int QUALITY_LOW = 0;
    public static final int QUALITY_NORMAL = 1;
    public static final int QUALITY_HIGH = 2;
    TextureRegion low, normal, high;


    public Storage3xTexture(AtlasLoader atlasLoader, String name) {
        String baseName = name;
        if (baseName.endsWith(".png")) {
            baseName = baseName.substring(0, baseName.length() - 4);
        }
        normal = atlasLoader.getTexture(baseName);
        low = loadVariant(atlasLoader, baseName + "_low");
        high = loadVariant(atlasLoader, baseName + "_high");
    }


    private TextureRegion loadVariant(AtlasLoader atlasLoader, String name) {
        if (!atlasLoader.contains(name)) return normal;
        return atlasLoader.getTexture(name);
    }


    public TextureRegion getTexture(int quality) {
        switch (quality) {
            case QUALITY_LOW:
                return low;
            case QUALITY_HIGH:
                return high;
            default:
                return normal;
        }
    }


    public TextureRegion getNormal() {
        return normal;
    }
}
