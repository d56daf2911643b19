/*
 * Draws a specialty choice element in layered passes: a darkened area, a rounded white background,
 * hint text kept inside the panel, recipe buttons with their icons and selection overlay, and last
 * a title strip. loadTextures fills a map with one icon per mineral type, and icons that have no
 * mineral use an arrow texture instead. render stores the element in a field before any pass runs,
 * because every pass reads from that field.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.gameplay.RbIcon;
import yio.tro.meow.menu.elements.gameplay.RecipeButton;
import yio.tro.meow.menu.elements.gameplay.SpecialtyChoiceElement;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RenderableTextYio;

public class RenderSpecialtyChoiceElement extends RenderInterfaceElement{

    private TextureRegion whitePixel;
    /**
     * Keyed by MineralType and filled in loadTextures from atlas entries named "m_" plus the type,
     * so getIconTexture can look up any mineral's icon.
     */
    HashMap<MineralType, TextureRegion> mapIcons;
    public SpecialtyChoiceElement scElement;
    private TextureRegion arrowTexture;


    private void renderBackground() {
        GraphicsYio.setBatchAlpha(batch, 0.96 * scElement.getAlpha());
        MenuRenders.renderRoundShape.renderRoundShape(scElement.getViewPosition(), BackgroundYio.full_white, scElement.cornerRadius);
    }


    private void renderButtons() {
        for (RecipeButton button : scElement.buttons) {
            GraphicsYio.setBatchAlpha(batch, alpha);
            MenuRenders.renderRoundShape.renderRoundShape(button.bounds, BackgroundYio.gray);

            for (RbIcon icon : button.icons) {
                GraphicsYio.drawByCircle(batch, getIconTexture(icon), icon.position);
            }

            if (button.selectionEngineYio.isSelected()) {
                // The black overlay is drawn over the button and fades with the selection engine's
                // alpha, on top of the element alpha.
                GraphicsYio.setBatchAlpha(batch, alpha * button.selectionEngineYio.getAlpha());
                MenuRenders.renderRoundShape.renderRoundShape(button.bounds, BackgroundYio.black);
            }
        }
    }


    private void renderDarken() {
        GraphicsYio.setBatchAlpha(batch, 0.15 * scElement.darkenFactor.getValue());
        GraphicsYio.drawByRectangle(batch, blackPixel, scElement.darkenPosition);
    }


    private void renderHint() {
        for (RenderableTextYio text : scElement.hint.viewList) {
            // Skips any hint line whose bounds are not entirely inside the element's view
            // rectangle, so a line that is only partly covered is not drawn at all.
            if (!scElement.getViewPosition().contains(text.bounds)) continue;
            GraphicsYio.renderText(batch, text, alpha * 0.4f);
        }
    }


    private void renderTitle() {
        // title is hidden when it doesn't fit between the rounded corners
        if (scElement.title.width > scElement.getViewPosition().width - 2 * scElement.cornerRadius) return;

        // Squaring alpha makes the title fade faster than the panel. For example, at alpha 0.5 the
        // strip is drawn at 0.25 * 0.5 * 0.5 = 0.0625.
        GraphicsYio.setBatchAlpha(batch, 0.25 * alpha * alpha);
        GraphicsYio.drawByRectangle(batch, blackPixel, scElement.titleBounds);
        GraphicsYio.setBatchAlpha(batch, 1);

        renderWhiteText(scElement.title, whitePixel, alpha * alpha);
    }


    TextureRegion getIconTexture(RbIcon icon) {
        // A null mineral type marks an arrow icon. Any other type is read from the map filled in
        // loadTextures.
        if (icon.mineralType == null) return arrowTexture;
        return mapIcons.get(icon.mineralType);
    }


    @Override
    public void loadTextures() {
        whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", false);
        mapIcons = new HashMap<>();
        for (MineralType type : MineralType.values()) {
            mapIcons.put(type, getTextureFromAtlas("m_" + type + ".png"));
        }
        arrowTexture = GraphicsYio.loadTextureRegion("game/etc/right_arrow.png", true);
    }


    @Override
    public void render(InterfaceElement element) {
        scElement = (SpecialtyChoiceElement) element;

        // The order sets the layering, since each pass draws over the ones before it, so the title
        // ends up on top of the buttons.
        renderDarken();
        renderBackground();
        renderHint();
        renderButtons();
        renderTitle();
    }
}
