/*
 * Draws the loading screen: a background image, the title, an optional seed line and a progress
 * bar. Opacity comes from the element's getAlpha and getTitleAlpha. Two debug flags change the
 * output: one shows the seed text, and the other replaces the title on each frame with the loading
 * manager's current step number.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.LoadingViewElement;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderLoadingViewElement extends RenderInterfaceElement {

    private LoadingViewElement lvElement;
    private TextureRegion backgroundTexture;
    private TextureRegion whitePixel;


    @Override
    public void loadTextures() {
        backgroundTexture = GraphicsYio.loadTextureRegion("menu/loading/background.png", false);
        whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", false);
    }


    @Override
    public void render(InterfaceElement element) {
        lvElement = (LoadingViewElement) element;

        renderBackground();

        renderTitle();

        renderSeed();

        renderProgress();

        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderProgress() {
        // The bar is skipped while the element is in its destroy state with a factor below 1. At a
        // factor of 1 it is still drawn even in the destroy state.
        if (lvElement.getFactor().isInDestroyState() && lvElement.getFactor().getValue() < 1) {
            return;
        }

        // The bar geometry is refreshed right before drawing, so each frame shows the current
        // progress.
        lvElement.updateProgressBar();

        // Both layers use the black pixel: the track at 10% of the element alpha and the filled
        // part at 80%, so the fill reads as a darker band over the track.
        GraphicsYio.setBatchAlpha(batch, lvElement.getAlpha() * 0.1);
        GraphicsYio.drawByRectangle(batch, blackPixel, lvElement.progressBackgroundPosition);

        GraphicsYio.setBatchAlpha(batch, lvElement.getAlpha() * 0.8);
        GraphicsYio.drawByRectangle(batch, blackPixel, lvElement.progressForegroundPosition);
    }


    private void renderSeed() {
        if (!DebugFlags.showSeed) return;

        GraphicsYio.setFontAlpha(lvElement.seedText.font, lvElement.getTitleAlpha() * 0.5);
        GraphicsYio.renderText(batch, lvElement.seedText);
        GraphicsYio.setFontAlpha(lvElement.seedText.font, 1);
    }


    private void renderTitle() {
        if (DebugFlags.showLoadingStep) {
            // While the flag is set, this overwrites the title string on every frame.
            lvElement.title.setString("Loading step " + menuViewYio.yioGdxGame.loadingManager.currentStep);
        }
        GraphicsYio.renderText(batch, lvElement.title, lvElement.getTitleAlpha());
    }


    private void renderBackground() {
        GraphicsYio.setBatchAlpha(batch, lvElement.getAlpha());
        GraphicsYio.drawByRectangle(batch, backgroundTexture, lvElement.bounds);
    }
}
