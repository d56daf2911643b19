/*
 * Renders a switch control: the title, the selected value, the arrows, the lamps and a selection
 * highlight, in that order. The title is clipped only while the element is being touched. The
 * values are clipped to maskPosition except when maskDeltaFactor equals exactly 1; in that case
 * only the current item's title is drawn, with no mask. Lamps take a colour texture from a map
 * filled in loadTextures, with one entry per ColorYio value.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.switch_element.SuArrow;
import yio.tro.meow.menu.elements.switch_element.SuItem;
import yio.tro.meow.menu.elements.switch_element.SuLamp;
import yio.tro.meow.menu.elements.switch_element.SwitchUiElement;
import yio.tro.meow.stuff.ColorYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.Masking;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;

public class RenderSwitchUiElement extends RenderInterfaceElement {

    private SwitchUiElement suElement;
    private TextureRegion arrowTexture;
    /**
     * Holds one texture for each ColorYio value, filled in loadTextures.
     */
    HashMap<ColorYio, TextureRegion> mapColors;
    /**
     * Reused scratch rectangle for the title mask, so no new object is made each frame.
     */
    RectangleYio tempRectangle = new RectangleYio();


    private void renderArrows() {
        // Each arrow is drawn at its own alpha, not scaled by the element alpha. Fully transparent
        // arrows are skipped. After the loop the batch alpha is reset to 1.
        for (SuArrow arrow : suElement.arrows) {
            if (arrow.getAlpha() == 0) continue;
            GraphicsYio.setBatchAlpha(batch, arrow.getAlpha());
            GraphicsYio.drawByCircle(batch, arrowTexture, arrow.position);
        }
        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderLamps() {
        // Lamps are black unless an accent colour is set. In that case the texture is looked up in
        // mapColors, which has an entry for every ColorYio value.
        TextureRegion lampTexture = blackPixel;
        if (suElement.accentColor != null) {
            lampTexture = mapColors.get(suElement.accentColor);
        }
        for (SuLamp suLamp : suElement.lamps) {
            // Every lamp first gets a faint black base at 15% of the element alpha. The lit
            // overlay is drawn only when the lamp factor is positive, at factor × alpha. For
            // example, factor 0.4 at alpha 1 gives 0.4.
            GraphicsYio.setBatchAlpha(batch, alpha * 0.15);
            GraphicsYio.drawByRectangle(batch, blackPixel, suLamp.position);

            if (suLamp.factorYio.getValue() > 0) {
                GraphicsYio.setBatchAlpha(batch, suLamp.factorYio.getValue() * alpha);
                GraphicsYio.drawByRectangle(batch, lampTexture, suLamp.position);
            }
        }
        GraphicsYio.setBatchAlpha(batch, alpha);
    }


    private void renderSelection() {
        if (!suElement.selectionEngineYio.isSelected()) return;
        // The highlight is half-strength black scaled by both the element alpha and the selection
        // alpha.
        GraphicsYio.setBatchAlpha(batch, alpha * 0.5 * suElement.selectionEngineYio.getAlpha());
        GraphicsYio.drawByRectangle(batch, blackPixel, suElement.selectionPosition);
        GraphicsYio.setBatchAlpha(batch, alpha);
    }


    private void renderTitle() {
        // While the element is touched, the title is clipped to the area left of the value mask.
        if (suElement.touchedCurrently) {
            batch.end();
            Masking.begin();
            prepareShapeRenderer();
            updateTempRectangleForTitleMask();
            drawRoundRectShape(tempRectangle, 0);
            shapeRenderer.end();
            batch.begin();
            Masking.continueAfterBatchBegin();
            renderViewText(suElement.title);
            Masking.end(batch);
        } else {
            renderViewText(suElement.title);
        }
    }

    private void renderValues() {
        // A delta factor of exactly 1 means only the current value is drawn, so the mask setup is
        // skipped.
        if (suElement.maskDeltaFactor.getValue() == 1) {
            renderValuesInsideMask();
            return;
        }
        batch.end();
        Masking.begin();
        prepareShapeRenderer();
        drawRoundRectShape(suElement.maskPosition, 0);
        shapeRenderer.end();
        batch.begin();
        Masking.continueAfterBatchBegin();
        renderValuesInsideMask();
        Masking.end(batch);
    }


    private void renderValuesInsideMask() {
        if (suElement.maskDeltaFactor.getValue() == 1) {
            renderViewText(suElement.items.get(suElement.getValueIndex()).title);
            return;
        }
        // Below 1, several items can be visible at once while sliding, so every item reporting
        // itself as visible is drawn inside the mask.
        for (SuItem item : suElement.items) {
            if (!item.isCurrentlyVisible()) continue;

            renderViewText(item.title);
        }
    }


    private void renderViewText(RenderableTextYio text) {
        // Text wider than the view is not drawn at all.
        if (suElement.getViewPosition().width < text.width) return;
        GraphicsYio.renderTextOptimized(batch, blackPixel, text, alpha);
    }


    private void updateTempRectangleForTitleMask() {
        tempRectangle.setBy(suElement.getViewPosition());
        // The width runs from the view's left edge to the mask's left edge. For example, view x =
        // 100 and mask x = 250 gives a width of 150.
        tempRectangle.width = suElement.maskPosition.x - tempRectangle.x;
    }


    @Override
    public void loadTextures() {
        arrowTexture = GraphicsYio.loadTextureRegion("menu/switch/switch_arrow.png", true);
        mapColors = new HashMap<>();
        for (ColorYio color : ColorYio.values()) {
            // The file name comes from the colour's string form.
            TextureRegion textureRegion = GraphicsYio.loadTextureRegion("menu/switch/" + color + ".png", false);
            mapColors.put(color, textureRegion);
        }
    }


    @Override
    public void render(InterfaceElement element) {
        suElement = (SwitchUiElement) element;
        GraphicsYio.setBatchAlpha(batch, alpha);
        renderTitle();
        renderValues();
        renderArrows();
        renderLamps();
        renderSelection();
        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
