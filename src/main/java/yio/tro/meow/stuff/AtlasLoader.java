package yio.tro.meow.stuff;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

/**
 * A folder of images used as an atlas: each region is its own PNG in the folder, named by the
 * region. Regions are loaded on first use and kept.
 */
public class AtlasLoader {

    String folder;
    boolean antialias;
    HashMap<String, TextureRegion> cache;


    public AtlasLoader(String folder, boolean antialias) {
        if (!folder.endsWith("/")) {
            folder = folder + "/";
        }
        this.folder = folder;
        this.antialias = antialias;
        cache = new HashMap<>();
    }


    /**
     * The name may be given with or without ".png".
     */
    public TextureRegion getTexture(String name) {
        String fileName = getFileName(name);
        TextureRegion textureRegion = cache.get(fileName);
        if (textureRegion == null) {
            textureRegion = GraphicsYio.loadTextureRegion(folder + fileName, antialias);
            cache.put(fileName, textureRegion);
        }
        return textureRegion;
    }


    public boolean contains(String name) {
        String fileName = getFileName(name);
        if (cache.containsKey(fileName)) return true;
        FileHandle fileHandle = Gdx.files.internal(folder + fileName);
        return fileHandle.exists();
    }


    private String getFileName(String name) {
        if (name.endsWith(".png")) return name;
        return name + ".png";
    }


    public void dispose() {
        for (TextureRegion textureRegion : cache.values()) {
            textureRegion.getTexture().dispose();
        }
        cache.clear();
    }
}
