/*
 * Popup panel that lets the player pick a production recipe for factories. On its first appearance
 * it builds seven recipe buttons in two columns and a hint, and each move positions the title, the
 * darken overlay, the buttons and the hint from the shared animation value. A touch down inside
 * the panel highlights the button under the finger. A click outside closes the panel, while a
 * click on a button stores it so checkToPerformAction can give that recipe to faction 0 factories
 * and close the scene. setFactory sets the title and the screen point the panel animates from.
 */
package yio.tro.meow.menu.elements.gameplay;

import java.util.ArrayList;

import yio.tro.meow.Fonts;
import yio.tro.meow.SoundManager;
import yio.tro.meow.SoundType;
import yio.tro.meow.game.general.city.BType;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.VisualTextContainer;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

public class SpecialtyChoiceElement extends InterfaceElement<SpecialtyChoiceElement> {

    public RenderableTextYio title;
    public RectangleYio titleBounds;
    private float incDelta;
    public VisualTextContainer hint;
    Building factory;
    public float cornerRadius;
    public FactorYio darkenFactor;
    public RectangleYio darkenPosition;
    public ArrayList<RecipeButton> buttons;
    /**
     * True while the current gesture began inside the panel; buttons pause their selection
     * animation while it holds.
     */
    boolean touchedCurrently;
    RecipeButton bottomButton; // used to determine place for the hint
    private float hOffset; // horizontal offset for hint text
    RectangleYio tempRectangle;
    public RectangleYio hBounds;
    /**
     * Set by a click over a button and consumed by checkToPerformAction.
     */
    RecipeButton clickedButton;


