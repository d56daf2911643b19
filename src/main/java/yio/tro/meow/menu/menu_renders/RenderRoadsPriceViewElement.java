package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.gameplay.RoadsPriceViewElement;
import yio.tro.meow.stuff.GraphicsYio;

/**
 * The price of the roads being drawn, in white on a dark plate above the finger. It fades with the
 * road indicator.
 */
public class RenderRoadsPriceViewElement extends RenderInterfaceElement {

    private RoadsPriceViewElement rpElement;
    private TextureRegion whitePixel;


    @Override
    public void loadTextures() {
        whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", false);
    }


    @Override
    public void render(InterfaceElement element) {
        rpElement = (RoadsPriceViewElement) element;
        double titleAlpha = alpha * rpElement.getTitleAlpha();
        if (titleAlpha <= 0) return;

        GraphicsYio.setBatchAlpha(batch, 0.6 * titleAlpha);
        GraphicsYio.drawByRectangle(batch, blackPixel, rpElement.incBounds);
        renderWhiteText(rpElement.title, whitePixel, titleAlpha);
        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
