/*
 * Draws a focus-mode overlay: two faint gradient strips at the top and bottom, then the corner
 * markers at full element alpha. loadTextures takes all three regions from the shared atlas and
 * must run before render. render reads the positions from the element on each frame and finally
 * puts the batch alpha back to 1, so later renderers start opaque.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.gameplay.FocusModeElement;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderFocusModeElement extends RenderInterfaceElement{

    private FocusModeElement fmElement;
    private TextureRegion bottomTexture;
    private TextureRegion topTexture;
    private TextureRegion cornerTexture;


    @Override
    public void loadTextures(){
        bottomTexture = getTextureFromAtlas("focus_bottom.png");
        topTexture = getTextureFromAtlas("focus_top.png");
        cornerTexture = getTextureFromAtlas("corner.png");
    }


    @Override
    public void render(InterfaceElement element) {
        fmElement = (FocusModeElement) element;

        renderGradients();

        renderCorners();

        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderCorners(){
        GraphicsYio.setBatchAlpha(batch, alpha);
        // One corner sprite is drawn for each entry in cornerPositions; an empty array draws none.
        for (int i = 0; i < fmElement.cornerPositions.length; i++) {
            GraphicsYio.drawByCircle(batch, cornerTexture, fmElement.cornerPositions[i]);
        }
    }


    private void renderGradients(){
        // The gradients are drawn at one tenth of the element alpha, so an alpha of 0.8 shows them
        // at 0.08.
        GraphicsYio.setBatchAlpha(batch, alpha * 0.1);
        GraphicsYio.drawByRectangle(batch, topTexture, fmElement.topPosition);
        GraphicsYio.drawByRectangle(batch, bottomTexture, fmElement.bottomPosition);
    }
}
