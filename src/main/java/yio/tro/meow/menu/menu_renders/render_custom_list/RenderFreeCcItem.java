/*
 * Draws a FreeCcItem entry: an optional faint dark backdrop, a round icon picked by the item's
 * CciType, the title, and the default selection highlight. loadTextures builds the icon map, so it
 * must run before renderItem, or the map lookup fails.
 */
package yio.tro.meow.menu.menu_renders.render_custom_list;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.meow.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.meow.menu.elements.customizable_list.CciType;
import yio.tro.meow.menu.elements.customizable_list.FreeCcItem;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderFreeCcItem extends AbstractRenderCustomListItem{

    private FreeCcItem fccItem;
    HashMap<CciType, TextureRegion> mapTextures;


    @Override
    public void loadTextures() {
        mapTextures = new HashMap<>();
        for (CciType cciType : CciType.values()) {
            // There is one image per enum constant, named by the constant's toString. Each CciType
            // value therefore needs a matching file under menu/campaign/free.
            String path = "menu/campaign/free/" + cciType + ".png";
            mapTextures.put(cciType, GraphicsYio.loadTextureRegion(path, true));
        }
    }


    @Override
    public void renderItem(AbstractCustomListItem item) {
        fccItem = (FreeCcItem) item;

        if (fccItem.darken) {
            // The backdrop is drawn at 4% of the list alpha. For example, alpha 0.5 gives 0.02.
            GraphicsYio.setBatchAlpha(batch, 0.04f * alpha);
            GraphicsYio.drawByRectangle(batch, blackPixel, fccItem.viewPosition);
        }

        // Full list alpha is restored after the backdrop so that the icon and title are not drawn
        // faint.
        GraphicsYio.setBatchAlpha(batch, alpha);
        GraphicsYio.drawByCircle(batch, mapTextures.get(fccItem.cciType), fccItem.iconPosition);
        GraphicsYio.renderTextOptimized(batch, blackPixel, fccItem.title, alpha);
        renderDefaultSelection(item);
    }
}
