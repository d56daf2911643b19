/*
 * Draws a notification as a background plate, an accent layer faded by the element's secondary
 * alpha, and a white message whose alpha follows the element's factor. render takes the font from
 * the element on each call. It returns early while factor progress is below 0.01, so a hidden
 * notification draws nothing.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.NotificationElement;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderNotification extends RenderInterfaceElement {

    private NotificationElement notificationElement;
    private TextureRegion backgroundTexture;
    private BitmapFont font;
    private TextureRegion accentTexture;


    private void renderAccent() {
        GraphicsYio.setBatchAlpha(batch, notificationElement.getSecondaryAlpha());
        GraphicsYio.drawByRectangle(batch, accentTexture, notificationElement.getViewPosition());
    }


    private void renderBackground() {
        // No alpha is set here; the background uses whatever batch alpha is current when render
        // starts.
        GraphicsYio.drawByRectangle(batch, backgroundTexture, notificationElement.getViewPosition());
    }


    private void renderMessage() {
        // The font belongs to the element, so it is switched to white only for this draw and then
        // set back to black and alpha 1.
        font.setColor(Color.WHITE);
        GraphicsYio.setFontAlpha(font, notificationElement.getFactor().getValue());
        GraphicsYio.renderText(batch, font, notificationElement.message, notificationElement.textPosition);
        GraphicsYio.setFontAlpha(font, 1);
        font.setColor(Color.BLACK);
    }


    @Override
    public void loadTextures() {
        backgroundTexture = GraphicsYio.loadTextureRegion("menu/notification/background.png", false);
        accentTexture = GraphicsYio.loadTextureRegion("menu/notification/accent.png", false);
    }


    @Override
    public void render(InterfaceElement element) {
        notificationElement = (NotificationElement) element;
        font = notificationElement.font;

        // Below 1% progress nothing is drawn, and the batch alpha is left untouched.
        if (notificationElement.getFactor().getProgress() < 0.01) return;

        renderBackground();
        renderAccent();
        renderMessage();

        GraphicsYio.setBatchAlpha(batch, 1);
    }

}
