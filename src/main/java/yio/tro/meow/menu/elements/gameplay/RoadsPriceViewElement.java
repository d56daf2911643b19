/*
 * Shows the cost of the road being drawn as floating text above the finger. Each move it rebuilds
 * the string only while the road build touch mode is touched and the price has changed, places the
 * text above the current touch, and pads the text bounds into incBounds. The renderer takes the
 * title alpha from the same touch mode's indicator factor.
 */
package yio.tro.meow.menu.elements.gameplay;

import yio.tro.meow.Fonts;
import yio.tro.meow.game.general.city.MoneySymbol;
import yio.tro.meow.game.touch_modes.TouchMode;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;

public class RoadsPriceViewElement extends InterfaceElement<RoadsPriceViewElement> {

    public RenderableTextYio title;
    public RectangleYio incBounds;
    /**
     * Last price shown; it starts at -1 so that a first price of 0 still triggers a rebuild.
     */
    int previousValue;


    public RoadsPriceViewElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);

        incBounds = new RectangleYio();
        title = new RenderableTextYio();
        title.setFont(Fonts.microFont);
        title.setString("-");
        title.updateMetrics();

        previousValue = -1;
    }


    private void updateIncBounds() {
        incBounds.setBy(title.bounds);
        incBounds.increase(GraphicsYio.width * 0.015f);
    }


    private void updateString() {
        if (!TouchMode.tmBuildRoads.touchedCurrently) return;
        int price = TouchMode.tmBuildRoads.roadPathWorker.getPrice();
        if (price == previousValue) return;

        // The price is negated before wrapping, so it appears as money spent.
        String string = MoneySymbol.getInstance().wrap(-price);
        title.setString(string);
        title.updateMetrics();

        previousValue = price;
    }


    private void updateTitlePosition() {
        PointYio currentTouch = getGameController().currentTouch;
        title.position.x = currentTouch.x - title.width / 2;
        // Lifts the text 0.16 of screen width above the finger so the finger does not cover it.
        title.position.y = currentTouch.y + 0.16f * GraphicsYio.width + title.height;
        FactorYio indicatorFactor = TouchMode.tmBuildRoads.indicatorFactor;

        if (indicatorFactor.isInDestroyState()) {
            // While the indicator fades out, the text rises by up to one text height: at a factor
            // value of 0.25 it shifts by 0.75 of the height.
            title.position.y += (1 - indicatorFactor.getValue()) * title.height;
        }

        title.updateBounds();
    }


    @Override
    public boolean checkToPerformAction() {
        // Purely visual: it never performs an action or handles a touch.
        return false;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderRoadsPriceViewElement;
    }


    @Override
    protected RoadsPriceViewElement getThis() {
        return this;
    }


    public double getTitleAlpha() {
        return TouchMode.tmBuildRoads.indicatorFactor.getValue();
    }


    @Override
    public void onAppear() {

    }


    @Override
    public void onDestroy() {

    }


    @Override
    public void onMove() {
        updateString();
        updateTitlePosition();
        updateIncBounds();
    }


    @Override
    public boolean touchDown() {
        return false;
    }


    @Override
    public boolean touchDrag() {
        return false;
    }


    @Override
    public boolean touchUp() {
        return false;
    }


}
