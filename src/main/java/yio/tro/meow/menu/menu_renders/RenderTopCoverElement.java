/*
 * Draws the cover at the top of the screen: a fill in the cover's background colour with a faint
 * shadow strip, both faded by the cover value, then the title.
 */
package yio.tro.meow.menu.menu_renders;

import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.TopCoverElement;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderTopCoverElement extends RenderInterfaceElement {


    @Override
    public void loadTextures() {

    }


    @Override
    public void render(InterfaceElement element) {
        TopCoverElement topCover = (TopCoverElement) element;
        float coverValue = topCover.getCoverValue();

        // At a cover value of zero or below, the fill and shadow are skipped.
        if (coverValue > 0) {
            GraphicsYio.setBatchAlpha(batch, alpha * coverValue);
            // Uses the plain fill patch cut from the round-shape background picture, so the cover
            // has the same colour as round shapes with that background.
            GraphicsYio.drawByRectangle(
                    batch,
                    MenuRenders.renderRoundShape.getBackgroundTexture(topCover.getBackground()),
                    topCover.getViewPosition()
            );
            GraphicsYio.setBatchAlpha(batch, 0.15 * alpha * coverValue);
            GraphicsYio.drawByRectangle(batch, blackPixel, topCover.shadowPosition);
        }
        // The title is drawn outside the check, faded by the same factor, so a zero cover value
        // passes it alpha zero.
        renderTextOptimized(topCover.title, alpha * coverValue);
        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
