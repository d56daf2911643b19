/*
 * Draws the symbols of a progress code: the code entry at each index goes into the circle at the
 * same index. Drawing stops at the shorter of the two arrays. A null entry leaves its circle
 * empty.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.progress_sync.PceType;
import yio.tro.meow.menu.elements.progress_sync.ProgressCodeElement;
import yio.tro.meow.stuff.AtlasLoader;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderProgressCodeElement extends RenderInterfaceElement {

    HashMap<PceType, TextureRegion> mapTextures;


    @Override
    public void loadTextures() {
        // The same symbols as the code entry element.
        mapTextures = new HashMap<>();
        // The symbols come from their own atlas folder, not the gameplay atlas, and are named
        // "mineral_" plus the type's string form.
        AtlasLoader atlas = new AtlasLoader("menu/progress_transfer/atlas/", true);
        for (PceType type : PceType.values()) {
            mapTextures.put(type, atlas.getTexture("mineral_" + type + ".png"));
        }
    }


    @Override
    public void render(InterfaceElement element) {
        ProgressCodeElement pcElement = (ProgressCodeElement) element;
        GraphicsYio.setBatchAlpha(batch, alpha);
        for (int i = 0; i < pcElement.iconPositions.length; i++) {
            // With 6 positions and a code of length 4, only indices 0 to 3 are drawn.
            if (i >= pcElement.code.length) break;
            PceType type = pcElement.code[i];
            if (type == null) continue;
            GraphicsYio.drawByCircle(batch, mapTextures.get(type), pcElement.iconPositions[i]);
        }
        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
