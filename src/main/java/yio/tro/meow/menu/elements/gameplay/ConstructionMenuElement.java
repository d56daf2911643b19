/*
 * Shows a row of five construction buttons (roads, house, storage, extraction, factory) and turns
 * a click on one of them into a gameplay touch mode. touchDown, touchDrag and touchUp track a
 * touch that started on a button. A finished click plays a sound and sets readyToReact. The next
 * checkToPerformAction call then looks up the button under the current touch, switches the touch
 * mode and destroys the construction menu scene. Each appearance shows every button, then hides
 * the factory button when factories are disabled; applyAllowedTypes and hide can narrow the set
 * further.
 */
package yio.tro.meow.menu.elements.gameplay;

import java.util.ArrayList;

import yio.tro.meow.SoundManager;
import yio.tro.meow.SoundType;
import yio.tro.meow.game.general.city.BType;
import yio.tro.meow.game.general.tutorial.FeatureType;
import yio.tro.meow.game.touch_modes.TouchMode;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;

public class ConstructionMenuElement extends InterfaceElement<ConstructionMenuElement>{

    public ArrayList<CmButton> buttons;
    /**
     * True only between a touchDown that hit a button and the matching touchUp; otherwise drag and
     * up return false.
     */
    public boolean touchedCurrently;
    CmButton targetButton;
    public RectangleYio gradientPosition;
    /**
     * Carries a click from touchUp to the next checkToPerformAction, so the reaction runs in the
     * action phase rather than inside touch handling.
     */
    boolean readyToReact;


