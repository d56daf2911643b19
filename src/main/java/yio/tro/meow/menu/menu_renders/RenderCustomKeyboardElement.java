/*
 * Draws the on-screen keyboard when its factor is above zero, in this order: the gray panel, the
 * white text field, then the key buttons. The hint shows at half alpha only while there is a hint
 * and the typed value is empty. The typed value itself is always drawn. Each key gets a background
 * colour by its action, its title, and a black overlay while pressed.
 */
package yio.tro.meow.menu.menu_renders;

import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.keyboard.CkeButton;
import yio.tro.meow.menu.elements.keyboard.CustomKeyboardElement;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderCustomKeyboardElement extends RenderInterfaceElement {

    private CustomKeyboardElement ckElement;


    private void renderBackground() {
        GraphicsYio.setBatchAlpha(batch, alpha);
        // The gray background texture is stretched over the panel rectangle as a single picture,
        // with no round corners drawn here.
        GraphicsYio.drawByRectangle(batch, MenuRenders.renderRoundShape.getBackgroundTexture(BackgroundYio.gray), ckElement.panelPosition);
    }


    private void renderTextField() {
        GraphicsYio.setBatchAlpha(batch, alpha);
        MenuRenders.renderRoundShape.renderRoundShape(ckElement.textPosition, BackgroundYio.white, GraphicsYio.defCornerRadius / 2);
        if (ckElement.hintText.string.length() > 0 && ckElement.getValue().length() == 0) {
            GraphicsYio.renderText(batch, ckElement.hintText, 0.5 * alpha);
        }
        GraphicsYio.renderText(batch, ckElement.valueText, alpha);
    }


    private void renderButtons() {
        // Keys use a third of the default corner radius, and the text field uses half of it.
        float cornerRadius = GraphicsYio.defCornerRadius / 3;
        for (CkeButton button : ckElement.buttons) {
            GraphicsYio.setBatchAlpha(batch, alpha);
            MenuRenders.renderRoundShape.renderRoundShape(button.position, getButtonBackground(button), cornerRadius);
            // The key title goes through the same text path as the base helper, with blackPixel as
            // its texture.
            GraphicsYio.renderTextOptimized(batch, blackPixel, button.title, alpha);
            if (button.selectionEngineYio.isSelected()) {
                GraphicsYio.setBatchAlpha(batch, alpha * button.selectionEngineYio.getAlpha());
                MenuRenders.renderRoundShape.renderRoundShape(button.position, BackgroundYio.black, cornerRadius);
            }
        }
    }


    /**
     * The switch picks by the action's case, not by the order of the cases. Backspace is light,
     * done is sky blue, and every other action is white.
     */
    private BackgroundYio getButtonBackground(CkeButton button) {
        switch (button.action) {
            default:
                return BackgroundYio.white;
            case backspace:
                return BackgroundYio.light;
            case done:
                return BackgroundYio.sky;
        }
    }


    @Override
    public void loadTextures() {

    }


    @Override
    public void render(InterfaceElement element) {
        ckElement = (CustomKeyboardElement) element;
        // A fully hidden keyboard draws nothing, and in that case the batch alpha is left as it
        // was.
        if (ckElement.getFactor().getValue() == 0) return;

        renderBackground();
        renderTextField();
        renderButtons();
        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
