/*
 * Renders the panel shown for a factory. It draws a darkening layer, a translucent white
 * background, an empty-state message, mineral indicators, a progress bar, the title, output icons,
 * slots and, during a strike, a strike banner. render stores the FactoryUiElement in the public
 * fuElement field for the helpers and resets the batch alpha to 1 at the end. The call order sets
 * the stacking, and renderStrike relies on renderSlots leaving the batch alpha at alpha.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.gameplay.FactoryUiElement;
import yio.tro.meow.menu.elements.gameplay.FuIcon;
import yio.tro.meow.menu.elements.gameplay.FuIndicator;
import yio.tro.meow.menu.elements.gameplay.FuSlot;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderFactoryUiElement extends RenderInterfaceElement{

    public FactoryUiElement fuElement;
    /**
     * Lookup shared by the output icons, indicators and slots, with one atlas texture per
     * MineralType named "m_" plus the type's string form.
     */
    HashMap<MineralType, TextureRegion> mapIcons;
    private TextureRegion progressPixel;
    private TextureRegion whitePixel;
    private TextureRegion strikeTexture;


    private void renderBackground() {
        // The background stays slightly see-through at 0.94 of the element's own alpha.
        GraphicsYio.setBatchAlpha(batch, 0.94 * fuElement.getAlpha());
        MenuRenders.renderRoundShape.renderRoundShape(
                fuElement.getViewPosition(),
                BackgroundYio.full_white,
                fuElement.cornerRadius
        );
    }


    private void renderDarken() {
        // The darkening follows its own darken factor rather than the element alpha and reaches at
        // most 0.15 opacity.
        GraphicsYio.setBatchAlpha(batch, 0.15 * fuElement.darkenFactor.getValue());
        GraphicsYio.drawByRectangle(batch, blackPixel, fuElement.darkenPosition);
    }


    private void renderEmptyText() {
        // Shown only when the element reports that it is empty, at 0.4 of alpha. The font alpha is
        // set back to 1 afterwards so that later text using the same font is not dimmed.
        if (!fuElement.isEmpty()) return;
        GraphicsYio.setFontAlpha(fuElement.emptyText.font, 0.4 * alpha);
        GraphicsYio.renderText(batch, fuElement.emptyText);
        GraphicsYio.setFontAlpha(fuElement.emptyText.font, 1);
    }


    private void renderIcons() {
        // Every icon shows the factory's output type; only the per-icon alpha differs.
        for (FuIcon icon : fuElement.icons) {
            GraphicsYio.setBatchAlpha(batch, alpha * icon.getAlpha());
            GraphicsYio.drawByCircle(batch,
                    mapIcons.get(fuElement.outputType),
                    icon.position
            );
        }
    }


    private void renderIndicators() {
        for (FuIndicator indicator : fuElement.indicators) {
            // Each indicator shows its own mineral and fades in with its own appear factor.
            GraphicsYio.setBatchAlpha(batch, alpha * indicator.appearFactor.getValue());
            GraphicsYio.drawByCircle(batch, mapIcons.get(indicator.mineralType), indicator.position);
        }
    }


    private void renderProgress() {
        // The bar has three layers: a faint black track, the progress texture over the whole track
        // weighted by the cross-fade factor, and the filled foreground at full alpha.
        GraphicsYio.setBatchAlpha(batch, 0.1f * alpha);
        GraphicsYio.drawByRectangle(batch, blackPixel, fuElement.progressBackgroundPosition);

        GraphicsYio.setBatchAlpha(batch, alpha * fuElement.crossFadeFactor.getValue());
        GraphicsYio.drawByRectangle(batch, progressPixel, fuElement.progressBackgroundPosition);
        GraphicsYio.setBatchAlpha(batch, alpha);
        GraphicsYio.drawByRectangle(batch, progressPixel, fuElement.progressForegroundPosition);
    }


    private void renderSlots() {
        for (FuSlot slot : fuElement.slots) {
            // Slots with no mineral are skipped. The icon and the title fade separately, and the
            // font alpha goes back to 1 after each title.
            if (slot.mineralType == null) continue;
            GraphicsYio.setBatchAlpha(batch, alpha * slot.getIconAlpha());
            GraphicsYio.drawByCircle(batch, mapIcons.get(slot.mineralType), slot.iconPosition);
            GraphicsYio.setFontAlpha(slot.title.font, alpha * slot.getTextAlpha());
            GraphicsYio.renderText(batch, slot.title);
            GraphicsYio.setFontAlpha(slot.title.font, 1);
        }
        // Leaves the batch at alpha, which is what renderStrike draws with, because renderStrike
        // sets no alpha of its own.
        GraphicsYio.setBatchAlpha(batch, alpha);
    }


    private void renderStrike() {
        // Drawn only while the factory's strike component reports a strike.
        if (!fuElement.factory.strikeComponent.isOnStrike()) return;

        GraphicsYio.drawByRectangle(batch, strikeTexture, fuElement.strikeBounds);
        renderWhiteText(fuElement.strikeText, whitePixel, alpha);
    }


    private void renderTitle() {
        // The title is dropped when it is wider than the view minus both corner radii. Alpha is
        // applied twice, so at alpha 0.5 the strip is 0.0625 opaque and the text gets 0.25.
        if (fuElement.title.width > fuElement.getViewPosition().width - fuElement.cornerRadius * 2) {
            return;
        }

        GraphicsYio.setBatchAlpha(batch, alpha * 0.25 * alpha);
        GraphicsYio.drawByRectangle(batch, blackPixel, fuElement.titleBounds);
        GraphicsYio.setBatchAlpha(batch, 1);
        renderWhiteText(fuElement.title, whitePixel, alpha * alpha);
    }


    @Override
    public void loadTextures() {
        whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", false);
        progressPixel = GraphicsYio.loadTextureRegion("game/etc/progress.png", false);
        mapIcons = new HashMap<>();
        for (MineralType type : MineralType.values()) {
            mapIcons.put(type, getTextureFromAtlas("m_" + type + ".png"));
        }
        strikeTexture = GraphicsYio.loadTextureRegion("menu/gameplay/strike_bg.png", false);
    }


    @Override
    public void render(InterfaceElement element) {
        fuElement = (FactoryUiElement) element;
        renderDarken();
        renderBackground();
        renderEmptyText();
        renderIndicators();
        renderProgress();
        renderTitle();
        renderIcons();
        renderSlots();
        renderStrike();
        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
