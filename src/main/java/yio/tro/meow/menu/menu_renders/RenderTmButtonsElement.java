/*
 * Draws each inner button of a buttons element. A button is a white rounded body at 82% alpha with
 * a 66% border, then its icon and title. A black rounded selection overlay is added while the
 * button is selected.
 */
package yio.tro.meow.menu.menu_renders;

import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.gameplay.TbeInnerButton;
import yio.tro.meow.menu.elements.gameplay.TmButtonsElement;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderTmButtonsElement extends RenderInterfaceElement {

    private TmButtonsElement tbElement;


    private void renderButton(TbeInnerButton button) {
        // The corner radius scales with screen height. For example, a height of 1000 gives 20, and
        // the selection overlay then uses 30. The border radius is reduced by the border
        // thickness.
        float cornerRadius = GraphicsYio.height * 0.02f;
        GraphicsYio.setBatchAlpha(batch, alpha * 0.82);
        MenuRenders.renderRoundShape.renderRoundShape(batch, button.incBounds, BackgroundYio.white, cornerRadius, false);

        GraphicsYio.setBatchAlpha(batch, alpha * 0.66);
        MenuRenders.renderRoundBorder.renderRoundBorder(
                batch,
                button.incBounds,
                cornerRadius - GraphicsYio.borderThickness
        );

        GraphicsYio.setBatchAlpha(batch, alpha);
        GraphicsYio.drawByCircle(batch, button.iconTexture, button.iconPosition);

        GraphicsYio.renderText(batch, button.title);

        if (button.selectionEngineYio.isSelected()) {
            GraphicsYio.setBatchAlpha(batch, alpha * button.selectionEngineYio.getAlpha());
            // The overlay alpha follows the selection engine's alpha, scaled by the element alpha.
            MenuRenders.renderRoundShape.renderRoundShape(button.selectionPosition, BackgroundYio.black, cornerRadius * 1.5f);
        }
    }


    @Override
    public void loadTextures() {

    }


    @Override
    public void render(InterfaceElement element) {
        tbElement = (TmButtonsElement) element;

        for (TbeInnerButton button : tbElement.buttons) {
            renderButton(button);
        }

        // Restores full batch alpha after all buttons, since each button leaves it changed.
        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
