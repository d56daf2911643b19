/*
 * Shows the human player's production history as per-mineral line graphs inside an economics list
 * item, with a title above and a scale label in the graph's top-left corner. The constructor
 * builds one EpgGraph per MineralType, and move() lays out title, graph area, side covers and
 * corner text in that order before moving the graphs. Each statistics update appends a scaled
 * sample to every graph and then recomputes a shared power-of-two ceiling, `roof`, from the
 * largest value across all graphs. onAppear() picks which graphs are visible from the current
 * human statistics package.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

import java.util.ArrayList;
import java.util.HashMap;

import yio.tro.meow.Fonts;
import yio.tro.meow.Yio;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.game.general.city.SmPackage;
import yio.tro.meow.game.general.city.SmTrace;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.stuff.Direction;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;

public class EmProductionGraphItem extends AbstractEmListItem{


    public RectangleYio graphPosition;
    /**
     * Horizontal margin, 5% of screen width, kept between the item edges and the graph area; the
     * side covers use it as their width.
     */
    float offset;
    public RenderableTextYio title;
    public HashMap<MineralType, EpgGraph> mapGraphs;
    public RectangleYio leftCoverPosition;
    public RectangleYio rightCoverPosition;
    /**
     * Power-of-two ceiling of the largest value across all graphs; updateRoof() keeps it and the
     * corner text matches it.
     */
    double roof;
    public RenderableTextYio cornerText;


    public EmProductionGraphItem(EmListView emListView) {
        super(emListView);
        graphPosition = new RectangleYio();
        offset = GraphicsYio.width * 0.05f;
        leftCoverPosition = new RectangleYio();
        rightCoverPosition = new RectangleYio();
        initMapGraphs();
        initTitle();
        initCornerText();
    }


    private void initCornerText() {
        cornerText = new RenderableTextYio();
        cornerText.setFont(Fonts.microFont);
        cornerText.setString("-");
        cornerText.updateMetrics();
    }


    private void initTitle() {
        title = new RenderableTextYio();
        title.setFont(Fonts.miniFont);
        title.setString(LanguagesManager.getInstance().getString("production"));
        title.updateMetrics();
    }


    private void initMapGraphs() {
        mapGraphs = new HashMap<>();
        // Every mineral type gets a graph up front, so later lookups by mineral type in mapGraphs
        // find an entry for any trace.
        for(MineralType mineralType : MineralType.values()) mapGraphs.put(mineralType, new EpgGraph(this, mineralType));
    }


    @Override
    protected float getHeight() {
        return GraphicsYio.height * 0.25f;
    }


    @Override
    void move() {
        super.move();
        updateTitlePosition();
        // The title goes first because the graph height subtracts the title height, and the graph
        // rectangle is laid out before the covers, corner text and graphs, which all read it.
        updateGraphPosition();
        updateLeftCoverPosition();
        updateRightCoverPosition();
        updateCornerTextPosition();
        moveGraphs();
    }


    private void updateCornerTextPosition() {
        // A third of the margin in from the graph's left and top edges.
        cornerText.position.x = graphPosition.x + offset / 3;
        cornerText.position.y = graphPosition.y + graphPosition.height - offset / 3;
        cornerText.updateBounds();
    }


    @Override
    void onAppear() {
        super.onAppear();
        updateGraphsVisibility();
    }


    private void updateGraphsVisibility() {
        SmPackage smPackage = getObjectsLayer().statisticsManager.getHumanPackage();

        ArrayList<SmTrace> traces = smPackage.traces;
        for (EpgGraph epgGraph : mapGraphs.values()) {
            SmTrace trace = smPackage.getTrace(epgGraph.mineralType);
            // A graph stays visible only if its trace is among the first three in the package's
            // trace list and its average is non-zero.
            epgGraph.visible = traces.indexOf(trace) < 3;

            if (trace.averageValue == 0) epgGraph.visible = false;
        }
    }


    private void updateRightCoverPosition() {
        // The right cover spans the margin strip just past the graph's right edge, and the left
        // cover spans the strip from the item's left edge. Both reach 1% of screen height above
        // and below the graph.
        rightCoverPosition.x = graphPosition.x + graphPosition.width;
        rightCoverPosition.width = offset;
        rightCoverPosition.y = graphPosition.y;
        rightCoverPosition.height = graphPosition.height;

        rightCoverPosition.increase(GraphicsYio.height * 0.01f, Direction.up);
        rightCoverPosition.increase(GraphicsYio.height * 0.01f, Direction.down);
    }


    private void updateLeftCoverPosition() {
        leftCoverPosition.x = position.x;
        leftCoverPosition.width = offset;
        leftCoverPosition.y = graphPosition.y;
        leftCoverPosition.height = graphPosition.height;

        leftCoverPosition.increase(GraphicsYio.height * 0.01f, Direction.up);
        leftCoverPosition.increase(GraphicsYio.height * 0.01f, Direction.down);
    }


    private void updateTitlePosition() {
        title.position.x = position.x + offset;
        title.position.y = position.y + position.height;
        title.updateBounds();
    }


    private void updateGraphPosition() {
        graphPosition.width = position.width - 2 * offset;
        graphPosition.x = position.x + offset;
        graphPosition.y = position.y;
        // The graph takes everything below the title plus 20% of the title's height as spacing.
        graphPosition.height = position.height - 1.2f * title.height;
    }


    public void moveGraphs() {
        for (EpgGraph epgGraph : mapGraphs.values()) epgGraph.move();
    }


    public void onStatisticsUpdated() {
        // Points are added before the ceiling is recomputed, so the new samples count toward the
        // maximum.
        addPointsToGraphs();
        updateRoof();
    }


    public void applySpeeds() {
        for (EpgGraph epgGraph : mapGraphs.values()) epgGraph.applySpeeds();
    }


    private SmPackage getSmPackage() {
        return getObjectsLayer().statisticsManager.getHumanPackage();
    }


    private void addPointsToGraphs() {
        SmPackage smPackage = getSmPackage();

        for (SmTrace trace : smPackage.traces) {
            MineralType mineralType = trace.mineralType;

            float valueToAdd = trace.averageValue;
            // Each sample is scaled by 5% per unit of Yio.getRTSV(). For example, a return value
            // of 2 multiplies an average of 10 by 1.1, giving 11.
            valueToAdd *= (float) (1 + 0.05f * Yio.getRTSV());

            mapGraphs.get(mineralType).add(valueToAdd);
        }
    }


    void updateRoof() {
        double prevRoof = roof;

        // Starts at 2 and doubles until it exceeds the largest graph value, with an exponent cap
        // of 99. For example, a max of 5 goes 2, 4, 8 and stops at 8. A max below 2, including
        // zero, keeps roof at 2.
        roof = Math.pow(2, 1);
        float maxValue = getMaxValue();

        int k = 1;
        while (k < 99) {
            if (roof > maxValue) break;
            k++;
            roof = Math.pow(2, k);
        }

        // Skips rebuilding the corner text when the ceiling has not changed.
        if (Math.abs(prevRoof - roof) < 0.01) return;

        onRoofUpdated();
    }


    private void onRoofUpdated() {
        // A ceiling of 8 gives 12 here, so the label reads "12 mps".
        int maxPs = (int) (1.5f * roof); // <-- used to show this value in corner of graph
        cornerText.setString(maxPs + " mps");
        cornerText.updateMetrics();
    }


    float getMaxValue() {
        float maxValue = 0;
        // Starts from 0, so if every graph returns a negative maximum the result is 0.
        for (EpgGraph epgGraph : mapGraphs.values()) {
            float maxForGraph = epgGraph.getMaxValue();
            if (maxForGraph > maxValue) {
                maxValue = maxForGraph;
            }
        }
        return maxValue;
    }
}