    public SpecialtyChoiceElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        cornerRadius = GraphicsYio.defCornerRadius * 1.5f;
        factory = null;
        darkenPosition = new RectangleYio();
        // The darken overlay covers the whole screen.
        darkenPosition.set(0, 0, GraphicsYio.width, GraphicsYio.height);
        darkenFactor = new FactorYio();
        titleBounds = new RectangleYio();
        incDelta = GraphicsYio.width * 0.012f;
        buttons = new ArrayList<>();
        hOffset = GraphicsYio.width * 0.24f;
        tempRectangle = new RectangleYio();
        hBounds = new RectangleYio();
        hint = null;
        initTitle();
    }


    private void addButton(int recipeIndex) {
        RecipeButton rb = new RecipeButton(this, recipeIndex);
        rb.delta.x = tempRectangle.x;
        rb.delta.y = tempRectangle.y;
        rb.position.width = tempRectangle.width;
        rb.position.height = tempRectangle.height;
        rb.initIcons();
        buttons.add(rb);
    }


    private void applySpecialty() {
        // Every faction 0 factory without a specialty gets the clicked recipe, not only the one
        // passed to setFactory.
        for (Building factory : getObjectsLayer().factionsManager.getBuildings(0)) {
            if (factory.isNot(BType.factory)) continue;
            if (factory.hasSpecialty()) continue;
            factory.setSpecialty(clickedButton.recipeIndex);
        }
    }


    private void checkToSelect() {
        RecipeButton button = getCurrentlyTouchedButton();
        if (button == null) return;
        button.selectionEngineYio.applySelection();
    }


    private float getAnimationValue() {
        // Same 0.2..1 mapping as RecipeButton, which keeps the hint in step with the buttons.
        return 0.2f + getFactor().getValue() * 0.8f;
    }


    private void initButtons() {
        if (buttons.size() > 0) return; // assuming it's already correctly initialized

        float bodyWidth = position.width / 2;
        float corners = cornerRadius * 2;
        // The button area is 40% of screen height minus the top and bottom corner radii, split
        // into four rows.
        float height = GraphicsYio.height * 0.4f - corners;
        float buttonHeight = height / 4;
        tempRectangle.width = bodyWidth;
        tempRectangle.height = buttonHeight;

        // left column holds recipes 0..3, right column holds recipes 4..6
        for (int i = 0; i < 4; i++) {
            tempRectangle.x = 0;
            // Rows go downward from just below the top corner: row i starts at top − cornerRadius
            // − (i+1)·buttonHeight and extends up by one button height.
            tempRectangle.y = position.height - cornerRadius - (i + 1) * buttonHeight;
            addButton(i);

            // Buttons are added interleaved as 0,4,1,5,2,6,3, so list order differs from recipe
            // order.
            if (i < 3) {
                tempRectangle.x = position.width / 2;
                addButton(4 + i);
            }
        }
    }


    private void initHint() {
        if (hint != null) return; // assuming it's already correctly initialized
        hint = new VisualTextContainer();

        // The hint is narrower than the panel by hOffset; its height is then fitted to the wrapped
        // text.
        hint.setSize(position.width - hOffset, GraphicsYio.borderThickness);
        String string = LanguagesManager.getInstance().getString("recipe_will_be_applied_everywhere");
        hint.applyManyTextLines(Fonts.microFont, string);
        hint.updateHeightToMatchText(0);
    }


    private void initTitle() {
        title = new RenderableTextYio();
        title.setFont(Fonts.miniFont);
        title.setString("-");
        title.updateMetrics();
    }


    private void loadValues() {

    }


    private void moveButtons() {
        for (RecipeButton button : buttons) {
            button.move();
        }
    }


    private void moveHint() {
        float factor = getAnimationValue();
        hBounds.width = position.width - hOffset;
        hBounds.height = hint.position.height * factor;

        hBounds.x = viewPosition.x + factor * (position.width / 2 - hBounds.width / 2);
        // Centers the hint vertically in the gap between the panel bottom and the lowest button,
        // raised by 1% of screen height; updateBottomButton must have set bottomButton first.
        hBounds.y = viewPosition.y + factor * (bottomButton.delta.y / 2 + GraphicsYio.height * 0.01f - hBounds.height / 2);

        hint.move(hBounds);
    }


    private void onClick() {
        // A click that began outside the panel closes it without choosing a recipe.
        if (!touchedCurrently) {
            Scenes.specialtyChoice.destroy();
            return;
        }

        RecipeButton button = getCurrentlyTouchedButton();
        if (button == null) return;

        clickedButton = button;
    }


    private void updateBottomButton() {
        bottomButton = null;
        for (RecipeButton button : buttons) {
            // Keeps the button with the smallest delta.y; on a tie the first one in the list
            // stays.
            if (bottomButton != null && !(button.delta.y < bottomButton.delta.y)) continue;
            bottomButton = button;
        }
    }


    private void updateTitlePosition() {
        title.position.x = viewPosition.x + cornerRadius + incDelta;
        // The title sits above the panel top, offset by 1% of screen height plus incDelta and its
        // own height.
        title.position.y = viewPosition.y + viewPosition.height + GraphicsYio.height * 0.01f + incDelta + title.height;
        title.updateBounds();

        titleBounds.setBy(title.bounds);
        titleBounds.increase(incDelta);
    }


    private void updateTitleString() {
        String string = LanguagesManager.getInstance().getString("specialty");
        title.setString(string);
        title.updateMetrics();
    }


    @Override
    public boolean checkToPerformAction() {
        // Runs on the frame after a click; clearing clickedButton keeps the specialty from being
        // applied twice.
        if (clickedButton != null) {
            applySpecialty();
            SoundManager.playSound(SoundType.button);
            Scenes.specialtyChoice.destroy();
            clickedButton = null;
            return true;
        }
        return false;
    }


    RecipeButton getCurrentlyTouchedButton() {
        for (RecipeButton button : buttons) {
            // Returns the first button in list order whose view rectangle contains the touch, or
            // null.
            if (!button.isTouchedBy(currentTouch)) continue;
            return button;
        }

        return null;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderSpecialtyChoiceElement;
    }


    @Override
    protected SpecialtyChoiceElement getThis() {
        return this;
    }


    @Override
    public void onAppear() {
        darkenFactor.reset();
        darkenFactor.appear(MovementType.approach, 1.08);
        initButtons();
        updateBottomButton();
        initHint();
        touchedCurrently = false;
        // Clears a choice left from an earlier showing.
        clickedButton = null;
    }


    @Override
    public void onDestroy() {
        darkenFactor.destroy(MovementType.approach, 2.7);
        touchedCurrently = false;
    }


    @Override
    public void onMove() {
        updateTitlePosition();
        darkenFactor.move();
        moveButtons();
        moveHint();
    }


    public void setFactory(Building factory) {
        this.factory = factory;
        updateTitleString();
        loadValues();
        // The panel animates out of the factory's position, converted from world to screen
        // coordinates.
        animationPoint.setBy(factory.position.center);
        getGameController().cameraController.convertToScreenCoordinates(animationPoint);
    }


    @Override
    public boolean touchDown() {
        touchedCurrently = viewPosition.isPointInside(currentTouch);

        // Returns true in both cases, so every touch down is reported as handled while the panel
        // is shown.
        if (!touchedCurrently) return true;

        checkToSelect();

        return true;
    }


    @Override
    public boolean touchDrag() {
        return true;
    }


    @Override
    public boolean touchUp() {
        if (isClicked()) onClick();

        touchedCurrently = false;
        return true;
    }
}
