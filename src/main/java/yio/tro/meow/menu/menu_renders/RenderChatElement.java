/*
 * Draws the chat element's messages. Each message that is not fully transparent gets a background
 * picked by its MessageType, with its title drawn in white on top. Both fade with the element
 * alpha times the message's own alpha. Background textures are loaded once per MessageType
 * constant from files named after it.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.gameplay.ChatElement;
import yio.tro.meow.menu.elements.gameplay.ChatMessage;
import yio.tro.meow.menu.elements.gameplay.MessageType;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderChatElement extends RenderInterfaceElement{

    HashMap<MessageType, TextureRegion> mapBackgrounds;
    private TextureRegion whitePixel;
    private ChatElement chatElement;


    @Override
    public void loadTextures() {
        mapBackgrounds = new HashMap<>();
        String path;
        for (MessageType type : MessageType.values()) {
            path = "menu/chat/" + type + ".png";
            mapBackgrounds.put(type, GraphicsYio.loadTextureRegion(path, false));
        }
        whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", false);
    }


    @Override
    public void render(InterfaceElement element) {
        chatElement = (ChatElement) element;

        for (ChatMessage cm : chatElement.messages) {
            // Messages with zero alpha are skipped and draw nothing.
            if (cm.getAlpha() == 0) continue;

            // Backgrounds get an extra 0.7 factor that the text does not. With element alpha 1 and
            // message alpha 0.5, the background is drawn at 0.35 and the text at 0.5.
            GraphicsYio.setBatchAlpha(batch, (double) alpha * 0.7 * cm.getAlpha());
            GraphicsYio.drawByRectangle(batch, mapBackgrounds.get(cm.type), cm.incBounds);
            renderWhiteText(cm.title, whitePixel, alpha * cm.getAlpha());
        }

        // Batch alpha goes back to 1 after all messages are drawn.
        GraphicsYio.setBatchAlpha(batch, 1);
    }

}
