/*
 * Shows a popup that sums up a share sale: a title with the quantity, lines for expenses and
 * income, a rule line, and the signed profit aligned to its right end. setData fills the texts and
 * works out the panel's target width. onMove then scales that width by appearFactor and lays out
 * every piece top-down from the resulting rectangle. A tap sets readyToDie, and the next
 * checkToPerformAction destroys the stockReport scene.
 */
package yio.tro.meow.menu.elements.gameplay;

import yio.tro.meow.Fonts;
import yio.tro.meow.Yio;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.LineYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;

public class StockReportElement extends InterfaceElement<StockReportElement> {

    public RenderableTextYio title;
    public RenderableTextYio expensesText;
    public RenderableTextYio incomeText;
    public LineYio line;
    public RenderableTextYio profitText;
    /**
     * viewPosition narrowed to the current animated width and kept centered on it, so all layout
     * below is measured from this rectangle rather than the full view.
     */
    public RectangleYio adjustedPosition;
    /**
     * Set by setData and cleared by onAppear, so the panel stays collapsed until setData
     * recomputes it.
     */
    float adjustedTargetWidth;
    float horOffset;
    /**
     * Set by touchUp and read once by checkToPerformAction.
     */
    boolean readyToDie;

    public StockReportElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);

        title = new RenderableTextYio();
        title.setFont(Fonts.miniFont);

        expensesText = new RenderableTextYio();
        expensesText.setFont(Fonts.microFont);

        incomeText = new RenderableTextYio();
        incomeText.setFont(Fonts.microFont);

        line = new LineYio();
        line.setThickness(GraphicsYio.borderThickness);
        horOffset = 0.035f * GraphicsYio.width;

        profitText = new RenderableTextYio();
        profitText.setFont(Fonts.microFont);

        adjustedPosition = new RectangleYio();
    }


    /**
     * Width grows with appearFactor and stays centered: for a view with x 100 and width 400, a
     * target of 300 and a factor of 0.5 give width 150 and x = 100 + 200 - 75 = 225.
     */
    private void updateAdjustedPosition() {
        adjustedPosition.setBy(viewPosition);
        adjustedPosition.width = appearFactor.getValue() * adjustedTargetWidth;
        adjustedPosition.x = viewPosition.x + viewPosition.width / 2 - adjustedPosition.width / 2;
    }


    /**
     * Takes the widest of the title, expenses and income texts plus a margin of 0.2 screen widths,
     * so the longest text still fits with room on both sides.
     */
    private void updateAdjustedTargetWidth() {
        float defGap = 0.2f * GraphicsYio.width;
        adjustedTargetWidth = title.width + defGap;
        adjustedTargetWidth = Math.max(adjustedTargetWidth, expensesText.width + defGap);
        adjustedTargetWidth = Math.max(adjustedTargetWidth, incomeText.width + defGap);
    }


    /**
     * Each layout step reads the position and height of the text above it, so these steps must run
     * in the order onMove uses.
     */
    private void updateExpensesPosition() {
        expensesText.position.x = adjustedPosition.x + horOffset;
        expensesText.position.y = title.position.y - title.height - 0.025f * GraphicsYio.height;
        expensesText.updateBounds();
    }


    private void updateIncomePosition() {
        incomeText.position.x = expensesText.position.x;
        incomeText.position.y = expensesText.position.y - expensesText.height - 0.01f * GraphicsYio.height;
        incomeText.updateBounds();
    }


    /**
     * The rule spans the adjusted width minus horOffset on each side, so it shrinks and grows with
     * the appear animation.
     */
    private void updateLine() {
        line.start.x = adjustedPosition.x + horOffset;
        line.start.y = incomeText.position.y - incomeText.height - 0.01f * GraphicsYio.height;
        line.finish.x = adjustedPosition.x + adjustedPosition.width - horOffset;
        line.finish.y = line.start.y;
    }


    private void updateProfitPosition() {
        // Right-aligned: the profit text ends exactly where the line ends.
        profitText.position.x = line.finish.x - profitText.width;
        profitText.position.y = line.finish.y - 0.01f * GraphicsYio.height;
        profitText.updateBounds();
    }


    private void updateTitlePosition() {
        title.centerHorizontal(adjustedPosition);
        title.position.y = adjustedPosition.y + adjustedPosition.height - 0.02f * GraphicsYio.height;
        title.updateBounds();
    }


    /**
     * The localized string carries a "[quantity]" placeholder that is replaced with the sold
     * amount.
     */
    private void updateTitleString(SreData sreData) {
        String str = LanguagesManager.getInstance().getString("share_sold");
        str = str.replace("[quantity]", "" + sreData.quantity);
        title.setString(str);
        title.updateMetrics();
    }


    @Override
    public boolean checkToPerformAction() {
        // Resetting the flag before destroying makes one tap close the scene only once.
        if (!readyToDie) return false;

        readyToDie = false;
        Scenes.stockReport.destroy();
        return true;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderStockReportElement;
    }


    @Override
    protected StockReportElement getThis() {
        return this;
    }


    @Override
    public void onAppear() {
        readyToDie = false;
        adjustedTargetWidth = 0;
    }


    @Override
    public void onDestroy() {

    }


    /**
     * Order matters: the title needs adjustedPosition, and expenses, income, line and profit each
     * build on the one before.
     */
    @Override
    public void onMove() {
        updateAdjustedPosition();
        updateTitlePosition();
        updateExpensesPosition();
        updateIncomePosition();
        updateLine();
        updateProfitPosition();
    }


    public void setData(SreData sreData) {
        updateTitleString(sreData);

        // The sign is written as a literal, so expenses always show as "-" and income as "+".
        expensesText.setString(LanguagesManager.getInstance().getString("expenses") + ": -" + Yio.getCompactValueString(sreData.expenses));
        expensesText.updateMetrics();

        incomeText.setString(LanguagesManager.getInstance().getString("income") + ": +" + Yio.getCompactValueString(sreData.income));
        incomeText.updateMetrics();

        // The sign is chosen here and only the absolute value is formatted: income 500 and
        // expenses 800 give profit -300, shown as "-" followed by the compact form of 300.
        int profit = sreData.income - sreData.expenses;
        String profitStr = "" + (profit >= 0 ? "+" : "-") + Yio.getCompactValueString(Math.abs(profit));
        profitText.setString(profitStr);
        profitText.updateMetrics();

        // Must run after all metrics are updated, since it reads the text widths.
        updateAdjustedTargetWidth();
    }


    /**
     * Returns true so the report takes every touch while it is shown.
     */
    @Override
    public boolean touchDown() {
        return true;
    }


    @Override
    public boolean touchDrag() {
        return true;
    }


    @Override
    public boolean touchUp() {
        // Only a completed click arms the close. Drags and other releases are still taken but do
        // nothing.
        if (isClicked()) {
            readyToDie = true;
        }
        return true;
    }
}
