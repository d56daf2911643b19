/*
 * Draws an announce plate in three layers: shadow and white rounded plate at the element's alpha,
 * then its texts at the element's text alpha, then the convex and border overlays on top. One
 * accent texture is loaded for each ColorYio constant, so any accent color set on the element
 * finds its texture. The element is kept in a field only for the length of one render call.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.meow.menu.elements.AnnounceViewElement;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.stuff.ColorYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RenderableTextYio;

public class RenderAnnounceViewElement extends RenderInterfaceElement {

    private AnnounceViewElement avElement;
    HashMap<ColorYio, TextureRegion> mapAccentColors;


    @Override
    public void loadTextures() {
        mapAccentColors = new HashMap<>();
        for (ColorYio color : ColorYio.values()) {
            // Same accent files as the switch.
            mapAccentColors.put(color, GraphicsYio.loadTextureRegion("menu/switch/" + color + ".png", false));
        }
    }


    private void renderPlate() {
        // Squaring makes the shadow fade faster than the plate; at alpha 0.5 the shadow is drawn
        // at 0.25.
        GraphicsYio.setBatchAlpha(batch, alpha * alpha);
        MenuRenders.renderShadow.renderShadow(avElement.getViewPosition(), avElement.cornerRadius);
        GraphicsYio.setBatchAlpha(batch, alpha);
        MenuRenders.renderRoundShape.renderRoundShape(avElement.getViewPosition(), BackgroundYio.white, avElement.cornerRadius);
    }


    private void renderTexts() {
        float textAlpha = avElement.getTextAlpha();
        // While the text alpha is 0 or less, neither the title, the accent nor the lines are
        // drawn.
        if (textAlpha <= 0) return;
        // The accent mark is tied to the title: an empty title hides it even when an accent color
        // is set.
        if (avElement.title.string.length() > 0) {
            renderTextOptimized(avElement.title, textAlpha);
            if (avElement.accentColor != null) {
                GraphicsYio.setBatchAlpha(batch, textAlpha);
                GraphicsYio.drawByRectangle(batch, mapAccentColors.get(avElement.accentColor), avElement.accentPosition);
            }
        }
        for (RenderableTextYio line : avElement.textLines) {
            renderTextOptimized(line, textAlpha);
        }
    }


    /**
     * Drawn after the texts, so the convex overlay lies over them too.
     */
    private void renderDecorations() {
        if (avElement.convexEnabled) {
            // The convex shading stays faint at 12 percent of the plate alpha.
            GraphicsYio.setBatchAlpha(batch, 0.12 * alpha);
            MenuRenders.renderConvex.renderConvex(avElement.getViewPosition(), avElement.cornerRadius);
        }
        if (avElement.borderEnabled) {
            GraphicsYio.setBatchAlpha(batch, 0.66 * alpha);
            MenuRenders.renderRoundBorder.renderRoundBorder(
                    avElement.getViewPosition(),
                    avElement.cornerRadius - GraphicsYio.borderThickness
            );
        }
    }


    @Override
    public void render(InterfaceElement element) {
        avElement = (AnnounceViewElement) element;
        renderPlate();
        renderTexts();
        renderDecorations();
        // Restores full batch alpha so that later draws are not faded.
        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
