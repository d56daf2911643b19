/*
 * Draws a white plate with faint lines at levels zero and one. Each graph is drawn as line
 * segments in its colour's pixel texture, thickened to 1.5 border widths. All graphs are drawn
 * before any legend, so colour swatches and names sit on top of the lines.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.plot_view.PlotColor;
import yio.tro.meow.menu.elements.plot_view.PlotViewElement;
import yio.tro.meow.menu.elements.plot_view.PveGraph;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderPlotViewElement extends RenderInterfaceElement {

    private PlotViewElement pvElement;
    /**
     * Has a key for every PlotColor, each loaded from "menu/plot/" plus the colour's string form.
     */
    HashMap<PlotColor, TextureRegion> mapPlotPixels;


    @Override
    public void loadTextures() {
        mapPlotPixels = new HashMap<>();
        for (PlotColor plotColor : PlotColor.values()) {
            mapPlotPixels.put(plotColor, GraphicsYio.loadTextureRegion("menu/plot/" + plotColor + ".png", false));
        }
    }


    private void renderGraph(PveGraph graph) {
        TextureRegion texture = mapPlotPixels.get(graph.color);
        float thickness = 1.5f * GraphicsYio.borderThickness;
        // Each point is joined to the one before it, so n points give n - 1 segments, and a graph
        // with zero or one point draws nothing.
        for (int i = 1; i < graph.points.size(); i++) {
            GraphicsYio.drawLine(batch, texture, graph.points.get(i - 1), graph.points.get(i), thickness);
        }
    }


    private void renderLegend(PveGraph graph) {
        GraphicsYio.setBatchAlpha(batch, alpha);
        GraphicsYio.drawByRectangle(batch, mapPlotPixels.get(graph.color), graph.colorPosition);
        renderTextOptimized(graph.name, alpha);
    }


    @Override
    public void render(InterfaceElement element) {
        pvElement = (PlotViewElement) element;

        GraphicsYio.setBatchAlpha(batch, alpha);
        MenuRenders.renderRoundShape.renderRoundShape(pvElement.getViewPosition(), BackgroundYio.white, GraphicsYio.defCornerRadius);

        // Levels 0 and 1, the start and the end of a factor's way.
        GraphicsYio.setBatchAlpha(batch, 0.2 * alpha);
        GraphicsYio.drawByRectangle(batch, blackPixel, pvElement.zeroLine);
        GraphicsYio.drawByRectangle(batch, blackPixel, pvElement.oneLine);

        // renderGraph never sets the alpha itself and relies on this one.
        GraphicsYio.setBatchAlpha(batch, alpha);
        for (PveGraph graph : pvElement.graphs) {
            renderGraph(graph);
        }
        for (PveGraph graph : pvElement.graphs) {
            renderLegend(graph);
        }
        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
