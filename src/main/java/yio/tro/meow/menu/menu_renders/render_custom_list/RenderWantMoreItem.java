/*
 * Draws a "want more" list item in a fixed layer order: dark background, rounded white panel with
 * a border, title text, then a dark selection overlay on top. renderItem first overwrites the
 * inherited alpha with the list's alpha, so every helper fades together. The helpers read wmItem,
 * which only renderItem sets, so they work only when called from there.
 */
package yio.tro.meow.menu.menu_renders.render_custom_list;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.meow.menu.elements.customizable_list.WantMoreItem;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderWantMoreItem extends AbstractRenderCustomListItem{

    TextureRegion darkBackgroundTexture;
    TextureRegion lightBackgroundTexture;
    private WantMoreItem wmItem;


    private void renderBackground() {
        GraphicsYio.setBatchAlpha(batch, alpha * 0.6);
        GraphicsYio.drawByRectangle(batch, darkBackgroundTexture, wmItem.viewPosition);
    }


    private void renderBounds() {
        GraphicsYio.setBatchAlpha(batch, alpha);
        // The radius scales with screen width: a 1000-pixel-wide screen gives 25 pixels.
        float cornerRadius = GraphicsYio.width * 0.025f;

        // The panel and its border share 66% of the list alpha.
        GraphicsYio.setBatchAlpha(batch, alpha * 0.66);
        MenuRenders.renderRoundShape.renderRoundShape(wmItem.incBounds, BackgroundYio.full_white, cornerRadius);
        MenuRenders.renderRoundBorder.renderRoundBorder(wmItem.incBounds, cornerRadius);
    }


    private void renderSelection() {
        // Nothing is drawn unless the selection engine reports the item as selected.
        if (!wmItem.selectionEngineYio.isSelected()) return;

        // The overlay fades by the engine's own alpha times the list alpha. The reset afterwards
        // keeps later items unfaded.
        GraphicsYio.setBatchAlpha(batch, wmItem.selectionEngineYio.getAlpha() * alpha);
        GraphicsYio.drawByRectangle(batch, blackPixel, wmItem.selectionPosition);
        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderTitle() {
        GraphicsYio.renderTextOptimized(batch, blackPixel, wmItem.title, alpha);
    }


    @Override
    public void loadTextures() {
        darkBackgroundTexture = GraphicsYio.loadTextureRegion("menu/campaign/dark.png", false);
        lightBackgroundTexture = GraphicsYio.loadTextureRegion("menu/campaign/light.png", false);
    }


    @Override
    public void renderItem(AbstractCustomListItem item) {
        wmItem = (WantMoreItem) item;
        // Replaces the inherited alpha field, so the list alpha stays in that field after this
        // call returns.
        alpha = wmItem.customizableListYio.getAlpha();

        renderBackground();
        renderBounds();
        renderTitle();
        // Selection is drawn last so its overlay covers the title and panel.
        renderSelection();

        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
