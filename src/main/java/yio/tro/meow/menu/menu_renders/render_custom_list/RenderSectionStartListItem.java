/*
 * Draws one section-start row of a customizable list: a translucent background picked by the
 * item's darken flag, then, only when the title is non-empty, a dark band behind white title text.
 * The band and text fade with the list's secondary alpha, not the renderer's own alpha.
 * loadTextures fills the texture fields, so it must run before renderItem reads them.
 */
package yio.tro.meow.menu.menu_renders.render_custom_list;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.meow.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.meow.menu.elements.customizable_list.SectionStartListItem;
import yio.tro.meow.stuff.ColorYio;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderSectionStartListItem extends AbstractRenderCustomListItem{

    private HashMap<ColorYio, TextureRegion> mapAccentColors;
    TextureRegion darkBackgroundTexture;
    TextureRegion lightBackgroundTexture;
    private SectionStartListItem slItem;
    private TextureRegion whitePixel;


    /**
     * Returns the dark texture when darken is true and the light one otherwise; both stay null
     * until loadTextures has run.
     */
    private TextureRegion getBackgroundTexture(SectionStartListItem item) {
        if (item.darken) return darkBackgroundTexture;
        return lightBackgroundTexture;
    }


    @Override
    public void loadTextures() {
        mapAccentColors = new HashMap<>();
        for (ColorYio colorYio : ColorYio.values()) {
            mapAccentColors.put(colorYio, GraphicsYio.loadTextureRegion("menu/campaign/" + colorYio + ".png", false));
        }
        darkBackgroundTexture = GraphicsYio.loadTextureRegion("menu/campaign/dark.png", false);
        lightBackgroundTexture = GraphicsYio.loadTextureRegion("menu/campaign/light.png", false);
        whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", false);
    }


    @Override
    public void renderItem(AbstractCustomListItem item) {
        // The cast expects only SectionStartListItem instances here; any other item type throws
        // ClassCastException.
        slItem = (SectionStartListItem) item;

        // The background uses 60% of the inherited alpha, so alpha 0.5 gives a batch alpha of 0.3.
        GraphicsYio.setBatchAlpha(batch, alpha * 0.6);
        GraphicsYio.drawByRectangle(batch, getBackgroundTexture(slItem), slItem.viewPosition);

        // An empty title skips both the band and the text.
        if (slItem.title.string.length() != 0) {
            float secondaryAlpha = slItem.customizableListYio.getSecondaryAlpha();
            // The band is drawn at 70% of the secondary alpha while the text gets the full value,
            // so the band always stays dimmer than the text it sits behind.
            GraphicsYio.setBatchAlpha(batch, secondaryAlpha * 0.7);
            GraphicsYio.drawByRectangle(batch, blackPixel, slItem.incBounds);
            renderWhiteText(slItem.title, whitePixel, secondaryAlpha);
        }

        // Restores full opacity so later draws in the same batch are not faded.
        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
