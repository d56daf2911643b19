/*
 * Draws one company's line in the stock graph in the company color, with the company name as a
 * label. Samples enter through add, scroll left in applySpeeds, and ease to value over roof in
 * move. The label follows the seventh point in the list, so it is not positioned until at least
 * seven points exist; nameBounds is a padded copy of the label bounds.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

import java.util.ArrayList;

import yio.tro.meow.Fonts;
import yio.tro.meow.RefreshRateDetector;
import yio.tro.meow.game.general.city.Company;
import yio.tro.meow.menu.elements.plot_view.PlotColor;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.object_pool.ObjectPoolYio;

public class EsgGraph {


    EmStockGraphItem item;
    public Company company;
    public boolean visible;
    public ArrayList<EsgPoint> points;
    ObjectPoolYio<EsgPoint> poolPoints;
    public PlotColor color;
    public RenderableTextYio nameText;
    public RectangleYio nameBounds;
    /**
     * Label offset above graphPosition.y, eased toward the seventh point.
     */
    float nameValue;


    public EsgGraph(EmStockGraphItem emStockGraphItem, Company _company) {
        item = emStockGraphItem;
        company = _company;
        visible = false;
        points = new ArrayList<>();
        color = company.color;
        nameBounds = new RectangleYio();
        nameValue = 0;
        initNameText();
        initPools();
    }


    private void initNameText() {
        nameText = new RenderableTextYio();
        nameText.setFont(Fonts.microFont);
        nameText.setString(company.name);
        nameText.updateMetrics();
    }


    private void initPools() {
        poolPoints = new ObjectPoolYio<EsgPoint>(points) {
            @Override
            public EsgPoint createObject() {
                return new EsgPoint(EsgGraph.this);
            }
        };
    }


    private void moveNameValue() {
        if (points.size() < 7) return;
        // The target is the seventh point's height above the graph bottom plus half the text
        // height; 25% of the gap is closed on each frame, scaled by the refresh multiplier.
        float target = points.get(6).viewPosition.center.y + nameText.height / 2 - item.graphPosition.y;
        nameValue += RefreshRateDetector.getInstance().multiplier * 0.25f * (target - nameValue);
    }


    private void movePoints() {
        for (EsgPoint point : points) {
            point.move();
        }
    }


    private void updateNameBounds() {
        // Copied and padded by 0.01 of screen width on every move, even before the label has been
        // positioned.
        nameBounds.setBy(nameText.bounds);
        nameBounds.increase(0.01f * GraphicsYio.width);
    }


    private void updateNameTextPosition() {
        if (points.size() < 7) return;
        nameText.position.x = item.graphPosition.x + 0.01f * GraphicsYio.width;
        nameText.position.y = item.graphPosition.y + nameValue;
        nameText.updateBounds();
    }


    void add(float originalValue) {
        poolPoints.getFreshObject().spawn(originalValue);
    }


    void applySpeeds() {
        poolPoints.move();
        // The pool step runs first, then each point shifts itself by its own speed.
        for (EsgPoint point : points) {
            point.applySpeed();
        }
    }


    float getMaxValue() {
        float result = 0;

        for (EsgPoint point : points) {
            // Starts at 0, so an empty graph or all-negative samples give 0.
            if (point.originalValue > result) {
                result = point.originalValue;
            }
        }

        return result;
    }


    public float getOldestValue() {
        // Value of the first entry in the list, or 0 when there are no points.
        if (points.size() == 0) return 0;
        return points.get(0).originalValue;
    }


    void move() {
        movePoints();
        moveNameValue();
        updateNameTextPosition();
        updateNameBounds();
    }
}
