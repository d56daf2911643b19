/*
 * Holds one curve's own copy of its values, one screen point per value, its color and its legend
 * text; the plot view sets the points each frame through updatePoints.
 */
package yio.tro.meow.menu.elements.plot_view;

import java.util.ArrayList;

import yio.tro.meow.Fonts;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;

/**
 * One curve of the plot view: its values, the points they are drawn at and its legend entry.
 */
public class PveGraph {

    public ArrayList<Float> values;
    public PlotColor color;
    public ArrayList<PointYio> points;
    public RenderableTextYio name;
    public RectangleYio colorPosition;


    public PveGraph(ArrayList<Float> values, PlotColor color, String name) {
        this.values = new ArrayList<>(values);
        this.color = color;
        points = new ArrayList<>();
        // Points are made once, so their number always equals the number of values.
        for (int i = 0; i < this.values.size(); i++) {
            points.add(new PointYio());
        }
        this.name = new RenderableTextYio();
        this.name.setFont(Fonts.microFont);
        this.name.setString(name);
        this.name.updateMetrics();
        colorPosition = new RectangleYio();
    }


    void updatePoints(RectangleYio area, float minValue, float maxValue, int maxLength) {
        float range = maxValue - minValue;
        // Guards the division when called with an empty or inverted range.
        if (range <= 0) range = 1;
        // x spacing comes from the longest curve, so shorter curves end early on the left; with
        // maxLength 5 there are 4 steps and index 2 sits at half the width.
        int steps = Math.max(1, maxLength - 1);
        for (int i = 0; i < values.size(); i++) {
            PointYio point = points.get(i);
            point.x = area.x + area.width * i / steps;
            point.y = area.y + area.height * (values.get(i) - minValue) / range;
        }
    }
}
