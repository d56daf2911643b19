/*
 * Holds one sample of a stock graph: it spawns half of item.offset left of the item's right edge,
 * drifts left at its own fixed speed on each applySpeed call, and eases its height toward its
 * value divided by the item's roof in move.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

import yio.tro.meow.RefreshRateDetector;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.object_pool.ReusableYio;

public class EsgPoint implements ReusableYio {

    EsgGraph graph;

    public CircleYio viewPosition;
    float originalValue;
    float currentViewValue;
    float targetViewValue;
    float dx;
    private float defSpeed;


    public EsgPoint(EsgGraph epgGraph) {
        graph = epgGraph;
        viewPosition = new CircleYio();
        // 0.0003 of screen width per call at multiplier 1, a quarter of the production graph's
        // per-call speed.
        defSpeed = 0.0003f * GraphicsYio.width;
    }


    private RectangleYio getItemPosition() {
        return graph.item.position;
    }


    private void moveCurrentViewValue() {
        float delta = targetViewValue - currentViewValue;
        float m = RefreshRateDetector.getInstance().multiplier;
        currentViewValue += m * 0.3f * delta;
    }


    private void updateTargetViewValue() {
        // With roof 200 and value 50 the target is 0.25 of the graph height; values above roof
        // give more than 1.
        targetViewValue = (float) ((double) originalValue / (double) graph.item.roof);
    }


    private void updateViewPosition() {
        viewPosition.center.x = graph.item.position.x + dx;
        viewPosition.center.y = graph.item.graphPosition.y + currentViewValue * graph.item.graphPosition.height;
    }


    void applySpeed() {
        dx -= RefreshRateDetector.getInstance().multiplier * defSpeed;
    }


    public boolean isCurrentlyVisible() {
        // The threshold is twice this point's radius of 1.5 borderThickness.
        return dx > 3 * GraphicsYio.borderThickness;
    }


    @Override
    public boolean isReadyToBeRemoved() {
        // Removable once dx goes negative, past the item's left edge.
        return dx < 0;
    }


    void move() {
        updateTargetViewValue();
        moveCurrentViewValue();
        updateViewPosition();
    }


    @Override
    public void reset() {
        viewPosition.reset();
        viewPosition.radius = 1.5f * GraphicsYio.borderThickness;
        originalValue = 0;
        dx = 0;
        targetViewValue = 0;
        currentViewValue = 0;
    }


    void spawn(float value) {
        originalValue = value;
        // Starts half of item.offset left of the right edge and directly at its target height, so
        // it does not ease up from zero.
        dx = getItemPosition().width - graph.item.offset / 2;

        updateTargetViewValue();
        currentViewValue = targetViewValue;
    }
}
