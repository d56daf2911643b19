package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.gameplay.SteamHotkeyViewElement;
import yio.tro.meow.stuff.GraphicsYio;

/**
 * The hotkey hint beside a button, in white on a dark plate, until the player has used the key.
 */
public class RenderSteamHotkeyViewElement extends RenderInterfaceElement {

    private SteamHotkeyViewElement shvElement;
    private TextureRegion whitePixel;


    @Override
    public void loadTextures() {
        whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", false);
    }


    @Override
    public void render(InterfaceElement element) {
        shvElement = (SteamHotkeyViewElement) element;

        GraphicsYio.setBatchAlpha(batch, 0.6 * alpha);
        GraphicsYio.drawByRectangle(batch, blackPixel, shvElement.incBounds);
        renderWhiteText(shvElement.title, whitePixel, alpha);
        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
