/*
 * A centered heading line of a customizable list that ignores clicks. It has a settable height (6%
 * of the screen height by default), font and alpha, and an optional accent color. When an accent
 * color is set, move() also refreshes incBounds, a rectangle around the title padded by 2% of the
 * screen width. While the list's animation factor is below 1, the title is shifted relative to the
 * screen center.
 */
package yio.tro.meow.menu.elements.customizable_list;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

import yio.tro.meow.Fonts;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.render_custom_list.AbstractRenderCustomListItem;
import yio.tro.meow.stuff.ColorYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;

public class TitleListItem extends AbstractSingleLineItem{

    private float height;
    public float alpha;
    public ColorYio accentColor;
    public RectangleYio incBounds;


    public TitleListItem() {
        height = 0.06f * GraphicsYio.height;
        alpha = 1;
        // A null accent color makes updateIncBounds skip, so incBounds then keeps its last value.
        accentColor = null;
        incBounds = new RectangleYio();
    }


    private void updateIncBounds() {
        if (accentColor == null) return;
        incBounds.setBy(title.bounds);
        incBounds.increase(0.02f * GraphicsYio.width);
    }


    @Override
    protected double getHeight() {
        return height;
    }


    @Override
    public AbstractRenderCustomListItem getRender() {
        return MenuRenders.renderTitleListItem;
    }


    @Override
    protected BitmapFont getTitleFont() {
        return Fonts.miniFont;
    }


    @Override
    protected void onClicked() {
        // do nothing
    }


    @Override
    protected void move() {
        // The default placement runs first, so incBounds is built from freshly updated title
        // bounds.
        super.move();
        updateIncBounds();
    }


    @Override
    protected void moveRenderableTextByDefault(RenderableTextYio renderableText) {
        // The horizontal center uses title.width rather than renderableText's own width;
        // vertically, only the text's delta offset is added.
        renderableText.position.x = viewPosition.x + viewPosition.width / 2 - title.width / 2;
        renderableText.position.y = viewPosition.y + renderableText.delta.y;
        FactorYio factor = customizableListYio.getFactor();
        // This applies only during an unfinished animation of a list whose size is animated.
        if (factor.getValue() < 1 && customizableListYio.doesAnimationAffectSize()) {
            if (factor.isInAppearState()) {
                // In the appear state the text moves (1 - f) of the way toward the screen-centered
                // spot. With f = 0.75, x = 100 and a centered target of 300, x becomes 100 + 0.25
                // * 200 = 150.
                renderableText.position.x += (1 - factor.getValue()) * (GraphicsYio.width / 2 - renderableText.width / 2 - renderableText.position.x);
                renderableText.position.y += (1 - factor.getValue()) * (GraphicsYio.height / 2 + renderableText.height / 2 - renderableText.position.y);
            } else {
                // Otherwise the same fraction is subtracted, pushing the text away from the
                // center: with the same numbers, x becomes 50.
                renderableText.position.x -= (1 - factor.getValue()) * (GraphicsYio.width / 2 - renderableText.width / 2 - renderableText.position.x);
                renderableText.position.y -= (1 - factor.getValue()) * (GraphicsYio.height / 2 + renderableText.height / 2 - renderableText.position.y);
            }
        }
        // Bounds are recomputed after all shifts so hit areas and incBounds match the drawn text.
        renderableText.updateBounds();
    }


    public void setAccentColor(ColorYio accentColor) {
        this.accentColor = accentColor;
    }


    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }


    /**
     * Changes only the title's font; getTitleFont still returns miniFont.
     */
    public void setFont(BitmapFont font) {
        title.setFont(font);
    }


    public void setHeight(float height) {
        this.height = height;
    }
}
