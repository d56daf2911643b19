/*
 * Draws the element from its view position, corner radius and icons: the shadow, the panel over
 * it, then each icon with its press overlay. Icon pictures are looked up in the contracts page
 * render's mineral map, so that map has to be filled before this render draws. The batch alpha
 * ends at 1.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.gameplay.ChooseMineralTypeElement;
import yio.tro.meow.menu.elements.gameplay.CmtIcon;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;

/**
 * The mineral chooser: a white panel with its shadow, one mineral icon per type, and a dark square
 * over the icon being pressed.
 */
public class RenderChooseMineralTypeElement extends RenderInterfaceElement {

    private ChooseMineralTypeElement cmtElement;
    /**
     * This one rectangle is rewritten for each pressed icon, so drawing the overlay allocates
     * nothing.
     */
    RectangleYio selectionPosition;


    public RenderChooseMineralTypeElement() {
        selectionPosition = new RectangleYio();
    }


    @Override
    public void loadTextures() {

    }


    @Override
    public void render(InterfaceElement element) {
        cmtElement = (ChooseMineralTypeElement) element;

        // Squaring the alpha makes the shadow fade faster than the panel: at alpha 0.5 the shadow
        // is at 0.25.
        GraphicsYio.setBatchAlpha(batch, alpha * alpha);
        MenuRenders.renderShadow.renderShadow(cmtElement.getViewPosition(), cmtElement.cornerRadius);
        GraphicsYio.setBatchAlpha(batch, alpha);
        MenuRenders.renderRoundShape.renderRoundShape(cmtElement.getViewPosition(), BackgroundYio.full_white, cmtElement.cornerRadius);

        for (CmtIcon icon : cmtElement.icons) {
            renderIcon(icon);
        }
        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderIcon(CmtIcon icon) {
        // The mineral pictures are the ones the contracts page loads.
        TextureRegion texture = MenuRenders.renderPageContracts.mapMineralTextures.get(icon.mineralType);
        GraphicsYio.setBatchAlpha(batch, alpha);
        GraphicsYio.drawByCircle(batch, texture, icon.position);

        // Unpressed icons end here; render resets the alpha after the loop.
        if (!icon.selectionEngineYio.isSelected()) return;
        // The overlay is the square around the round touch area, for example a center of (100,
        // 200) with radius 30 gives x 70, y 170 and a side of 60. It is drawn with the element's
        // corner radius.
        selectionPosition.x = icon.touchArea.center.x - icon.touchArea.radius;
        selectionPosition.y = icon.touchArea.center.y - icon.touchArea.radius;
        selectionPosition.width = 2 * icon.touchArea.radius;
        selectionPosition.height = 2 * icon.touchArea.radius;
        GraphicsYio.setBatchAlpha(batch, alpha * icon.selectionEngineYio.getAlpha());
        MenuRenders.renderRoundShape.renderRoundShape(selectionPosition, BackgroundYio.black, cmtElement.cornerRadius);
    }
}
