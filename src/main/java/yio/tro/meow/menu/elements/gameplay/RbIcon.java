/*
 * Places one icon of a recipe button: each frame it scales a stored offset and a target radius by
 * the button's animation value, so the icon grows out from the button's view corner as the panel
 * appears.
 */
package yio.tro.meow.menu.elements.gameplay;

import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.PointYio;

public class RbIcon {

    RecipeButton recipeButton;
    public MineralType mineralType;
    public CircleYio position;
    PointYio delta;
    float targetRadius;


    public RbIcon(RecipeButton recipeButton) {
        this.recipeButton = recipeButton;
        mineralType = null;
        position = new CircleYio();
        delta = new PointYio();
        targetRadius = 0;
    }


    private void updatePosition() {
        float animationValue = recipeButton.getAnimationValue();
        position.radius = animationValue * targetRadius;
        // At animation value 0.2 the icon sits at a fifth of its offset from the button corner and
        // has a fifth of its radius.
        position.center.x = recipeButton.viewPosition.x + animationValue * delta.x;
        position.center.y = recipeButton.viewPosition.y + animationValue * delta.y;
    }


    void move() {
        updatePosition();
    }
}
