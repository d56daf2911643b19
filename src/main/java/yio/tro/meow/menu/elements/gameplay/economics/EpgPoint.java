/*
 * Holds one sample of a production graph: it spawns at the item's right edge, moves left by the
 * speed its graph passes in, and is drawn at a height that eases toward its value divided by the
 * item's roof.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

import yio.tro.meow.RefreshRateDetector;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.object_pool.ReusableYio;

public class EpgPoint implements ReusableYio {

    EpgGraph graph;

    public CircleYio viewPosition;
    float originalValue;
    float currentViewValue;
    float targetViewValue;
    float dx;


    public EpgPoint(EpgGraph epgGraph) {
        graph = epgGraph;
        viewPosition = new CircleYio();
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
        // Fraction of the graph height: with roof 120 and value 30 the target is 0.25, a quarter
        // of the way up; values above roof give more than 1.
        targetViewValue = (float) ((double) originalValue / (double) graph.item.roof);
    }


    private void updateViewPosition() {
        viewPosition.center.x = graph.item.position.x + dx;
        viewPosition.center.y = graph.item.graphPosition.y + currentViewValue * graph.item.graphPosition.height;
    }


    void applySpeed(float speed) {
        dx -= speed;
    }


    public boolean isCurrentlyVisible() {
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
        // The radius equals the visibility threshold, so isCurrentlyVisible is true only while the
        // whole circle lies right of the item's left edge.
        viewPosition.radius = 3 * GraphicsYio.borderThickness;
        originalValue = 0;
        dx = 0;
        targetViewValue = 0;
        currentViewValue = 0;
    }


    void spawn(float value) {
        originalValue = value;
        // Starts at the item's right edge and jumps straight to its target height, so a new sample
        // does not ease up from zero.
        dx = getItemPosition().width + 0;

        updateTargetViewValue();
        currentViewValue = targetViewValue;
    }
}
