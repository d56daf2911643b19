/*
 * Draws the newspaper overlay in layers: a screen-wide darkening scaled by the element's factor, a
 * shadow, the page taken from the texture held in nElement.cacheEngine, and the per-block buttons
 * on top. render shows page content only through that cached texture. renderDirectly draws the
 * page parts (background, title, dates, blocks) without the cache. Every helper reads the element
 * from the nElement field, which render sets first.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.gameplay.newspaper.NbButton;
import yio.tro.meow.menu.elements.gameplay.newspaper.NewsBlock;
import yio.tro.meow.menu.elements.gameplay.newspaper.NewspaperElement;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RenderableTextYio;

public class RenderNewspaperElement extends RenderInterfaceElement {

    private TextureRegion backgroundTexture;
    private TextureRegion pictureTexture;
    /**
     * Set at the start of each render call; the private helpers read it, so they are only
     * meaningful during or after a render call.
     */
    private NewspaperElement nElement;
    /**
     * Passed to renderWhiteText for the titles of buttons drawn on the dark rounded shape.
     */
    private TextureRegion whitePixel;


    private void renderBackground() {
        GraphicsYio.setBatchAlpha(batch, 1);
        GraphicsYio.drawByRectangle(batch, backgroundTexture, nElement.getViewPosition());
    }


    private void renderBlock(NewsBlock b) {
        GraphicsYio.renderBorder(batch, blackPixel, b.position);
        GraphicsYio.renderBorder(batch, blackPixel, b.contentPosition);

        if (b.hasPicture) {
            // The picture is drawn at 8% of the element alpha, so it sits as a faint backdrop
            // behind the block text.
            GraphicsYio.setBatchAlpha(batch, alpha * 0.08);
            GraphicsYio.drawByRectangle(batch, pictureTexture, b.picturePosition);
        }

        for (RenderableTextYio renderableTextYio : b.title.viewList) {
            GraphicsYio.renderText(batch, renderableTextYio);
        }

        for (RenderableTextYio textYio : b.article) {
            GraphicsYio.renderText(batch, textYio);
        }
    }


    private void renderBlocks() {
        for (NewsBlock newsBlock : nElement.blocks) {
            renderBlock(newsBlock);
        }
    }


    /**
     * Each block's button has two looks. Not requested gives a black rounded shape at 0.8·f² with
     * white text. Requested gives a white shape with a border and black text at f². Here f is
     * appearFactor, so squaring it makes the fade start slowly; at f = 0.5 the shape alpha is 0.2
     * or 0.25.
     */
    private void renderButtons() {
        for (NewsBlock block : nElement.blocks) {
            NbButton b = block.button;
            // Inactive buttons are skipped entirely, including their selection overlay.
            if (!b.active) continue;

            if (!b.requested) {
                GraphicsYio.setBatchAlpha(batch, 0.8 * b.appearFactor.getValue() * b.appearFactor.getValue());
                MenuRenders.renderRoundShape.renderRoundShape(
                        b.incBounds,
                        BackgroundYio.black,
                        b.cornerRadius
                );
                // Alpha is reset before renderWhiteText because the text takes the appear factor
                // as its own argument.
                GraphicsYio.setBatchAlpha(batch, 1);
                renderWhiteText(b.title, whitePixel, b.appearFactor.getValue());
            } else {
                GraphicsYio.setBatchAlpha(batch, b.appearFactor.getValue() * b.appearFactor.getValue());
                MenuRenders.renderRoundShape.renderRoundShape(
                        b.incBounds,
                        BackgroundYio.white,
                        b.cornerRadius
                );
                MenuRenders.renderRoundBorder.renderRoundBorder(
                        batch,
                        b.incBounds,
                        b.cornerRadius + GraphicsYio.borderThickness
                );
                GraphicsYio.renderTextOptimized(batch, blackPixel, b.title, b.appearFactor.getValue());
                GraphicsYio.setBatchAlpha(batch, 1);
            }
            // The selection overlay is a black pixel stretched over touchArea, faded by element
            // alpha times selection alpha.
            if (b.selectionEngineYio.isSelected()) {
                GraphicsYio.setBatchAlpha(batch, alpha * b.selectionEngineYio.getAlpha());
                GraphicsYio.drawByRectangle(batch, blackPixel, b.touchArea);
            }
        }
    }


    private void renderCache() {
        GraphicsYio.setBatchAlpha(batch, 1);
        GraphicsYio.drawByRectangle(batch, nElement.cacheEngine.textureRegion, nElement.getViewPosition());
    }


    private void renderDarken() {
        // At full appearance the whole screen gets a 10% black tint; it scales down linearly as
        // the factor falls.
        GraphicsYio.setBatchAlpha(batch, 0.1f * nElement.getFactor().getValue());
        GraphicsYio.drawByRectangle(batch, blackPixel, GraphicsYio.screenPosition);
    }


    private void renderDate() {
        GraphicsYio.renderText(batch, nElement.date1);
        GraphicsYio.renderText(batch, nElement.date2);
    }


    private void renderDirectly() {
        renderBackground();
        renderTitle();
        renderDate();
        renderBlocks();
    }


    private void renderShadow() {
        // The shadow uses half the element's shadow alpha and a corner radius 1.7 times the
        // default.
        GraphicsYio.setBatchAlpha(batch, 0.5 * nElement.getShadowAlpha());
        MenuRenders.renderShadow.renderShadow(
                nElement.getViewPosition(),
                GraphicsYio.defCornerRadius * 1.7f
        );
    }


    private void renderTitle() {
        GraphicsYio.renderText(batch, nElement.title);
    }


    @Override
    public void loadTextures() {
        backgroundTexture = GraphicsYio.loadTextureRegion("menu/newspaper/background.png", false);
        pictureTexture = GraphicsYio.loadTextureRegion("menu/newspaper/picture.png", false);
        whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", false);
    }


    @Override
    public void render(InterfaceElement element) {
        nElement = (NewspaperElement) element;

        // The order sets the stacking: darkening under shadow under page under buttons. Alpha ends
        // at 1 for the next renderer.
        renderDarken();
        renderShadow();
        renderCache();
        renderButtons();
        GraphicsYio.setBatchAlpha(batch, 1);
    }

}
