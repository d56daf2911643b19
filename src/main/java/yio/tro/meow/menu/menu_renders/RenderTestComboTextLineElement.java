/*
 * Draws a test combo text line with a quarter-alpha border around its view position, then the
 * combo text at the element alpha. Batch alpha is reset to 1 afterwards.
 */
package yio.tro.meow.menu.menu_renders;

import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.TestComboTextLineElement;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderTestComboTextLineElement extends RenderInterfaceElement{

    private TestComboTextLineElement testComboTextLineElement;

    @Override
    public void loadTextures() {
    }

    @Override
    public void render(InterfaceElement element) {
        testComboTextLineElement = (TestComboTextLineElement) element;


        GraphicsYio.setBatchAlpha(batch, alpha * 0.25);
        GraphicsYio.renderBorder(batch, blackPixel, element.getViewPosition());



        GraphicsYio.setBatchAlpha(batch, alpha);
        GraphicsYio.renderComboText(batch, testComboTextLineElement.comboTextLineYio);
        GraphicsYio.setBatchAlpha(batch, 1);


    }
}
