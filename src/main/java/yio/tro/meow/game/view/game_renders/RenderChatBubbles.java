/*
 * Draws the chat bubbles that are visible and have a nonzero appear progress, each at that
 * progress as its alpha. A bubble with a graphical message shows only that image. Any other bubble
 * gets an arrow, a white rounded background and its title text. The batch alpha is reset to 1
 * after the loop; an empty list returns before any alpha change.
 */
package yio.tro.meow.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;

import yio.tro.meow.game.general.city.ChatBubble;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderChatBubbles extends GameRender{


    /**
     * The arrow is loaded as a rough texture and the graphical message image as a smooth one.
     */
    private TextureRegion arrowTexture, whereAreStoragesTexture;


    @Override
    protected void loadTextures() {
        arrowTexture = loadRoughTexture("bubble_arrow.png");
        whereAreStoragesTexture = loadSmoothTexture("where_are_storages.png");
    }


    @Override
    protected void disposeTextures() {

    }


    @Override
    public void render() {
        ArrayList<ChatBubble> list = getObjectsLayer().chatBubblesManager.bubbles;
        if (list.size() == 0) return;

        for (ChatBubble bubble : list) {
            if (!bubble.isCurrentlyVisible()) continue;
            // The appear progress serves directly as opacity, so a bubble still at zero progress
            // is skipped outright.
            float alpha = bubble.appearFactor.getProgress();
            if (alpha == 0) continue;
            GraphicsYio.setBatchAlpha(batchMovable, alpha);

            if (bubble.graphicalMessageEnabled) {
                GraphicsYio.drawByCircle(batchMovable, whereAreStoragesTexture, bubble.gmPosition);
                // Graphical-message bubbles skip the arrow, background and text entirely.
                continue;
            }

            GraphicsYio.drawByCircle(batchMovable, arrowTexture, bubble.arrowPosition);
            // The background's corner radius is a third of the default corner radius, and the
            // arrow is drawn before it.
            MenuRenders.renderRoundShape.renderRoundShape(
                    batchMovable,
                    bubble.incBounds,
                    BackgroundYio.white,
                    GraphicsYio.defCornerRadius / 3f,
                    false
            );
            GraphicsYio.renderTextOptimized(batchMovable, getBlackPixel(), bubble.title, alpha);
        }

        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }
}
