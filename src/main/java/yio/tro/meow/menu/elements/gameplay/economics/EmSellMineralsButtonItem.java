/*
 * A list button that offers to sell half of the largest stored mineral stock of faction 0,
 * labelled with a mineral icon, the quantity and the resulting price. update() recomputes the
 * mineral, quantity and price from the city statistics, runs once in the constructor, and then
 * runs through repeatUpdate on each move with period 30. move() lays out the icon first, then the
 * title beside it, then the touch bounds around both. A click only plays a coin sound.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

import yio.tro.meow.Fonts;
import yio.tro.meow.SoundManager;
import yio.tro.meow.SoundType;
import yio.tro.meow.game.general.city.CityStatistics;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.game.general.city.MoneySymbol;
import yio.tro.meow.game.general.city.PriceManager;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.Direction;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.RepeatYio;
import yio.tro.meow.stuff.SelectionEngineYio;

public class EmSellMineralsButtonItem extends AbstractEmListItem{


    public RenderableTextYio title;
    public RectangleYio incBounds;
    public SelectionEngineYio selectionEngineYio;
    /**
     * Total money for the offered quantity, recalculated by update().
     */
    int price;
    public CircleYio iconPosition;
    /**
     * Gap between the mineral icon and the title text.
     */
    float innerDelta;
    public MineralType mineralType;
    RepeatYio<EmSellMineralsButtonItem> repeatUpdate;


    public EmSellMineralsButtonItem(EmListView emListView) {
        super(emListView);
        title = new RenderableTextYio();
        title.setFont(Fonts.microFont);
        incBounds = new RectangleYio();
        selectionEngineYio = new SelectionEngineYio();
        iconPosition = new CircleYio();
        iconPosition.radius = GraphicsYio.height * 0.01f;
        innerDelta = GraphicsYio.width * 0.005f;
        // Must follow the title's creation, because update() sets the title string and metrics.
        update();
        initRepeats();
    }


    private void initRepeats() {
        repeatUpdate = new RepeatYio<EmSellMineralsButtonItem>(this, 30) {
            @Override
            public void performAction() {
                parent.update();
            }
        };
    }


    @Override
    protected float getHeight() {
        return GraphicsYio.width * 0.15f;
    }


    @Override
    void move() {
        super.move();
        repeatUpdate.move();
        updateIconPosition();
        updateTitlePosition();
        updateIncBounds();
        moveSelection();
    }


    private void moveSelection() {
        if (emListView.page.element.touchedCurrently) return;
        selectionEngineYio.move();
    }


    private void updateIncBounds() {
        incBounds.setBy(title.bounds);
        // The bounds are widened left by the icon diameter plus gap so the icon is included. They
        // then grow 3% of screen width on every side and another 4% on the left and right.
        incBounds.increase(innerDelta + 2 * iconPosition.radius, Direction.left);
        incBounds.increase(GraphicsYio.width * 0.03f);
        incBounds.increase(GraphicsYio.width * 0.04f, Direction.right);
        incBounds.increase(GraphicsYio.width * 0.04f, Direction.left);
    }


    private void updateIconPosition() {
        float contentWidth = 2 * iconPosition.radius + innerDelta + title.width;
        // Icon, gap and title are centred as one group. For example, with r=10, gap=5 and title
        // width 100, contentWidth is 125, and the icon centre sits 62.5 left of the row centre
        // plus 10.
        iconPosition.center.x = position.x + position.width / 2 - contentWidth / 2 + iconPosition.radius;
        iconPosition.center.y = position.y + position.height / 2;
    }


    private void updateTitlePosition() {
        title.position.x = iconPosition.center.x + iconPosition.radius + innerDelta;
        title.centerVertical(position);
        title.updateBounds();
    }


    @Override
    protected void onClicked() {
        SoundManager.playSoundDirectly(SoundType.coin);
    }


    void update() {
        // Uses faction index 0's statistics.
        CityStatistics statistics = getObjectsLayer().factionsManager.getStatistics(0);
        mineralType = statistics.getMaxStoredMineralType();
        // Integer division rounds down, so 7 stored units offer 3, and a single unit offers 0,
        // which gives a price of 0.
        int quantityToSell = statistics.getStorageQuantity(mineralType) / 2;
        int pricePerUnit = PriceManager.getSellPrice(mineralType);
        price = quantityToSell * pricePerUnit;
        title.setString("" + quantityToSell + "  ->  " + MoneySymbol.getInstance().wrap(price));
        title.updateMetrics();
    }
}
