/*
 * Draws the overlay of the building-placement mode: selection circles for selected entries, faint
 * red extraction areas, and a red X at a blocked position that fades with a jump engine. render
 * refreshes tm from TouchMode before drawing. It resets batch alpha to 1 because each helper
 * leaves its own alpha set.
 */
package yio.tro.meow.game.view.game_renders.tm_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.meow.game.touch_modes.TmPlaceBuildings;
import yio.tro.meow.game.touch_modes.TmbExtractionArea;
import yio.tro.meow.game.touch_modes.TmbSelection;
import yio.tro.meow.game.touch_modes.TouchMode;
import yio.tro.meow.game.view.game_renders.GameRender;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderTmPlaceBuildings extends GameRender {

    TmPlaceBuildings tm;
    private TextureRegion selectionTexture, redCircleTexture, blockTexture;


    /**
     * Hidden at engine value 0. Otherwise alpha is 1 − (1 − v) × 0.4, so v = 0.25 gives 0.7 and v
     * = 1 gives full opacity.
     */
    private void renderBlock() {
        if (tm.jumpEngineBlock.getValue() == 0) return;
        GraphicsYio.setBatchAlpha(batchMovable, 1 - (1 - tm.jumpEngineBlock.getValue()) * 0.4);

        GraphicsYio.drawByCircle(batchMovable, blockTexture, tm.blockPosition);
    }


    /**
     * Each area is drawn at 20% of its own appear factor, so even a fully shown area stays mostly
     * transparent.
     */
    private void renderExtractionsAreas() {
        if (tm.extractionAreas.size() == 0) return;
        for (TmbExtractionArea extractionArea : tm.extractionAreas) {
            GraphicsYio.setBatchAlpha(batchMovable, 0.2f * extractionArea.appearFactor.getValue());
            GraphicsYio.drawByCircle(batchMovable, redCircleTexture, extractionArea.circleYio);
        }
    }


    /**
     * Only selected entries are drawn, with the selection engine's alpha.
     */
    private void renderSelections() {
        for (TmbSelection selection : tm.selections) {
            if (!selection.selectionEngineYio.isSelected()) continue;

            GraphicsYio.setBatchAlpha(batchMovable, selection.selectionEngineYio.getAlpha());
            GraphicsYio.drawByCircle(batchMovable, selectionTexture, selection.position);
        }
    }


    @Override
    protected void disposeTextures() {

    }


    @Override
    protected void loadTextures() {
        selectionTexture = GraphicsYio.loadTextureRegion("menu/selection.png", true);
        redCircleTexture = GraphicsYio.loadTextureRegion("game/etc/red_circle.png", true);
        blockTexture = GraphicsYio.loadTextureRegion("game/etc/red_x.png", true);
    }


    @Override
    public void render() {
        tm = TouchMode.tmPlaceBuildings;
        renderSelections();
        renderExtractionsAreas();
        renderBlock();
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }
}
