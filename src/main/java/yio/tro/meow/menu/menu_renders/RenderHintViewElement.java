/*
 * Draws a hint popup: a half-transparent dark box, a white title and an optional icon. When
 * lifeFactor is exactly 1 the popup draws directly, and at 0 it draws nothing. For any value in
 * between, the content is clipped to a rounded rectangle by Masking. loadTextures loads one icon
 * texture for each HveIconType value into a map keyed by type.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.gameplay.HintViewElement;
import yio.tro.meow.menu.elements.gameplay.HveIconType;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.Masking;

public class RenderHintViewElement extends RenderInterfaceElement {

    private HintViewElement hvElement;
    private TextureRegion whitePixel;
    /**
     * This map is filled for every enum value, so the lookup in renderInternals finds a region for
     * any non-null icon type.
     */
    HashMap<HveIconType, TextureRegion> mapIconTextures;


    @Override
    public void loadTextures() {
        whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", false);
        mapIconTextures = new HashMap<>();
        for (HveIconType iconType : HveIconType.values()) {
            mapIconTextures.put(
                    iconType,
                    GraphicsYio.loadTextureRegion("menu/icons/hve_" + iconType + ".png", true)
            );
        }
    }


    @Override
    public void render(InterfaceElement element) {
        hvElement = (HintViewElement) element;
        // A lifeFactor of 0 means the hint is fully hidden, so nothing is drawn.
        if (hvElement.lifeFactor.getValue() == 0) return;
        if (hvElement.lifeFactor.getValue() == 1) {
            renderInternals();
            GraphicsYio.setBatchAlpha(batch, 1);
            return;
        }

        // The shape renderer draws the mask, so the batch is ended first. The rounded mask is then
        // drawn and the batch started again before masking continues. Masking.end runs after
        // renderInternals, which stops the clipping before later elements draw.
        batch.end();
        Masking.begin();
        prepareShapeRenderer();
        drawRoundRectShape(hvElement.maskPosition, 0);
        shapeRenderer.end();
        batch.begin();
        Masking.continueAfterBatchBegin();

        renderInternals();

        Masking.end(batch);
        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderInternals() {
        // The box, title and icon all scale with lifeFactor, and the box is at half strength: with
        // alpha 1 and lifeFactor 0.4 it draws at 0.2.
        GraphicsYio.setBatchAlpha(batch, alpha * 0.5f * hvElement.lifeFactor.getValue());
        GraphicsYio.drawByRectangle(batch, blackPixel, hvElement.incBounds);

        renderWhiteText(
                hvElement.title,
                whitePixel,
                alpha * hvElement.lifeFactor.getValue()
        );

        if (hvElement.iconType != null) {
            GraphicsYio.setBatchAlpha(batch, alpha * hvElement.lifeFactor.getValue());
            GraphicsYio.drawByCircle(batch, mapIconTextures.get(hvElement.iconType), hvElement.iconPosition);
        }
    }
}
