/*
 * Draws the goal alerts as a list of cards, each with a success or fail background, a status line
 * and a name line. Each item's appearFactor scales all of its layers, so items fade in and out on
 * their own while the element alpha fades them all together. The batch alpha is reset to 1 after
 * the loop.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.gameplay.goals.GaeItem;
import yio.tro.meow.menu.elements.gameplay.goals.GoalAlertsElement;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderGoalAlertsElement extends RenderInterfaceElement {

    private TextureRegion successTexture, failTexture;
    private GoalAlertsElement gaElement;


    @Override
    public void loadTextures() {
        failTexture = GraphicsYio.loadTextureRegion("menu/goals/fail.png", false);
        successTexture = GraphicsYio.loadTextureRegion("menu/goals/success.png", false);
    }


    @Override
    public void render(InterfaceElement element) {
        gaElement = (GoalAlertsElement) element;

        // The background is drawn first so that both texts land on top of it.
        for (GaeItem item : gaElement.items) {
            renderBackground(item);
            renderStatus(item);
            renderName(item);
        }

        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderStatus(GaeItem item) {
        // The status text stays at half the name's opacity: with appearFactor 1 and alpha 0.6 it
        // renders at 0.3, against 0.6 for the name.
        GraphicsYio.renderTextOptimized(batch, blackPixel, item.statusText, item.appearFactor.getValue() * 0.5f * alpha);
    }


    private void renderName(GaeItem item) {
        GraphicsYio.renderTextOptimized(batch, blackPixel, item.nameText, item.appearFactor.getValue() * alpha);
    }


    private void renderBackground(GaeItem item) {
        GraphicsYio.setBatchAlpha(batch, item.appearFactor.getValue() * alpha);
        GraphicsYio.drawByRectangle(batch, getItemBackgroundTexture(item), item.viewPosition);
    }


    /**
     * The card is chosen by the item's success flag; any item not marked as a success gets the
     * fail card.
     */
    TextureRegion getItemBackgroundTexture(GaeItem item) {
        if (item.success) return successTexture;
        return failTexture;
    }
}
