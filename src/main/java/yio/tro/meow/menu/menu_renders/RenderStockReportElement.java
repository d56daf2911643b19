/*
 * Draws a stock report panel over a darkened screen once its appearance factor has progressed past
 * 0.02. Drawing goes in this order: the shadow, a full-screen black overlay, the white rounded
 * panel, then the title, expenses and income texts, a separator line and the profit text. The
 * batch alpha is changed by each step, so render restores it to 1 at the end.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.gameplay.StockReportElement;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;

public class RenderStockReportElement extends RenderInterfaceElement {

    private StockReportElement srElement;
    private TextureRegion separatorTexture;
    /**
     * Covers the whole screen, using GraphicsYio.width and height as read once in the constructor.
     */
    private final RectangleYio darkenPosition;


    public RenderStockReportElement() {
        darkenPosition = new RectangleYio();
        darkenPosition.set(0, 0, GraphicsYio.width, GraphicsYio.height);
    }


    private void renderBackground() {
        GraphicsYio.setBatchAlpha(batch, alpha);
        MenuRenders.renderRoundShape.renderRoundShape(srElement.adjustedPosition, BackgroundYio.white);
    }


    /**
     * The border alpha comes from the element's own alpha at 66%, not from the inherited alpha
     * field. The corner radius is reduced by the border thickness.
     */
    private void renderBorder() {
        GraphicsYio.setBatchAlpha(batch, srElement.getAlpha() * 0.66f);
        MenuRenders.renderRoundBorder.renderRoundBorder(
                srElement.adjustedPosition,
                GraphicsYio.defCornerRadius - GraphicsYio.borderThickness
        );
    }


    /**
     * The convex overlay is drawn at 12% of the element's alpha.
     */
    private void renderConvex() {
        GraphicsYio.setBatchAlpha(batch, srElement.getAlpha() * 0.12f);
        MenuRenders.renderConvex.renderConvex(srElement.adjustedPosition);
    }


    /**
     * The overlay alpha grows with the square of the factor value: 0.2 × v × v. At v = 0.5 this
     * gives 0.05, and at v = 1 it gives 0.2, so the screen darkens slowly at first.
     */
    private void renderDarken() {
        GraphicsYio.setBatchAlpha(batch, srElement.getFactor().getValue() * 0.2 * srElement.getFactor().getValue());
        GraphicsYio.drawByRectangle(batch, blackPixel, darkenPosition);
    }


    /**
     * The texts take alpha as an argument, but the separator line uses the batch alpha. That is
     * why the batch alpha is set just before drawLine.
     */
    private void renderInternals() {
        GraphicsYio.renderText(batch, srElement.title, srElement.adjustedPosition, alpha);
        GraphicsYio.renderText(batch, srElement.expensesText, srElement.adjustedPosition, alpha);
        GraphicsYio.renderText(batch, srElement.incomeText, srElement.adjustedPosition, alpha);
        GraphicsYio.setBatchAlpha(batch, alpha);
        GraphicsYio.drawLine(batch, separatorTexture, srElement.line);
        GraphicsYio.renderText(batch, srElement.profitText, srElement.adjustedPosition, alpha);
    }


    private void renderShadow() {
        // Skips the shadow draw when its alpha is zero.
        if (srElement.getShadowAlpha() == 0) return;
        GraphicsYio.setBatchAlpha(batch, srElement.getShadowAlpha());
        MenuRenders.renderShadow.renderShadow(srElement.adjustedPosition);
    }


    @Override
    public void loadTextures() {
        separatorTexture = GraphicsYio.loadTextureRegion("menu/separator.png", true);
    }


    @Override
    public void render(InterfaceElement element) {
        srElement = (StockReportElement) element;

        // Skips the element while its factor progress is below 0.02.
        if (srElement.getFactor().getProgress() < 0.02) return;

        renderShadow();
        renderDarken();
        renderBackground();
        renderInternals();
        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
