/*
 * One button in the construction menu whose base circle is set from outside. Each move derives the
 * view, icon and touch circles from that circle and the menu's appear factor, then animates
 * selection and the price label. The price label rises into place once the menu factor reaches
 * pCut. While hidden is set, the button ignores touches.
 */
package yio.tro.meow.menu.elements.gameplay;

import yio.tro.meow.Fonts;
import yio.tro.meow.game.general.city.MoneySymbol;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.SelectionEngineYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

public class CmButton {

    ConstructionMenuElement constructionMenuElement;
    public CmbType type;
    public CircleYio viewPosition;
    CircleYio position;
    float iconMultiplier;
    public CircleYio iconPosition;
    public SelectionEngineYio selectionEngineYio;
    public CircleYio touchPosition;
    public RenderableTextYio priceText;
    public FactorYio priceFactor;
    public RectangleYio priceBounds;
    /**
     * Menu factor value at which this button's price label starts to appear.
     */
    private float pCut;
    private float pDelta;
    /**
     * Briefly grows the touch area after a selection.
     */
    private FactorYio srFactor;
    public boolean hidden;


    public CmButton(ConstructionMenuElement constructionMenuElement) {
        this.constructionMenuElement = constructionMenuElement;

        viewPosition = new CircleYio();
        position = new CircleYio();
        iconPosition = new CircleYio();
        selectionEngineYio = new SelectionEngineYio();
        touchPosition = new CircleYio();
        priceText = new RenderableTextYio();
        priceText.setFont(Fonts.miniFont);
        priceFactor = new FactorYio();
        priceBounds = new RectangleYio();

        pDelta = 0.01f * GraphicsYio.width;
        srFactor = new FactorYio();
        hidden = false;
    }


    private void checkToLaunchPriceFactor() {
        if (priceFactor.isInAppearState()) return;
        // The price waits until the menu has appeared past pCut, so buttons with different cuts
        // show their prices in turn.
        if (constructionMenuElement.getFactor().getValue() < pCut) return;
        priceFactor.appear(MovementType.approach, 1);
    }


    public static double getIconScale(CmbType type) {
        // storage is drawn at 0.9 and house at 0.85; every other type is drawn at 1.
        switch (type) {
            default:
                return 1;
            case storage:
                return 0.9;
            case house:
                return 0.85;
        }
    }


    private void moveSelection() {
        // The selection fade pauses while the menu is touched.
        if (constructionMenuElement.touchedCurrently) return;
        selectionEngineYio.move();
        srFactor.move();
    }


    private void updateIconPosition() {
        iconPosition.setBy(viewPosition);
        iconPosition.radius *= iconMultiplier;
    }


    public boolean isTouchedBy(PointYio touchPoint) {
        if (hidden) return false;
        // A square test: corners outside the circle but inside the square still count.
        if (Math.abs(touchPoint.x - touchPosition.center.x) > touchPosition.radius) return false;
        if (Math.abs(touchPoint.y - touchPosition.center.y) > touchPosition.radius) return false;
        return true;
    }


    void initRadius() {
        position.radius = 0.07f * GraphicsYio.width;
        // Needs type set first. Halving the scale makes a house icon 0.425 of the button radius.
        iconMultiplier = (float) (getIconScale(type) * 0.5);
    }


    public void applySelection() {
        selectionEngineYio.applySelection();

        srFactor.reset();
        srFactor.appear(MovementType.approach, 3);
    }


    private void updatePricePosition() {
        priceText.position.x = viewPosition.center.x - priceText.width / 2;
        // Sits 0.93 radius below the center. While priceFactor is below 1 it is raised by half a
        // radius times the remainder. Example: priceFactor 0.4 raises it 0.3 radius.
        priceText.position.y = viewPosition.center.y - 0.93f * viewPosition.radius;

        if (priceFactor.getValue() < 1) {
            priceText.position.y += 0.5f * viewPosition.radius * (1 - priceFactor.getValue());
        }

        priceText.updateBounds();
    }


    private void updateTouchPosition() {
        touchPosition.setBy(viewPosition);
        touchPosition.radius = position.radius;
        // Based on position.radius, not the shrunken view radius. The touch radius is 1.3 times
        // that, rising to 1.5 as srFactor reaches 1.
        touchPosition.radius *= 1.3f + 0.2f * srFactor.getValue();
    }


    private void updateViewPosition() {
        viewPosition.setBy(position);

        FactorYio factor = constructionMenuElement.getFactor();
        // At factor 1 the view matches position. Below 1 it drops by up to 6 radii and shrinks to
        // half. Example: factor 0.5 drops it 3 radii and scales the radius by 0.75.
        if (factor.getValue() == 1) return;

        viewPosition.center.y -= (1 - factor.getValue()) * 6 * position.radius;

        viewPosition.radius *= 1 - 0.5f * (1 - factor.getValue());
    }


    void move() {
        // The view is updated first, because the icon, touch and price positions all copy from it.
        updateViewPosition();
        updateIconPosition();
        updateTouchPosition();
        moveSelection();
        priceFactor.move();
        updatePricePosition();
        checkToLaunchPriceFactor();
    }


    void onAppear() {
        selectionEngineYio.reset();
        priceFactor.reset();
        // Re-reads the price from the menu on each appearance, so it reflects the current price.
        updatePriceText();
    }


    public void setPCut(float pCut) {
        this.pCut = pCut;
    }


    public void setPriceText(int price) {
        String priceString = MoneySymbol.getInstance().wrap(price);
        priceText.setString(priceString);
        priceText.updateMetrics();
    }


    public void updatePriceText() {
        setPriceText(constructionMenuElement.getPrice(type));
    }

}
