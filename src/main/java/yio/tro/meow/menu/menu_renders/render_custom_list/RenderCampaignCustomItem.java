/*
 * Draws a campaign list item: a shaded band chosen by the item's darken flag, then each cell as a
 * circle icon for its type with its title, and a black circle over selected cells. loadTextures
 * loads an icon for every CciType and both band backgrounds once. renderItem keeps the item in
 * ccItem so that the helper methods can read it.
 */
package yio.tro.meow.menu.menu_renders.render_custom_list;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.meow.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.meow.menu.elements.customizable_list.CampaignCustomItem;
import yio.tro.meow.menu.elements.customizable_list.CciCell;
import yio.tro.meow.menu.elements.customizable_list.CciType;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderCampaignCustomItem extends AbstractRenderCustomListItem {

    private CampaignCustomItem ccItem;
    /**
     * One icon per cell type, keyed by every CciType value.
     */
    HashMap<CciType, TextureRegion> mapTextures;
    TextureRegion darkBackgroundTexture;
    TextureRegion lightBackgroundTexture;


    @Override
    public void loadTextures() {
        // One texture per CciType, named "campaign_" plus the constant.
        mapTextures = new HashMap<>();
        for (CciType cciType : CciType.values()) {
            mapTextures.put(cciType, GraphicsYio.loadTextureRegion("menu/campaign/campaign_" + cciType + ".png", true));
        }
        darkBackgroundTexture = GraphicsYio.loadTextureRegion("menu/campaign/dark.png", false);
        lightBackgroundTexture = GraphicsYio.loadTextureRegion("menu/campaign/light.png", false);
    }


    private TextureRegion getBackgroundTexture() {
        // Darkened items get the dark band, all others the light one.
        if (ccItem.darken) return darkBackgroundTexture;
        return lightBackgroundTexture;
    }


    private void renderCells() {
        for (CciCell cell : ccItem.cells) {
            // Alpha is reset for every cell, because a selected cell before it left the batch at
            // its selection alpha.
            GraphicsYio.setBatchAlpha(batch, alpha);
            GraphicsYio.drawByCircle(batch, mapTextures.get(cell.type), cell.position);
            // A locked level's number is faded.
            renderTextOptimized(cell.title, cell.isLocked() ? 0.4f * alpha : alpha);

            // The selection overlay is a black circle over the cell, drawn at the cell's selection
            // alpha times the list alpha.
            if (cell.selectionEngineYio.isSelected()) {
                GraphicsYio.setBatchAlpha(batch, alpha * cell.selectionEngineYio.getAlpha());
                GraphicsYio.drawByCircle(batch, blackPixel, cell.position);
            }
        }
    }


    @Override
    public void renderItem(AbstractCustomListItem item) {
        ccItem = (CampaignCustomItem) item;

        // The band's background follows the same shading as the section bands around it.
        GraphicsYio.setBatchAlpha(batch, alpha * 0.6);
        // The band is drawn at 60% of the list alpha, which is 0.6 when the list is fully visible.
        GraphicsYio.drawByRectangle(batch, getBackgroundTexture(), ccItem.viewPosition);

        renderCells();

        // Reset so the next item render starts from full opacity.
        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
