/*
 * Draws a title row: an optional accent strip behind the title, then the title text. loadTextures
 * maps every ColorYio value to its own texture from the accent folder, so once loaded, any
 * non-null accent color finds a texture.
 */
package yio.tro.meow.menu.menu_renders.render_custom_list;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.meow.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.meow.menu.elements.customizable_list.TitleListItem;
import yio.tro.meow.stuff.ColorYio;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderTitleListItem extends AbstractRenderCustomListItem{

    private TitleListItem titleListItem;
    private HashMap<ColorYio, TextureRegion> mapAccentColors;


    @Override
    public void loadTextures() {
        mapAccentColors = new HashMap<>();
        for (ColorYio colorYio : ColorYio.values()) {
            mapAccentColors.put(colorYio, GraphicsYio.loadTextureRegion("menu/accent/" + colorYio + ".png", false));
        }
    }


    @Override
    public void renderItem(AbstractCustomListItem item) {
        // The cast expects only TitleListItem instances; other item types throw
        // ClassCastException.
        titleListItem = (TitleListItem) item;

        // A null accent color draws no strip. The alpha reset sits inside the branch because only
        // this branch changes the batch alpha.
        if (titleListItem.accentColor != null) {
            GraphicsYio.setBatchAlpha(batch, item.customizableListYio.getSecondaryAlpha());
            GraphicsYio.drawByRectangle(batch, mapAccentColors.get(titleListItem.accentColor), titleListItem.incBounds);
            GraphicsYio.setBatchAlpha(batch, 1);
        }

        // Text opacity is the item's alpha times the renderer's alpha, e.g. 0.5 × 0.8 = 0.4.
        renderTextOptimized(titleListItem.title, titleListItem.alpha * alpha);
    }
}
