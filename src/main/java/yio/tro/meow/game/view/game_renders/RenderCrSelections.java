/*
 * Draws a selection circle for every reaction selection at the alpha of its selection engine
 * factor, then resets the batch alpha to 1.
 */
package yio.tro.meow.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.meow.game.general.city.CrSelection;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderCrSelections extends GameRender{


    private TextureRegion selectionTexture;


    @Override
    protected void loadTextures() {
        selectionTexture = loadSmoothTexture("selection.png");
    }


    @Override
    protected void disposeTextures() {

    }


    @Override
    public void render() {
        for (CrSelection selection : getObjectsLayer().reactionsManager.selections) {
            // No visibility check here; every selection in the manager is drawn, including those
            // at zero alpha.
            GraphicsYio.setBatchAlpha(batchMovable, selection.selectionEngineYio.factorYio.getValue());
            GraphicsYio.drawByCircle(batchMovable, selectionTexture, selection.position);
        }
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }
}
