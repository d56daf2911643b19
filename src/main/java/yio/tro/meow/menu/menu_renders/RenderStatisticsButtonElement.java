/*
 * Draws the statistics button as a sky-coloured rounded shape with a circular stats icon. When
 * selected, a black rounded overlay covering the whole element is drawn over it. All layers use
 * the element alpha, and the batch is reset to full alpha afterwards.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.StatisticsButtonElement;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderStatisticsButtonElement extends RenderInterfaceElement {

    private TextureRegion iconTexture;
    private StatisticsButtonElement sbElement;


    private void renderBackground() {
        MenuRenders.renderRoundShape.renderRoundShape(
                sbElement.getViewPosition(), BackgroundYio.sky, sbElement.cornerRadius);
    }


    private void renderIcon() {
        GraphicsYio.drawByCircle(batch, iconTexture, sbElement.iconPosition);
    }


    private void renderSelection() {
        if (!sbElement.selectionEngineYio.isSelected()) return;

        // The overlay's alpha is the element alpha multiplied by the selection engine's alpha, so
        // the overlay fades with the selection state.
        GraphicsYio.setBatchAlpha(batch, alpha * sbElement.selectionEngineYio.getAlpha());
        MenuRenders.renderRoundShape.renderRoundShape(sbElement.getViewPosition(), BackgroundYio.black, sbElement.cornerRadius);
    }


    @Override
    public void loadTextures() {
        iconTexture = GraphicsYio.loadTextureRegion("menu/icons/stats.png", true);
    }

    @Override
    public void render(InterfaceElement element) {
        sbElement = (StatisticsButtonElement) element;

        GraphicsYio.setBatchAlpha(batch, alpha);
        renderBackground();
        renderIcon();
        renderSelection();
        // Restores full alpha so later renders are not affected.
        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
