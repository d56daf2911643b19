/*
 * A pooled text label that shows a storage building's chaos as a whole percentage, placed above
 * that building in logistics mode. spawn stores the building and builds the text. updateString,
 * called periodically by TmLogistics, rebuilds the metrics, position and padded bounds only when
 * the text has changed. Labels never ask to be removed, so they stay until TmLogistics clears the
 * pool's list when the mode begins.
 */
package yio.tro.meow.game.touch_modes;

import yio.tro.meow.Fonts;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.object_pool.ReusableYio;

public class TlLabel implements ReusableYio{

    public Building building;
    public RectangleYio incBounds;
    public RenderableTextYio title;


    public TlLabel() {
        title = new RenderableTextYio();
        title.setFont(Fonts.shoutFont);

        incBounds = new RectangleYio();
    }


    public boolean isCurrentlyVisible() {
        // Uses twice the text width as the margin, so labels near the view edge still count as
        // visible.
        return building.buildingsManager.objectsLayer.gameController.cameraController
                .isPointInViewFrame(title.position, title.width * 2);
    }


    @Override
    public boolean isReadyToBeRemoved() {
        // Labels never expire one by one; initLabels clears the whole list instead.
        return false;
    }


    @Override
    public void reset() {
        building = null;
        incBounds.reset();
        title.setString("");
    }


    void spawn(Building building) {
        this.building = building;

        updateString();
    }


    void updateIncBounds() {
        incBounds.setBy(title.bounds);
        incBounds.increase(0.005f * GraphicsYio.width);
    }


    void updatePosition() {
        title.position.x = building.position.center.x - title.width / 2;
        // Raises the text above the center by the building radius plus the text's own height, less
        // 1% of the screen width.
        title.position.y = building.position.center.y + building.position.radius
                - 0.01f * GraphicsYio.width + title.height;

        title.updateBounds();
    }


    void updateString() {
        // The cast truncates toward zero: a chaos of 0.456 becomes "45%".
        String newString = ((int)(building.chaosComponent.chaos * 100)) + "%";

        if (newString.equals(title.string)) return; // no need to update anything

        title.setString(newString);
        // Metrics are measured at the mode's scale, then the shared font's scale goes back to 1 so
        // other text drawn with this font is unaffected.
        title.font.getData().setScale(TouchMode.tmLogistics.scale);
        title.updateMetrics();
        title.font.getData().setScale(1);

        // Position depends on the new width and height, and the padded bounds depend on the
        // position, so this order is required.
        updatePosition();
        updateIncBounds();
    }
}
