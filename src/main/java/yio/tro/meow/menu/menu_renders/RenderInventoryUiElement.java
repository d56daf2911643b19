/*
 * Draws a building's inventory panel. The layers, in painting order, are a darkened backdrop, a
 * rounded white background, an empty-state message, title and capacity labels on dark strips, and
 * slots with mineral icons and text. loadTextures takes one icon per MineralType value from the
 * atlas into mapIcons. Each part sets its own batch or font alpha, and render resets the batch
 * alpha to 1 at the end.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.gameplay.InventorySlot;
import yio.tro.meow.menu.elements.gameplay.InventoryUiElement;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderInventoryUiElement extends RenderInterfaceElement {

    private InventoryUiElement inventoryElement;
    private TextureRegion whitePixel;
    /**
     * This map is filled for every MineralType value, so any slot with a non-null mineral finds an
     * icon.
     */
    HashMap <MineralType, TextureRegion> mapIcons;
    private TextureRegion plusTexture;


    @Override
    public void loadTextures() {
        whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", false);
        mapIcons = new HashMap<>();
        for (MineralType mineralType : MineralType.values()) {
            mapIcons.put(mineralType, getTextureFromAtlas("m_" + mineralType + ".png"));
        }
        plusTexture = getTextureFromAtlas("inventory_plus.png");
    }


    @Override
    public void render(InterfaceElement element) {
        inventoryElement = (InventoryUiElement) element;

        renderDarken();
        renderBackground();
        renderEmptyText();
        renderTitle();
        renderCapacity();
        renderSlots();

        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderEmptyText() {
        // The placeholder text shows only when the inventory reports itself empty. Its font alpha
        // is set back to 1 afterwards so the font is not left faded.
        if (!inventoryElement.isEmpty()) return;
        GraphicsYio.setFontAlpha(inventoryElement.emptyText.font, alpha * 0.4);
        GraphicsYio.renderText(batch, inventoryElement.emptyText);
        GraphicsYio.setFontAlpha(inventoryElement.emptyText.font, 1);
    }


    private void renderSlots() {
        for (InventorySlot slot : inventoryElement.slots) {
            // The plus sign is drawn only when alpha is exactly 1, so it stays hidden during the
            // appear and disappear animation.
            if (slot.plusVisible && alpha == 1) {
                GraphicsYio.setBatchAlpha(batch, alpha * 0.6);
                GraphicsYio.drawByCircle(batch, plusTexture, slot.plusPosition);
            }

            // A slot with no mineral stops here, after its optional plus sign.
            if (slot.mineralType == null) continue;
            GraphicsYio.setBatchAlpha(batch, alpha * slot.getIconAlpha());
            GraphicsYio.drawByCircle(batch, mapIcons.get(slot.mineralType), slot.iconPosition);
        }

        // Titles are drawn in a second pass, after every icon, so no later icon covers a slot's
        // text.
        for (InventorySlot slot : inventoryElement.slots) {
            if (slot.mineralType == null) continue;
            GraphicsYio.setFontAlpha(slot.title.font, alpha * slot.getTextAlpha());
            GraphicsYio.renderText(batch, slot.title);
            GraphicsYio.setFontAlpha(slot.title.font, 1);
        }

        GraphicsYio.setBatchAlpha(batch, alpha);
    }


    private void renderCapacity() {
        if (!inventoryElement.building.hasInventory()) return;
        // The capacity label is skipped when it is wider than the panel minus both corner radii.
        // For example, a 300-wide panel with radius 20 leaves 260, so a label 270 wide is hidden.
        if (inventoryElement.capacity.width > inventoryElement.currentPosition.width - 2 * inventoryElement.cornerRadius) return;
        // Squaring alpha makes the strip fade faster than the panel: at alpha 0.5 the strip gets
        // 0.25 * 0.25 = 0.0625.
        GraphicsYio.setBatchAlpha(batch, 0.25 * alpha * alpha);
        GraphicsYio.drawByRectangle(batch, blackPixel, inventoryElement.capacityBounds);
        GraphicsYio.setBatchAlpha(batch, 1);
        renderWhiteText(inventoryElement.capacity, whitePixel, alpha * alpha);
    }


    private void renderTitle() {
        // The title must fit within the panel width minus both corner radii and minus the capacity
        // label's width; otherwise it is not drawn.
        if (inventoryElement.title.width > inventoryElement.currentPosition.width - 2 * inventoryElement.cornerRadius - inventoryElement.capacity.width) return;
        GraphicsYio.setBatchAlpha(batch, 0.25 * alpha * alpha);
        GraphicsYio.drawByRectangle(batch, blackPixel, inventoryElement.titleBounds);
        GraphicsYio.setBatchAlpha(batch, 1);
        renderWhiteText(inventoryElement.title, whitePixel, alpha * alpha);
    }


    private void renderBackground() {
        // The background uses the element's own getAlpha, not the renderer's alpha field, at 96%
        // of it.
        GraphicsYio.setBatchAlpha(batch, 0.96 * inventoryElement.getAlpha());
        MenuRenders.renderRoundShape.renderRoundShape(
                inventoryElement.currentPosition,
                BackgroundYio.full_white,
                inventoryElement.cornerRadius
        );
    }


    private void renderDarken() {
        // The darkening depends only on darkenFactor, peaking at 0.15 opacity regardless of the
        // element alpha.
        GraphicsYio.setBatchAlpha(batch, 0.15 * inventoryElement.darkenFactor.getValue());
        GraphicsYio.drawByRectangle(batch, blackPixel, inventoryElement.darkenPosition);
    }
}
