/*
 * Keeps a list of PveGraph curves with a shared value range and longest curve length, and each
 * frame maps them into a padded area of the view. updateRange runs on every add and clear, so
 * onMove always scales points with figures that match the current curves. Lines at 0 and 1 give a
 * reference, and the legend lists each curve from the top down. The element takes no touches.
 */
package yio.tro.meow.menu.elements.plot_view;

import java.util.ArrayList;

import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;

/**
 * Draws curves of values over time, for example how a FactorYio moves frame by frame. The value
 * range always includes 0 and 1, and grows to fit curves that swing past them. Each curve has
 * its entry in the legend at the top left.
 */
public class PlotViewElement extends InterfaceElement<PlotViewElement> {

    public ArrayList<PveGraph> graphs;
    public RectangleYio graphArea;
    public RectangleYio zeroLine;
    public RectangleYio oneLine;
    /**
     * minValue never exceeds 0, maxValue never drops below 1, and maxLength is at least 2.
     */
    float minValue;
    float maxValue;
    int maxLength;


    public PlotViewElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);

        graphs = new ArrayList<>();
        graphArea = new RectangleYio();
        zeroLine = new RectangleYio();
        oneLine = new RectangleYio();
        updateRange();
    }


    @Override
    protected PlotViewElement getThis() {
        return this;
    }


    public void addPlot(ArrayList<Float> values, PlotColor color, String name) {
        // PveGraph keeps its own copy of the values, so later changes to the caller's list are not
        // drawn.
        graphs.add(new PveGraph(values, color, name));
        updateRange();
    }


    public void clear() {
        graphs.clear();
        updateRange();
    }


    private void updateRange() {
        minValue = 0;
        maxValue = 1;
        // Starting at 2 keeps at least one step along the x axis even for a curve of one value.
        maxLength = 2;
        for (PveGraph graph : graphs) {
            maxLength = Math.max(maxLength, graph.values.size());
            for (Float value : graph.values) {
                // For example curves reaching -0.5 and 2 give a range of -0.5 to 2.
                minValue = Math.min(minValue, value);
                maxValue = Math.max(maxValue, value);
            }
        }
    }


    private float convertValueToY(float value) {
        // The range is never zero because minValue is at most 0 and maxValue at least 1; with -0.5
        // to 2 and a height of 250, the value 0 lands 50 above the bottom.
        return graphArea.y + graphArea.height * (value - minValue) / (maxValue - minValue);
    }


    private void updateGraphArea() {
        float padding = 0.04f * GraphicsYio.width;
        graphArea.set(
                viewPosition.x + padding,
                viewPosition.y + padding,
                viewPosition.width - 2 * padding,
                viewPosition.height - 2 * padding
        );
        // Lines are at least one pixel thick and centered on their value.
        float thickness = Math.max(1, GraphicsYio.borderThickness);
        zeroLine.set(graphArea.x, convertValueToY(0) - thickness / 2, graphArea.width, thickness);
        oneLine.set(graphArea.x, convertValueToY(1) - thickness / 2, graphArea.width, thickness);
    }


    private void updateLegend() {
        float x = graphArea.x + 0.02f * graphArea.width;
        float y = viewPosition.y + viewPosition.height - 0.02f * GraphicsYio.height;
        for (PveGraph graph : graphs) {
            float size = graph.name.height;
            // Each entry is a color square the height of the name text, with the name set 1.5
            // squares to its right.
            graph.colorPosition.set(x, y - size, size, size);
            graph.name.position.x = x + 1.5f * size;
            graph.name.position.y = y;
            graph.name.updateBounds();
            // Entries step down by 1.8 text heights, so long lists run over the graph area.
            y -= 1.8f * size;
        }
    }


    @Override
    public void onMove() {
        // The graph area comes first because the points and zero and one lines are placed inside
        // it.
        updateGraphArea();
        for (PveGraph graph : graphs) {
            graph.updatePoints(graphArea, minValue, maxValue, maxLength);
        }
        updateLegend();
    }


    @Override
    public void onAppear() {

    }


    @Override
    public void onDestroy() {

    }


    @Override
    public boolean checkToPerformAction() {
        return false;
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


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderPlotViewElement;
    }
}
