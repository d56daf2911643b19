/*
 * Renders the code entry element: display circles, the mineral icons, the dial's selection circle
 * and highlight, then the buttons with their titles. render stores the EnterCodeElement in
 * ecElement and sets the batch alpha before the helpers run. renderDisplays and renderIcons set no
 * alpha of their own, so they draw with that value.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.progress_sync.EceButton;
import yio.tro.meow.menu.elements.progress_sync.EceDisplay;
import yio.tro.meow.menu.elements.progress_sync.EceIcon;
import yio.tro.meow.menu.elements.progress_sync.EnterCodeElement;
import yio.tro.meow.menu.elements.progress_sync.PceType;
import yio.tro.meow.stuff.AtlasLoader;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderEnterCodeElement extends RenderInterfaceElement{

    private EnterCodeElement ecElement;
    /**
     * Mineral textures keyed by PceType, loaded from the progress transfer atlas as "mineral_"
     * plus the type's string form.
     */
    HashMap<PceType, TextureRegion> mapTextures;
    private TextureRegion displayTexture;
    TextureRegion selectionTexture;
    private TextureRegion highlightTexture;


    private void renderButtons() {
        for (EceButton button : ecElement.buttons) {
            // Button backgrounds use half of the secondary alpha, for example 0.4 at a secondary
            // alpha of 0.8. The black selection overlay instead scales the main alpha by the
            // selection alpha.
            GraphicsYio.setBatchAlpha(batch, 0.5 * ecElement.getSecondaryAlpha());
            MenuRenders.renderRoundShape.renderRoundShape(button.incBounds, BackgroundYio.white);
            GraphicsYio.renderText(batch, button.title);
            if (button.selectionEngineYio.isSelected()) {
                GraphicsYio.setBatchAlpha(batch, button.selectionEngineYio.getAlpha() * alpha);
                MenuRenders.renderRoundShape.renderRoundShape(button.incBounds, BackgroundYio.black);
            }
        }
        // Puts the batch back at alpha after the per-button overlays changed it.
        GraphicsYio.setBatchAlpha(batch, alpha);
    }


    private void renderDialSelection() {
        // Draws nothing while the dial is not selected. The black circle is capped at a quarter of
        // the selection alpha, while the highlight's opacity follows the progress of the selection
        // factor.
        if (!ecElement.selectionEngineYio.isSelected()) return;
        GraphicsYio.setBatchAlpha(batch, 0.25 * ecElement.selectionEngineYio.getAlpha() * alpha);
        GraphicsYio.drawByCircle(batch, selectionTexture, ecElement.selectionPosition);

        GraphicsYio.setBatchAlpha(batch, ecElement.selectionEngineYio.factorYio.getProgress() * alpha);
        GraphicsYio.drawByCircle(batch, highlightTexture, ecElement.highlightPosition);

        GraphicsYio.setBatchAlpha(batch, alpha);

    }


    private void renderDisplays() {
        for (EceDisplay display : ecElement.displays) {
            GraphicsYio.drawByCircle(batch, displayTexture, display.viewPosition);
        }
    }


    private void renderIcons() {
        for (EceIcon icon : ecElement.icons) {
            // Icons with no type are skipped, since mapTextures holds no entry for null.
            if (icon.type == null) continue;
            GraphicsYio.drawByCircle(
                    batch,
                    mapTextures.get(icon.type),
                    icon.viewPosition
            );
        }
    }


    @Override
    public void loadTextures() {
        mapTextures = new HashMap<>();
        AtlasLoader atlas = new AtlasLoader("menu/progress_transfer/atlas/", true);
        for (PceType type : PceType.values()) {
            mapTextures.put(
                    type,
                    atlas.getTexture("mineral_" + type + ".png")
            );
        }
        selectionTexture = GraphicsYio.loadTextureRegion("menu/progress_transfer/big_black_circle.png", true);
        highlightTexture = GraphicsYio.loadTextureRegion("menu/progress_transfer/dial_highlight.png", false);
        displayTexture = GraphicsYio.loadTextureRegion("menu/campaign/campaign_unlocked.png", true);
    }


    @Override
    public void render(InterfaceElement element) {
        ecElement = (EnterCodeElement) element;
        GraphicsYio.setBatchAlpha(batch, alpha);
        renderDisplays();
        renderIcons();
        renderDialSelection();
        renderButtons();
        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
