/*
 * Pooled circle drawn at the right end of the factory panel's progress bar; it grows with
 * processing progress while active and drops downward and fades once destroyed or when the panel
 * is empty.
 */
package yio.tro.meow.menu.elements.gameplay;

import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;
import yio.tro.meow.stuff.object_pool.ReusableYio;

public class FuIcon implements ReusableYio {


    public CircleYio position;
    public FactorYio appearFactor;
    FactoryUiElement factoryUiElement;


    public FuIcon(FactoryUiElement factoryUiElement) {
        this.factoryUiElement = factoryUiElement;

        position = new CircleYio();
        appearFactor = new FactorYio();
    }


    @Override
    public boolean isReadyToBeRemoved() {
        // Returned to the pool only after a destroy animation has fully reached 0.
        return appearFactor.isInDestroyState() && appearFactor.getValue() == 0;
    }


    @Override
    public void reset() {
        position.reset();
        appearFactor.reset();
    }


    void move() {
        appearFactor.move();
        updatePosition();
    }


    private void updatePosition() {
        RectangleYio progressBackgroundPosition = factoryUiElement.progressBackgroundPosition;
        // Centre sits half a bar height in from the bar's right end, and the radius is 38% of the
        // bar height.
        position.center.x = progressBackgroundPosition.x + progressBackgroundPosition.width - progressBackgroundPosition.height / 2;
        position.center.y = progressBackgroundPosition.y + progressBackgroundPosition.height / 2;
        position.radius = progressBackgroundPosition.height * 0.38f;
        if (!appearFactor.isInDestroyState() && !factoryUiElement.isEmpty()) {
            // Scaling the radius by the square root makes the circle's area follow progress: at
            // 0.25 progress the radius is half and the area a quarter.
            position.radius *= Math.sqrt(factoryUiElement.getCurrentProgressValue());
        } else {
            // Otherwise the full-size circle sinks as appear falls, up to four radii below the bar
            // at 0.
            position.center.y += (1 - appearFactor.getValue()) * 4 * position.radius;
        }
    }


    void spawn() {
        // Shown at full value at once, with no fade-in.
        appearFactor.setValue(1);
        appearFactor.stop();
    }


    void destroy() {
        appearFactor.destroy(MovementType.simple, 0.4);
    }


    public float getAlpha() {
        if (appearFactor.isInDestroyState()) {
            return appearFactor.getValue();
        }
        // An empty panel with no progress shows the icon fully opaque; otherwise alpha follows
        // progress, or the destroy value once destroyed.
        if (factoryUiElement.isEmpty() && factoryUiElement.getCurrentProgressValue() == 0) {
            return 1;
        }
        return factoryUiElement.getCurrentProgressValue();
    }
}
