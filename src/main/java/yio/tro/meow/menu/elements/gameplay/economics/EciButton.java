/*
 * A buy or sell text button inside a company row of the economics list. Its label joins a
 * localized word for the type, a quantity and a price wrapped in the money symbol. updateString
 * rebuilds the layout only when that text actually changes. On each move the title is placed at
 * the row's top-right (buy) or bottom-right (sell) corner, incBounds is padded around the text,
 * and the selection effect advances unless the element is being touched.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

import yio.tro.meow.Fonts;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.city.Company;
import yio.tro.meow.game.general.city.MoneySymbol;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.stuff.Direction;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.SelectionEngineYio;

public class EciButton {

    EmCompanyItem item;
    public EciButtonType type;
    public RenderableTextYio title;
    public RectangleYio incBounds;
    /**
     * incDelta pads the bounds on every side, while emptinessSize adds extra room only on the left
     * and right.
     */
    private final float incDelta, emptinessSize;
    public float cornerRadius;
    public SelectionEngineYio selectionEngineYio;
    private float offset;


    public EciButton(EmCompanyItem item, EciButtonType type) {
        this.item = item;
        this.type = type;
        title = new RenderableTextYio();
        title.setFont(Fonts.microFont);
        incBounds = new RectangleYio();
        incDelta = 0.02f * GraphicsYio.width;
        emptinessSize = 0.04f * GraphicsYio.width;
        cornerRadius = GraphicsYio.defCornerRadius / 2f;
        selectionEngineYio = new SelectionEngineYio();
        offset = 0.03f * GraphicsYio.width;

        updateString();
    }


    public boolean isTouchedBy(PointYio touchPoint) {
        return incBounds.isPointInside(touchPoint, offset);
    }


    void move() {
        updateTitlePosition();
        updateIncBounds();
        moveSelection();
    }


    private void moveSelection() {
        // The selection animation stays frozen while the element is being touched.
        if (item.emListView.page.element.touchedCurrently) return;
        selectionEngineYio.move();
    }


    private void updateIncBounds() {
        // The padded incBounds are rebuilt from the current title bounds every time, so padding
        // never builds up from one call to the next.
        incBounds.setBy(title.bounds);
        incBounds.increase(incDelta);
        incBounds.increase(emptinessSize, Direction.right);
        incBounds.increase(emptinessSize, Direction.left);
    }


    private void updateTitlePosition() {
        // Example with GraphicsYio.width=1000: offset 30, incDelta 20 and emptinessSize 40 give
        // fullOffset 90. With the row's right edge at 900 and a title 120 wide, title x is
        // 900-90-120=690, so the padded bounds end offset away from the edge.
        float fullOffset = offset + incDelta + emptinessSize;
        switch (type) {
            // Any other type only prints a diagnostic and leaves the title where it was.
            default:
                System.out.println("EciButton.updateTitlePosition");
                break;
            case buy:
                title.position.x = item.internalPosition.x + item.internalPosition.width - fullOffset - title.width;
                // Here position.y acts as the text's top edge: buy sits offset+incDelta below the
                // row top, and sell adds title.height so its lower edge sits the same distance
                // above the row bottom.
                title.position.y = item.internalPosition.y + item.internalPosition.height - offset - incDelta;
                title.updateBounds();
                break;
            case sell:
                title.position.x = item.internalPosition.x + item.internalPosition.width - fullOffset - title.width;
                title.position.y = item.internalPosition.y + offset + incDelta + title.height;
                title.updateBounds();
                break;
        }
    }


    void updateString() {
        String newString = generateTitleString();
        // Returning early skips re-measuring and relayout when the text is unchanged.
        if (newString.equals(title.string)) return;

        title.setString(newString);
        title.updateMetrics();
        updateTitlePosition();
        updateIncBounds();
    }


    String generateTitleString() {
        // The enum constant's name is used as the localization key.
        String titleString = LanguagesManager.getInstance().getString("" + type);
        ObjectsLayer objectsLayer = item.emListView.page.element.getObjectsLayer();
        Company company = item.company;
        switch (type) {
            default:
                break;
            case sell:
                int sellPrice = company.getSalePrice();
                String sellPriceString = " (" + MoneySymbol.getInstance().wrap(sellPrice) + ")";
                // The sell label shows the quantity the human currently holds together with the
                // company's sale price.
                return titleString + " " + company.getHumanActionsQuantity() + sellPriceString;
            case buy:
                int purchasePrice = company.getPurchasePrice();
                String priceString = " (" + MoneySymbol.getInstance().wrap(purchasePrice) + ")";
                // The buy quantity is what a tenth of the human city's money can buy; for example,
                // money 5000 passes 500.
                return titleString + " " + company.calculateQuantityToSpendCertainAmount(objectsLayer.factionsManager.getHumanCityData().money / 10) + priceString;
        }
        return titleString;
    }


    void onReactionApplied() {
        // updateString repositions only when the text changed, so the two calls below also refresh
        // the layout when it stays the same.
        updateString();
        updateTitlePosition();
        updateIncBounds();
    }
}
