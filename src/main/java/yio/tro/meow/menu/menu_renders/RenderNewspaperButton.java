/*
 * Draws the newspaper button from the state held by NewspaperButton. loadTextures fetches the
 * icon, attention and selection textures. render skips inactive buttons, draws the icon, adds the
 * attention mark only while the news manager requests attention, and overlays the selection
 * highlight faded by the selection engine's alpha.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.gameplay.NewspaperButton;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderNewspaperButton extends RenderInterfaceElement {

    private TextureRegion iconTexture, attentionTexture, selectionTexture;
    private NewspaperButton button;


    @Override
    public void loadTextures() {
        iconTexture = getTextureFromAtlas("newspaper.png");
        attentionTexture = getTextureFromAtlas("attention.png");
        selectionTexture = GraphicsYio.loadTextureRegion("menu/selection.png", true);
    }


    @Override
    public void render(InterfaceElement element) {
        button = (NewspaperButton) element;
        // An inactive button draws nothing and leaves the batch alpha as it was.
        if (!button.isActive()) return;

        GraphicsYio.setBatchAlpha(batch, alpha);
        GraphicsYio.drawByRectangle(batch, iconTexture, button.getViewPosition());
        if (button.getObjectsLayer().newsManager.attentionRequired) {
            GraphicsYio.drawByCircle(batch, attentionTexture, button.attentionPosition);
        }
        if (button.selectionEngineYio.isSelected()) {
            // The highlight fades with both the element alpha and the selection engine, so it
            // vanishes as the button hides.
            GraphicsYio.setBatchAlpha(batch, alpha * button.selectionEngineYio.getAlpha());
            GraphicsYio.drawByRectangle(batch, selectionTexture, button.selectionPosition);
        }

        // Restores full batch alpha so the fades above do not dim whatever is drawn next.
        GraphicsYio.setBatchAlpha(batch, 1);
    }

}