    public ConstructionMenuElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);

        gradientPosition = new RectangleYio();

        initButtons();
    }


    /**
     * Roads and any unlisted type map to null, and extraction maps to farm.
     */
    public static BType convertToBType(CmbType type) {
        switch (type) {
            default:
                return null;
            case house:
                return BType.house;
            case storage:
                return BType.storage;
            case extraction:
                return BType.farm;
            case factory:
                return BType.factory;
        }
    }


    private void addButton(CmbType type, int index) {
        // buttons are spread evenly across the screen width, one step apart
        double step = 1.0 / 6;
        CmButton button = new CmButton(this);
        buttons.add(button);
        button.type = type;
        // Index 0 lands at one sixth of the screen width and index 4 at five sixths, leaving equal
        // margins on both sides.
        button.position.center.x = (float) ((index + 1) * step * GraphicsYio.width);
        // The row sits 3.5% of the screen height plus one sixth of the screen width above the
        // bottom edge.
        button.position.center.y = GraphicsYio.height * 0.035f + (float) (step * GraphicsYio.width);
        button.initRadius();
        // The price is read once here; onPricesChangedDynamically refreshes the label later.
        button.setPriceText(getPrice(type));
        button.setPCut(0.99f);
    }


    private void applyReaction() {
        CmButton currentlyTouchedButton = getCurrentlyTouchedButton();
        // Null when the touch is no longer over any button, in which case nothing changes and the
        // menu stays open.
        if (currentlyTouchedButton == null) return;

        switch (currentlyTouchedButton.type) {
            default:
                // Any unhandled type only prints a trace and leaves the touch mode unchanged, but
                // the menu is still destroyed below.
                System.out.println("ConstructionMenuElement.applyReaction");
                break;
            case roads:
                getGameController().setTouchMode(TouchMode.tmBuildRoads);
                break;
            case house:
                // Houses are placed with a quantity of 10; storage, extraction and factory with 1.
                setTmBuild(10);
                break;
            case storage:
            case extraction:
            case factory:
                setTmBuild(1);
                break;
        }

        Scenes.constructionMenu.destroy();
    }


    private CmButton getCurrentlyTouchedButton() {
        return getButtonTouchedBy(currentTouch);
    }


    private void initButtons() {
        buttons = new ArrayList<>();
        addButton(CmbType.roads, 0);
        addButton(CmbType.house, 1);
        addButton(CmbType.storage, 2);
        addButton(CmbType.extraction, 3);
        addButton(CmbType.factory, 4);
    }


    private void moveButtons() {
        for (CmButton button : buttons) button.move();
    }


    private void onClick() {
        targetButton = getCurrentlyTouchedButton();
        if (targetButton == null) return;

        readyToReact = true;
        SoundManager.playSoundDirectly(SoundType.magnet);
    }


    private void setTmBuild(int quantity) {
        getGameController().setTouchMode(TouchMode.tmPlaceBuildings);
        // Looks the button up again through currentTouch, so this relies on applyReaction having
        // just checked that it is not null.
        TouchMode.tmPlaceBuildings.setCmbType(getCurrentlyTouchedButton().type);
        TouchMode.tmPlaceBuildings.setQuantity(quantity);
    }


    private void updateGradientPosition() {
        gradientPosition.setBy(position);
        gradientPosition.x = 0;
        gradientPosition.width = GraphicsYio.width;
    }


    private void updateHiddenStates() {
        for (CmButton button : buttons) {
            button.hidden = false;
        }

        // getButton cannot return null for factory here because initButtons always adds one.
        if (getObjectsLayer().simplificationManager.isDisabled(FeatureType.factories)) {
            getButton(CmbType.factory).hidden = true;
        }
    }


    /**
     * Hides every button first, so only the listed types end up visible; an empty array hides them
     * all.
     */
    public void applyAllowedTypes(CmbType[] types) {
        for (CmButton button : buttons) {
            button.hidden = true;
        }
        for (CmbType type : types) {
            getButton(type).hidden = false;
        }
    }


    @Override
    public boolean checkToPerformAction() {
        if (readyToReact) {
            // The flag is cleared before reacting, so one click triggers at most one reaction.
            readyToReact = false;
            applyReaction();
        }
        return false;
    }


    CmButton getButton(CmbType type) {
        for (CmButton button : buttons) {
            if (button.type == type) return button;
        }
        return null;
    }


    public CmButton getButtonTouchedBy(PointYio point) {
        for (CmButton button : buttons) {
            // Factories are skipped while disabled; the hidden flag itself is not consulted for
            // hit testing.
            if (getObjectsLayer().simplificationManager.isDisabled(FeatureType.factories) && button.type == CmbType.factory) continue;
            if (!button.isTouchedBy(point)) continue;

            return button;
        }
        return null;
    }


    int getPrice(CmbType type) {
        // Roads always cost 1; every other type is priced through its building type.
        if (type == CmbType.roads) return 1;
        BType bType = convertToBType(type);
        return getObjectsLayer().priceManager.getConstructionPrice(0, bType);
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderConstructionMenu;
    }


    @Override
    protected ConstructionMenuElement getThis() {
        return this;
    }


    public void hide(CmbType type) {
        getButton(type).hidden = true;
    }


    public boolean isAtLeastOneButtonHidden() {
        for (CmButton button : buttons) {
            if (button.hidden) return true;
        }
        return false;
    }


    @Override
    public void onAppear() {
        // Clearing both flags keeps a touch or click left over from an earlier showing from firing
        // after reappearing.
        touchedCurrently = false;
        readyToReact = false;
        for (CmButton button : buttons) {
            button.onAppear();
        }
        updateHiddenStates();
    }


    @Override
    public void onDestroy() {

    }


    @Override
    public void onMove() {
        moveButtons();
        // The gradient copies the element's current position, so it is recomputed after each move.
        updateGradientPosition();
    }


    public void onPricesChangedDynamically() {
        for (CmButton button : buttons) {
            button.updatePriceText();
        }
    }


    public void resetHiddenStates() {
        for (CmButton button : buttons) {
            button.hidden = false;
        }
    }


    @Override
    public boolean touchDown() {
        CmButton touchedButton = getCurrentlyTouchedButton();
        touchedCurrently = touchedButton != null;

        // A touch that misses every button is reported as not handled.
        if (!touchedCurrently) return false;

        // Button selection shows on press, before it is known whether the release counts as a
        // click.
        touchedButton.applySelection();

        return true;
    }


    @Override
    public boolean touchDrag() {
        if (!touchedCurrently) return false;

        // Drags are consumed for as long as the touch began on a button.
        return true;
    }


    @Override
    public boolean touchUp() {
        if (!touchedCurrently) return false;
        touchedCurrently = false;

        // Only a release that counts as a click leads to a reaction; any other release just ends
        // tracking.
        if (isClicked()) {
            onClick();
        }

        return true;
    }
}
