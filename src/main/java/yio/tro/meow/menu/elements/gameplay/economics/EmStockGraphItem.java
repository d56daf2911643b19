/*
 * Draws a price chart list item with one EsgGraph per company, keyed by the companies present when
 * the item is built. onStockUpdated appends each company's current price to its graph and then
 * recomputes a power-of-two ceiling, roof, over the maxima of all graphs. The corner label shows
 * 1.5 times that roof and is rewritten only when the roof changes. move lays out the title, graph
 * area, two side covers and corner label from the item's position before moving the graphs, so the
 * graphs see this frame's graphPosition.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

import java.util.HashMap;

import yio.tro.meow.Fonts;
import yio.tro.meow.game.general.city.Company;
import yio.tro.meow.game.general.city.MoneySymbol;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.stuff.Direction;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;

public class EmStockGraphItem extends AbstractEmListItem{


    public RectangleYio graphPosition;
    float offset;
    public RenderableTextYio title;
    public RectangleYio leftCoverPosition;
    public RectangleYio rightCoverPosition;
    public HashMap<Company, EsgGraph> mapGraphs;
    public RenderableTextYio cornerText;
    double roof;


    public EmStockGraphItem(EmListView listView) {
        super(listView);
        graphPosition = new RectangleYio();
        // Horizontal margin of 5% of screen width, used both as the graph's side inset and as the
        // width of each cover strip.
        offset = GraphicsYio.width * 0.05f;
        leftCoverPosition = new RectangleYio();
        rightCoverPosition = new RectangleYio();
        initMapGraphs();
        initTitle();
        initCornerText();
    }


    /**
     * Walks the live company list and looks up the graphs built in initMapGraphs, appending one
     * price sample per company on each call.
     */
    private void addPointsToGraphs() {
        for (Company company : getObjectsLayer().companiesManager.companies) {
            EsgGraph esgGraph = mapGraphs.get(company);
            esgGraph.add(company.price);
        }
    }


    private void initCornerText() {
        cornerText = new RenderableTextYio();
        cornerText.setFont(Fonts.microFont);
        cornerText.setString("-");
        cornerText.updateMetrics();
    }


    private void initMapGraphs() {
        mapGraphs = new HashMap<>();
        for (Company company : getObjectsLayer().companiesManager.companies) {
            mapGraphs.put(company, new EsgGraph(this, company));
        }
    }


    private void initTitle() {
        title = new RenderableTextYio();
        title.setFont(Fonts.miniFont);
        title.setString(LanguagesManager.getInstance().getString("prices"));
        title.updateMetrics();
    }


    private void onRoofUpdated() {
        // The label overstates the roof by half and truncates to int, e.g. roof 8 shows 12 and
        // roof 16 shows 24.
        double multiplier = 1.5f;
        cornerText.setString(MoneySymbol.getInstance().wrap((int) (multiplier * roof)));
        cornerText.updateMetrics();
    }


    private void updateCornerTextPosition() {
        // The label sits a third of the margin in from the graph's left edge and down from its top
        // edge, so it needs graphPosition already updated this frame.
        cornerText.position.x = graphPosition.x + (offset / 3);
        cornerText.position.y = graphPosition.y + graphPosition.height - (offset / 3);
        cornerText.updateBounds();
    }


    /**
     * The graph spans the item width minus one offset per side; its height leaves 1.2 title
     * heights at the top, where updateTitlePosition puts the title.
     */
    private void updateGraphPosition() {
        graphPosition.width = position.width - offset * 2;
        graphPosition.x = position.x + offset;
        graphPosition.y = position.y;
        graphPosition.height = position.height - 1.2f * title.height;
    }


    private void updateGraphsVisibility() {
        for (EsgGraph esgGraph : mapGraphs.values()) {
            esgGraph.visible = true;
        }
    }


    /**
     * Covers the margin strip left of the graph, stretched by 1% of screen height above and below
     * it.
     */
    private void updateLeftCoverPosition() {
        leftCoverPosition.x = position.x;
        leftCoverPosition.width = offset;
        leftCoverPosition.y = graphPosition.y;
        leftCoverPosition.height = graphPosition.height;
        leftCoverPosition.increase(0.01f * GraphicsYio.height, Direction.up);
        leftCoverPosition.increase(0.01f * GraphicsYio.height, Direction.down);
    }


    private void updateRightCoverPosition() {
        rightCoverPosition.x = graphPosition.x + graphPosition.width;
        rightCoverPosition.width = offset;
        rightCoverPosition.y = graphPosition.y;
        rightCoverPosition.height = graphPosition.height;
        rightCoverPosition.increase(0.01f * GraphicsYio.height, Direction.up);
        rightCoverPosition.increase(0.01f * GraphicsYio.height, Direction.down);
    }


    private void updateTitlePosition() {
        title.position.x = position.x + offset;
        title.position.y = position.y + position.height;
        title.updateBounds();
    }


    public void applySpeeds() {
        for (EsgGraph esgGraph : mapGraphs.values()) {
            esgGraph.applySpeeds();
        }
    }


    @Override
    protected float getHeight() {
        return 0.3f * GraphicsYio.height;
    }


    /**
     * Largest maximum across all graphs; stays 0 when there are no graphs or no value is above 0.
     */
    float getMaxValue() {
        float result = 0;
        for (EsgGraph esgGraph : mapGraphs.values()) {
            float v = esgGraph.getMaxValue();
            if (v > result) result = v;
        }
        return result;
    }


    public float getOldestValue(Company company) {
        EsgGraph esgGraph = mapGraphs.get(company);
        return esgGraph.getOldestValue();
    }


    @Override
    void move() {
        super.move();
        updateTitlePosition();
        updateGraphPosition();
        updateLeftCoverPosition();
        updateRightCoverPosition();
        updateCornerTextPosition();
        moveGraphs();
    }


    public void moveGraphs() {
        for (EsgGraph esgGraph : mapGraphs.values()) {
            esgGraph.move();
        }
    }


    @Override
    void onAppear() {
        super.onAppear();
        updateGraphsVisibility();
    }


    /**
     * Points are added before the roof is recomputed so the new prices count toward the ceiling.
     */
    public void onStockUpdated() {
        addPointsToGraphs();
        updateRoof();
    }


    /**
     * Finds the smallest power of two, starting at 2, that is strictly above the max: max 5 tries
     * 2 and 4, which are not above 5, then stops at 8; max 8 gives 16. The exponent stops growing
     * at 99. roof starts at 0, so the first call always refreshes the label, and the tolerance
     * check skips the refresh when the roof is unchanged.
     */
    void updateRoof() {
        double prevRoof = roof;
        roof = Math.pow(2, 1);
        float maxValue = getMaxValue();
        int a = 1;

        while (a < 99 && roof <= maxValue) {
            a++;
            roof = Math.pow(2, a);
        }

        if (Math.abs(prevRoof - roof) < 0.01) return;

        onRoofUpdated();
    }
}
