/*
 * Represents one recipe as a row of round icons inside the specialty choice panel: the inputs,
 * then a symbolic icon, then the output. The panel sets delta and the position size before calling
 * initIcons, which needs that size to lay out the icons. Each move call then scales the view
 * rectangle, the icons and the bounds by the shared animation value and advances the selection
 * highlight.
 */
package yio.tro.meow.menu.elements.gameplay;

import java.util.ArrayList;

import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.game.general.city.Recipe;
import yio.tro.meow.stuff.Direction;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.SelectionEngineYio;

public class RecipeButton {

    SpecialtyChoiceElement specialtyChoiceElement;
    public int recipeIndex;
    public RectangleYio viewPosition; // actual position to use, matches visual representation
    public ArrayList<RbIcon> icons;
    /**
     * Full-size button width and height; only width and height are read, while the offset from the
     * panel corner lives in delta.
     */
    RectangleYio position;
    PointYio delta;
    public SelectionEngineYio selectionEngineYio;
    public RectangleYio bounds;


    public RecipeButton(SpecialtyChoiceElement specialtyChoiceElement, int recipeIndex) {
        this.specialtyChoiceElement = specialtyChoiceElement;
        this.recipeIndex = recipeIndex;
        viewPosition = new RectangleYio();
        position = new RectangleYio();
        delta = new PointYio();
        selectionEngineYio = new SelectionEngineYio();
        bounds = new RectangleYio();
    }


    private void addIcon(MineralType mineralType, float cx, float cy, float radius) {
        RbIcon rbIcon = new RbIcon(this);
        rbIcon.mineralType = mineralType;
        rbIcon.delta.set(cx, cy);
        rbIcon.targetRadius = radius * 0.85f;
        // A null mineral marks the symbolic icon, drawn at 0.85 × 0.55 ≈ 0.47 of the slot radius.
        if (mineralType == null) rbIcon.targetRadius *= 0.55f;
        icons.add(rbIcon);
    }


    private void moveIcons() {
        for (RbIcon icon : icons) {
            icon.move();
        }
    }


    private void moveSelection() {
        // The selection animation is paused while the panel is being touched.
        if (specialtyChoiceElement.touchedCurrently) return;
        selectionEngineYio.move();
    }


    private void updateBounds() {
        // Bounds run from the left edge of the first icon to the right edge of the last, which
        // relies on the icons lying in one row from left to right; initIcons must have run so the
        // list is not empty.
        RbIcon first = icons.get(0);
        RbIcon last = icons.get(icons.size() - 1);
        float r = first.position.radius;

        bounds.x = first.position.center.x - r;
        bounds.y = first.position.center.y - r;
        bounds.width = last.position.center.x + r - bounds.x;
        bounds.height = 2 * r;
        bounds.increase(GraphicsYio.width * 0.03f);
        bounds.increase(GraphicsYio.width * 0.015f, Direction.right);
        bounds.increase(GraphicsYio.width * 0.015f, Direction.left);
    }


    private void updateViewPosition() {
        float factor = getAnimationValue();
        viewPosition.width = position.width * factor;
        viewPosition.height = position.height * factor;
        viewPosition.x = specialtyChoiceElement.getViewPosition().x + factor * delta.x;
        viewPosition.y = specialtyChoiceElement.getViewPosition().y + factor * delta.y;
    }


    float getAnimationValue() {
        // Maps the panel factor 0..1 to 0.2..1, so the button never shrinks to zero size; a factor
        // of 0.5 gives 0.6.
        return 0.2f + 0.8f * specialtyChoiceElement.getFactor().getValue();
    }


    void initIcons() {
        icons = new ArrayList<>();
        Recipe recipe = specialtyChoiceElement.getObjectsLayer().recipesManager.getRecipe(recipeIndex);

        int iconCount = recipe.input.size() + 2; // +2 because output icon and symbolic icon
        float radius = GraphicsYio.width * 0.028f;
        float diameter = 2 * radius;
        float cy = position.height / 2;
        // Centers the row: with 2 inputs there are 4 icons, so cx starts at width/2 − 4r + r,
        // which puts the first center 3r left of the middle and the others at −r, +r and +3r.
        float cx = position.width / 2 - iconCount * diameter / 2 + radius;

        for (MineralType mineralType : recipe.input) {
            addIcon(mineralType, cx, cy, radius);
            cx += diameter;
        }

        addIcon(null, cx, cy, radius); // symbolic icon between input and output
        cx += diameter;

        addIcon(recipe.output, cx, cy, radius);
    }


    boolean isTouchedBy(PointYio currentTouch) {
        return viewPosition.isPointInside(currentTouch);
    }


    /**
     * Order matters: the icons read viewPosition, and the bounds read the icon positions computed
     * just before.
     */
    void move() {
        updateViewPosition();
        moveIcons();
        updateBounds();
        moveSelection();
    }


    @Override
    public String toString() {
        Recipe recipe = specialtyChoiceElement.getObjectsLayer().recipesManager.getRecipe(recipeIndex);
        return "[RecipeButton: " + recipe.output + "]";
    }
}
