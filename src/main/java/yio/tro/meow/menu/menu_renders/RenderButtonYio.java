/*
 * Draws a button as a custom texture or a plate, then its icon, its texts and its selection
 * highlight, all scaled by the element's alpha. Texts on a black or dark plate are drawn white;
 * all other texts use the normal text path. The batch alpha is reset to 1 after each button.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.button.ButtonYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RenderableTextYio;

public class RenderButtonYio extends RenderInterfaceElement {

    private ButtonYio buttonYio;
    private TextureRegion whitePixel;


    @Override
    public void loadTextures() {
        whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", false);
    }


    @Override
    public void render(InterfaceElement element) {
        buttonYio = (ButtonYio) element;
        // A hidden button draws nothing, not even its selection.
        if (buttonYio.hidden) return;

        // A custom texture replaces the whole plate: no shadow, convex or border is drawn with it.
        if (buttonYio.customTexture != null) {
            renderCustomTexture();
        } else {
            renderPlate();
        }
        renderIcon();
        renderText();
        renderSelection();
        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderCustomTexture() {
        GraphicsYio.setBatchAlpha(batch, alpha);
        GraphicsYio.drawByRectangle(batch, buttonYio.customTexture, buttonYio.getViewPosition());
    }


    private void renderPlate() {
        if (buttonYio.shadow) {
            // The shadow fades faster than the plate.
            GraphicsYio.setBatchAlpha(batch, alpha * alpha);
            MenuRenders.renderShadow.renderShadow(buttonYio.getViewPosition(), buttonYio.cornerRadius);
        }
        GraphicsYio.setBatchAlpha(batch, alpha);
        MenuRenders.renderRoundShape.renderRoundShape(buttonYio.getViewPosition(), buttonYio.getBackground(), buttonYio.cornerRadius);
        if (buttonYio.convex) {
            // Unlike the announce plate, the convex overlay here is drawn at the full plate alpha.
            MenuRenders.renderConvex.renderConvex(buttonYio.getViewPosition(), buttonYio.cornerRadius);
        }
        if (buttonYio.borderEnabled) {
            GraphicsYio.setBatchAlpha(batch, 0.66 * alpha);
            MenuRenders.renderRoundBorder.renderRoundBorder(
                    buttonYio.getViewPosition(),
                    buttonYio.cornerRadius - GraphicsYio.borderThickness
            );
        }
    }


    private void renderIcon() {
        if (buttonYio.iconTexture == null) return;
        GraphicsYio.setBatchAlpha(batch, alpha);
        GraphicsYio.drawByCircle(batch, buttonYio.iconTexture, buttonYio.iconPosition);
    }


    private void renderText() {
        // Only a generated black or dark plate switches to white text; a custom texture always
        // gets the normal text.
        boolean darkPlate = buttonYio.customTexture == null && isDark(buttonYio.getBackground());
        for (RenderableTextYio renderableTextYio : buttonYio.getTextList()) {
            // Empty strings are skipped, so blank lines cost no draw call.
            if (renderableTextYio.string.length() == 0) continue;
            if (darkPlate) {
                renderWhiteText(renderableTextYio, whitePixel, alpha);
            } else {
                renderTextOptimized(renderableTextYio, alpha);
            }
        }
    }


    private boolean isDark(BackgroundYio backgroundYio) {
        // Every background other than black and dark counts as light.
        switch (backgroundYio) {
            default:
                return false;
            case black:
            case dark:
                return true;
        }
    }


    private void renderSelection() {
        if (!buttonYio.selectionEngineYio.isSelected()) return;
        // The highlight fades with both the element and the selection engine.
        GraphicsYio.setBatchAlpha(batch, alpha * buttonYio.selectionEngineYio.getAlpha());
        // A custom selection texture is stretched over selectionPosition in place of the default
        // black rounded shape.
        if (buttonYio.selectionTexture != null) {
            GraphicsYio.drawByRectangle(batch, buttonYio.selectionTexture, buttonYio.selectionPosition);
            return;
        }
        MenuRenders.renderRoundShape.renderRoundShape(buttonYio.selectionPosition, BackgroundYio.black, buttonYio.cornerRadius);
    }
}
