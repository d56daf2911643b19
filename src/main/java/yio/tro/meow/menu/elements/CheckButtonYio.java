/*
 * A toggle row for menus. Each frame onMove places the title text at the left edge and a square
 * box at the right, both taken from viewPosition. The checked flag holds the state, and
 * checkFactor animates the mark toward it. The clickable base calls onClick, which only flips the
 * flag and starts the animation, while setChecked jumps straight to a value.
 */
package yio.tro.meow.menu.elements;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

import yio.tro.meow.Fonts;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

/**
 * A row with a name on the left and a box on the right. A click toggles the box, then the
 * reaction runs, so the reaction already reads the new state.
 */
public class CheckButtonYio extends AbstractClickableElement<CheckButtonYio> {

    public RenderableTextYio title;
    public RectangleYio boxPosition;
    public FactorYio checkFactor;
    boolean checked;


    public CheckButtonYio(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);

        title = new RenderableTextYio();
        title.setFont(Fonts.buttonFont);
        title.setString("");
        title.updateMetrics();
        boxPosition = new RectangleYio();
        checkFactor = new FactorYio();
        checked = false;
        // The default row is 0.8 of the screen width by 0.06 of its height; setParent later
        // replaces the x and width.
        setSize(0.8, 0.06);
    }


    @Override
    protected CheckButtonYio getThis() {
        return this;
    }


    /**
     * A check button spans the whole width of its parent, as a row of it.
     */
    @Override
    public CheckButtonYio setParent(InterfaceElement parent) {
        super.setParent(parent);
        if (parent != null) {
            // Calling setSize or setPosition after setParent overwrites this full-width span, so
            // the order of the builder calls matters.
            position.x = parent.position.x;
            position.width = parent.position.width;
        }
        return this;
    }


    @Override
    public CheckButtonYio clone(InterfaceElement source) {
        super.clone(source);
        if (source instanceof CheckButtonYio) {
            // The base clone copies place and animation but not text, so the font is copied here;
            // the title string still has to be set with setName.
            setFont(((CheckButtonYio) source).title.font);
        }
        return this;
    }


    public CheckButtonYio setHeight(double height) {
        // Only the height changes, so the width taken from the parent stays; for example 0.08 on a
        // 1000-pixel-high screen gives 80 pixels.
        position.height = (float) (height * GraphicsYio.height);
        return this;
    }


    public CheckButtonYio setFont(BitmapFont font) {
        title.setFont(font);
        title.updateMetrics();
        return this;
    }


    public CheckButtonYio setName(String key) {
        // The key is looked up through LanguagesManager, and the metrics are recomputed because
        // the string's size changed.
        title.setString(LanguagesManager.getInstance().getString(key));
        title.updateMetrics();
        return this;
    }


    public boolean isChecked() {
        return checked;
    }


    /**
     * Sets the state at once, with no animation and no reaction.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        checkFactor.setValue(checked ? 1 : 0);
        // Stopping the factor keeps an unfinished click animation from moving the value away from
        // the one just set.
        checkFactor.stop();
    }


    @Override
    protected void onClick() {
        checked = !checked;
        if (checked) {
            // The factor goes toward 1 when the box is checked and toward 0 when it is unchecked,
            // both at speed 3.
            checkFactor.appear(MovementType.approach, 3);
        } else {
            checkFactor.destroy(MovementType.lighty, 3);
        }
    }


    private void updateTitlePosition() {
        float offset = 0.05f * viewPosition.width;
        title.position.x = viewPosition.x + offset;
        title.centerVertical(viewPosition);
        title.updateBounds();
    }


    private void updateBoxPosition() {
        // The box side is 60% of the row height, inset from the right by 5% of the width and
        // centred vertically; with x 100, width 800 and height 60 the side is 36 and the box x is
        // 100+800-40-36 = 824.
        float side = 0.6f * viewPosition.height;
        boxPosition.width = side;
        boxPosition.height = side;
        boxPosition.x = viewPosition.x + viewPosition.width - 0.05f * viewPosition.width - side;
        boxPosition.y = viewPosition.y + viewPosition.height / 2 - side / 2;
    }


    @Override
    public void onMove() {
        // The factor is advanced before the layout, so each frame draws the current animation
        // step.
        checkFactor.move();
        updateTitlePosition();
        updateBoxPosition();
        moveSelection();
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderCheckButtonYio;
    }
}
