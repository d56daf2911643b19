/*
 * Loads one icon per CmbType from the gameplay atlas, which setMenuViewYio has made reachable
 * before it calls loadTextures. When drawing, hidden buttons are skipped. Each other button gets a
 * near-opaque white circle, its icon, its price faded by the button's price factor, and a dark
 * circle that grows while the button is pressed.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.gameplay.CmButton;
import yio.tro.meow.menu.elements.gameplay.CmbType;
import yio.tro.meow.menu.elements.gameplay.ConstructionMenuElement;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;

/**
 * The construction menu: a dark gradient at the bottom of the screen, and a row of round buttons,
 * each with the icon of what it builds and its price under it.
 */
public class RenderConstructionMenu extends RenderInterfaceElement {

    private ConstructionMenuElement cmElement;
    private TextureRegion gradientTexture;
    private TextureRegion circleTexture;
    private TextureRegion selectionTexture;
    private TextureRegion whitePixel;
    /**
     * Has a key for every CmbType, and each texture is named "cmb_" plus the type's string form.
     */
    HashMap<CmbType, TextureRegion> mapIcons;
    /**
     * A scratch circle for the pressed look, so the button's own circle is never enlarged.
     */
    CircleYio tempCircle;


    public RenderConstructionMenu() {
        tempCircle = new CircleYio();
    }


    @Override
    public void loadTextures() {
        gradientTexture = GraphicsYio.loadTextureRegion("menu/background/black_gradient.png", false);
        circleTexture = GraphicsYio.loadTextureRegion("menu/round_shape/full_white.png", true);
        selectionTexture = GraphicsYio.loadTextureRegion("menu/round_shape/black.png", true);
        whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", false);
        mapIcons = new HashMap<>();
        for (CmbType type : CmbType.values()) {
            mapIcons.put(type, getTextureFromAtlas("cmb_" + type + ".png"));
        }
    }


    @Override
    public void render(InterfaceElement element) {
        cmElement = (ConstructionMenuElement) element;

        // The gradient is kept faint, at a quarter of the element's alpha.
        GraphicsYio.setBatchAlpha(batch, 0.25 * alpha);
        GraphicsYio.drawByRectangle(batch, gradientTexture, cmElement.gradientPosition);

        for (CmButton button : cmElement.buttons) {
            if (button.hidden) continue;
            renderButton(button);
        }
        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderButton(CmButton button) {
        GraphicsYio.setBatchAlpha(batch, 0.9 * alpha);
        GraphicsYio.drawByCircle(batch, circleTexture, button.viewPosition);
        GraphicsYio.setBatchAlpha(batch, alpha);
        GraphicsYio.drawByCircle(batch, mapIcons.get(button.type), button.iconPosition);
        renderPrice(button);
        renderSelection(button);
    }


    private void renderPrice(CmButton button) {
        // With an element alpha of 1 and a price factor of 0, the price text is skipped entirely.
        float priceAlpha = alpha * button.priceFactor.getValue();
        if (priceAlpha <= 0) return;
        renderTextOptimized(button.priceText, priceAlpha);
    }


    private void renderSelection(CmButton button) {
        if (!button.selectionEngineYio.isSelected()) return;
        tempCircle.setBy(button.viewPosition);
        // The radius grows by its own share: a radius of 40 with an increase value of 0.2 becomes
        // 48.
        tempCircle.radius += button.selectionEngineYio.getIncreaseValue() * tempCircle.radius;
        GraphicsYio.setBatchAlpha(batch, alpha * button.selectionEngineYio.getAlpha());
        GraphicsYio.drawByCircle(batch, selectionTexture, tempCircle);
    }
}
