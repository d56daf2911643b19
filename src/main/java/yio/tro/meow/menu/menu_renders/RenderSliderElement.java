/*
 * Draws a slider from its title and value text, a faint background line, a filled part in the
 * slider's accent colour, and the knob. loadTextures must run before render, because it loads the
 * knob texture and fills the map of accent textures for every ColorYio value. render stores the
 * element in the slider field so that getFillTexture can read its accent colour.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.SliderElement;
import yio.tro.meow.stuff.ColorYio;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderSliderElement extends RenderInterfaceElement {

    private SliderElement slider;
    private TextureRegion knobTexture;
    HashMap<ColorYio, TextureRegion> mapColors;


    @Override
    public void loadTextures() {
        knobTexture = GraphicsYio.loadTextureRegion("menu/slider/knob.png", true);
        mapColors = new HashMap<>();
        for (ColorYio color : ColorYio.values()) {
            // Same accent files as the switch.
            mapColors.put(color, GraphicsYio.loadTextureRegion("menu/switch/" + color + ".png", false));
        }
    }


    private TextureRegion getFillTexture() {
        // Without an accent colour the filled part is drawn with the black pixel.
        if (slider.accentColor == null) return blackPixel;
        return mapColors.get(slider.accentColor);
    }


    @Override
    public void render(InterfaceElement element) {
        slider = (SliderElement) element;

        renderTextOptimized(slider.title, alpha);
        renderTextOptimized(slider.valueText, alpha);

        // The background line spans the whole track at 15% of alpha; the fill and the knob follow
        // at full alpha.
        GraphicsYio.setBatchAlpha(batch, 0.15 * alpha);
        GraphicsYio.drawByRectangle(batch, blackPixel, slider.lineBackground);
        GraphicsYio.setBatchAlpha(batch, alpha);
        // A fill of zero width is skipped.
        if (slider.lineFill.width > 0) {
            GraphicsYio.drawByRectangle(batch, getFillTexture(), slider.lineFill);
        }
        GraphicsYio.drawByCircle(batch, knobTexture, slider.knobPosition);
        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
