/*
 * Draws a list entry made of a title and round mineral icons, over an optional faint backdrop.
 * Each icon is covered by a circular dark overlay while selected. loadTextures fills the texture
 * map from the atlas and must run before renderItem. renderItem stores the item in a field that
 * the helpers read and ends by setting the batch alpha back to 1.
 */
package yio.tro.meow.menu.menu_renders.render_custom_list;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.meow.menu.elements.customizable_list.LawDeclareResourceBadItem;
import yio.tro.meow.menu.elements.customizable_list.LfmIcon;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderLawDeclareResourceBadItem extends AbstractRenderCustomListItem {

    private LawDeclareResourceBadItem lfmtItem;
    /**
     * Holds one atlas texture per MineralType value, filled only by loadTextures.
     */
    HashMap<MineralType, TextureRegion> mapMineralTextures;


    private void renderDarken() {
        if (!lfmtItem.darken) return;
        GraphicsYio.setBatchAlpha(batch, 0.04f * alpha);
        GraphicsYio.drawByRectangle(batch, icePixel, lfmtItem.viewPosition);
    }


    private void renderIcons() {
        for (LfmIcon lfmIcon : lfmtItem.icons) {
            // Alpha is set again for each icon because a selected icon's overlay lowers it before
            // the next icon is drawn.
            GraphicsYio.setBatchAlpha(batch, alpha);
            GraphicsYio.drawByCircle(batch, mapMineralTextures.get(lfmIcon.mineralType), lfmIcon.position);

            if (lfmIcon.selectionEngineYio.isSelected()) {
                GraphicsYio.setBatchAlpha(batch, alpha * lfmIcon.selectionEngineYio.getAlpha());
                // The overlay circle follows the touch area, not the icon position, so it can
                // differ in size from the icon.
                GraphicsYio.drawByCircle(batch, blackPixel, lfmIcon.touchArea);
            }
        }
    }


    private void renderTitle() {
        GraphicsYio.renderTextOptimized(batch, blackPixel, lfmtItem.title, alpha);
    }


    @Override
    public void loadTextures() {
        mapMineralTextures = new HashMap<>();
        for (MineralType mineralType : MineralType.values()) {
            // Atlas region names are m_ followed by the constant's toString. Each mineral type
            // therefore needs a matching region.
            String path = "m_" + mineralType + ".png";
            mapMineralTextures.put(mineralType, getTextureFromAtlas(path));
        }
    }


    @Override
    public void renderItem(AbstractCustomListItem item) {
        lfmtItem = (LawDeclareResourceBadItem) item;

        renderDarken();
        renderTitle();
        renderIcons();

        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
