/*
 * Renders the panel shown for an extractor. It draws a darkening layer, a translucent white
 * rounded background, a progress bar, the title on a dark strip, the mineral icons and, during a
 * strike, a strike banner. Each helper reads the ExtractorUiElement that render stores in
 * extractorUiElement. The call order sets the stacking, from the darkening at the bottom to the
 * strike banner on top.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.gameplay.EuIcon;
import yio.tro.meow.menu.elements.gameplay.ExtractorUiElement;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderExtractorUiElement extends RenderInterfaceElement{

    private ExtractorUiElement extractorUiElement;
    HashMap<MineralType, TextureRegion> mapIcons;
    private TextureRegion progressPixel;
    private TextureRegion whitePixel;
    private TextureRegion strikeTexture;


    private void renderBackground() {
        // The background stays slightly see-through at 0.94 of the element's own alpha.
        GraphicsYio.setBatchAlpha(batch, 0.94 * extractorUiElement.getAlpha());
        MenuRenders.renderRoundShape.renderRoundShape(
                extractorUiElement.getViewPosition(),
                BackgroundYio.full_white,
                extractorUiElement.cornerRadius
        );
    }


    private void renderDarken() {
        // The darkening follows its own darken factor rather than the element alpha and reaches at
        // most 0.15 opacity.
        GraphicsYio.setBatchAlpha(batch, 0.15 * extractorUiElement.darkenFactor.getValue());
        GraphicsYio.drawByRectangle(batch, blackPixel, extractorUiElement.darkenPosition);
    }


    private void renderIcons() {
        for (EuIcon icon : extractorUiElement.icons) {
            GraphicsYio.setBatchAlpha(batch, alpha * icon.getAlpha());
            // Every icon uses the element's single mineral type; only the per-icon alpha differs.
            GraphicsYio.drawByCircle(batch,
                    mapIcons.get(extractorUiElement.mineralType),
                    icon.position
            );
        }
    }


    private void renderProgress() {
        // The bar has three layers: a faint black track, the progress texture over the whole track
        // weighted by the cross-fade factor, and the filled foreground at full alpha.
        GraphicsYio.setBatchAlpha(batch, 0.1f * alpha);
        GraphicsYio.drawByRectangle(batch, blackPixel, extractorUiElement.progressBackgroundPosition);

        GraphicsYio.setBatchAlpha(batch, alpha * extractorUiElement.crossFadeFactor.getValue());
        GraphicsYio.drawByRectangle(batch, progressPixel, extractorUiElement.progressBackgroundPosition);
        GraphicsYio.setBatchAlpha(batch, alpha);
        GraphicsYio.drawByRectangle(batch, progressPixel, extractorUiElement.progressForegroundPosition);
    }


    private void renderStrike() {
        // Drawn only while the extractor's strike component reports a strike.
        if (!extractorUiElement.extractor.strikeComponent.isOnStrike()) return;

        GraphicsYio.setBatchAlpha(batch, alpha);
        GraphicsYio.drawByRectangle(batch, strikeTexture, extractorUiElement.strikeBounds);
        renderWhiteText(extractorUiElement.strikeText, whitePixel, alpha);
    }


    private void renderTitle() {
        // The title is dropped when it is wider than the view minus both corner radii; for
        // example, a view 300 wide with a radius of 20 only shows titles up to 260 wide.
        if (extractorUiElement.title.width > extractorUiElement.getViewPosition().width - extractorUiElement.cornerRadius * 2) {
            return;
        }

        // Alpha is applied twice, so the title fades faster than the panel: at alpha 0.5 the strip
        // is 0.0625 opaque and the text gets 0.25.
        GraphicsYio.setBatchAlpha(batch, alpha * 0.25 * alpha);
        GraphicsYio.drawByRectangle(batch, blackPixel, extractorUiElement.titleBounds);
        GraphicsYio.setBatchAlpha(batch, 1);
        renderWhiteText(extractorUiElement.title, whitePixel, alpha * alpha);
    }


    @Override
    public void loadTextures() {
        whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", false);
        progressPixel = GraphicsYio.loadTextureRegion("game/etc/progress.png", false);
        mapIcons = new HashMap<>();
        // Loads one atlas texture per MineralType, named "m_" plus the type's string form.
        for (MineralType type : MineralType.values()) {
            mapIcons.put(type, getTextureFromAtlas("m_" + type + ".png"));
        }
        strikeTexture = GraphicsYio.loadTextureRegion("menu/gameplay/strike_bg.png", false);
    }


    @Override
    public void render(InterfaceElement element) {
        extractorUiElement = (ExtractorUiElement) element;
        renderDarken();
        renderBackground();
        renderProgress();
        renderTitle();
        renderIcons();
        renderStrike();
    }
}
