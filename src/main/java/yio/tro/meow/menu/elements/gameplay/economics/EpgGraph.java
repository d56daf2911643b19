/*
 * Draws one mineral's line in the production graph: samples enter at the right edge through add,
 * scroll left in applySpeeds, and ease toward their scaled height in move. When visible, an icon
 * near the right side tracks the newest sample's height. Points are pooled in the points list.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

import java.util.ArrayList;

import yio.tro.meow.RefreshRateDetector;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.object_pool.ObjectPoolYio;

public class EpgGraph {


    EmProductionGraphItem item;
    public MineralType mineralType;
    public boolean visible;
    public ArrayList<EpgPoint> points;
    ObjectPoolYio<EpgPoint> poolPoints;
    public CircleYio iconPosition;
    float iconValue;
    private float defSpeed;


    public EpgGraph(EmProductionGraphItem emProductionGraphItem, MineralType _mineralType) {
        item = emProductionGraphItem;
        mineralType = _mineralType;
        visible = false;
        points = new ArrayList<>();
        iconPosition = new CircleYio();
        iconPosition.radius = 0.02f * GraphicsYio.width;
        iconValue = 0;
        defSpeed = 0.0012f * GraphicsYio.width;
        initPools();
    }


    private void initPools() {
        poolPoints = new ObjectPoolYio<EpgPoint>(points) {
            @Override
            public EpgPoint createObject() {
                return new EpgPoint(EpgGraph.this);
            }
        };
    }


    private void moveIconValue() {
        // Needs at least one point; closes 25% of the gap to the last point's target on each
        // frame, scaled by the refresh multiplier.
        if (points.size() == 0) return;
        float target = points.get(points.size() - 1).targetViewValue;
        iconValue += RefreshRateDetector.getInstance().multiplier * 0.25f * (target - iconValue);
    }


    private void movePoints() {
        for (int i = 0; i < points.size(); i++) {
            points.get(i).move();
        }
    }


    private void updateIconPosition() {
        // The icon sits half of item.offset left of the item's right edge, at iconValue of the
        // graph height.
        iconPosition.center.x = item.position.x + item.position.width - item.offset / 2;
        iconPosition.center.y = item.graphPosition.y + iconValue * item.graphPosition.height;
    }


    void add(float originalValue) {
        poolPoints.getFreshObject().spawn(originalValue);
    }


    public void applySpeeds() {
        // The pool step runs first, then every point moves left by defSpeed (0.0012 of screen
        // width) times the refresh multiplier.
        poolPoints.move();
        float speed = defSpeed * RefreshRateDetector.getInstance().multiplier;
        for (int i = 0; i < points.size(); i++) {
            points.get(i).applySpeed(speed);
        }
    }


    float getMaxValue() {
        // Starts at 0, so an empty graph or all-negative samples yield 0.
        float result = 0;

        for (EpgPoint point : points) {
            if (point.originalValue > result) {
                result = point.originalValue;
            }
        }

        return result;
    }


    void move() {
        // Points keep easing while the graph is hidden, so it shows current heights once it
        // becomes visible; the icon is updated only while visible.
        movePoints();

        if (!visible) return;
        moveIconValue();
        updateIconPosition();
    }
}
