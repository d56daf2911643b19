/*
 * Builds one column of the demand diagram: a mineral icon that rises or falls from the diagram's
 * center line in proportion to value, plus a rectangle joining that line to the icon. On each
 * frame, move eases viewValue toward value, places the icon from it and then builds the border
 * rectangle from the icon, so the icon must be placed first.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

import yio.tro.meow.RefreshRateDetector;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;

public class EmdColumn {


    EmDemandItem item;
    public MineralType mineralType;
    public CircleYio iconPosition;
    /**
     * Horizontal offset of the icon from the diagram's left edge.
     */
    float dx;
    public RectangleYio rectangleYio;
    public float value;
    public float viewValue;


    public EmdColumn(EmDemandItem emDemandItem) {
        item = emDemandItem;
        mineralType = null;
        dx = 0;
        iconPosition = new CircleYio();
        iconPosition.radius = 0.025f * GraphicsYio.width;
        value = 0;
        rectangleYio = new RectangleYio();
        viewValue = 0;
    }


    private void moveViewValue() {
        // Closes 20% of the gap on each frame, scaled by the refresh-rate multiplier; with value 1
        // and multiplier 1, viewValue goes 0, 0.2, 0.36, 0.488.
        float delta = value - viewValue;
        float m = RefreshRateDetector.getInstance().multiplier;
        viewValue += m * 0.2f * delta;
    }


    private void updateIconPosition() {
        iconPosition.center.x = item.diagramPosition.x + dx;
        iconPosition.center.y = item.diagramPosition.y + item.diagramPosition.height / 2;
        // The offset is viewValue times half the diagram height less the radius, so any viewValue
        // in -1..1 keeps the whole icon inside the diagram.
        iconPosition.center.y += viewValue * (item.diagramPosition.height * 0.5f - iconPosition.radius);
    }


    private void updateRectangleAsBorder() {
        rectangleYio.width = 2 * iconPosition.radius;
        rectangleYio.x = iconPosition.center.x - rectangleYio.width / 2;

        float yRef = item.diagramPosition.y + item.diagramPosition.height / 2;
        // When the icon is within one radius of the center line, the rectangle is just the icon's
        // square; otherwise it runs from the center line to the icon's far edge, above or below
        // depending on the sign of viewValue.
        if (Math.abs(iconPosition.center.y - yRef) < iconPosition.radius) {
            rectangleYio.height = 2 * iconPosition.radius;
            rectangleYio.y = iconPosition.center.y - rectangleYio.height / 2;
            return;
        }

        if (viewValue > 0) {
            rectangleYio.height = iconPosition.center.y + iconPosition.radius - yRef;
            rectangleYio.y = yRef;
        } else {
            rectangleYio.height = yRef - (iconPosition.center.y - iconPosition.radius);
            rectangleYio.y = yRef - rectangleYio.height;
        }
    }


    private void updateRectangleAsLine() {
        // Thinner variant that ends at the icon center instead of its outer edge.
        rectangleYio.width = 0.3f * iconPosition.radius;
        rectangleYio.x = iconPosition.center.x - rectangleYio.width / 2;

        float yRef = item.diagramPosition.y + item.diagramPosition.height / 2;
        if (viewValue > 0) {
            rectangleYio.height = iconPosition.center.y - yRef;
            rectangleYio.y = yRef;
        } else {
            rectangleYio.height = yRef - iconPosition.center.y;
            rectangleYio.y = yRef - rectangleYio.height;
        }
    }


    void move() {
        moveViewValue();
        updateIconPosition();
        updateRectangleAsBorder();
    }
}
