/*
 * Floating popup over a building or a placement point. It shows text such as a cost or, when
 * mineralType is set, only an icon. spawn starts two factors: appearFactor fades the popup in, and
 * wayFactor lifts it by 0.02 of the screen height over its life. Each move places the icon and
 * then the title, and starts the fade-out once the lift is three quarters done. When the fade
 * reaches zero, isReadyToBeRemoved reports true.
 */
package yio.tro.meow.game.general.city;

import yio.tro.meow.Fonts;
import yio.tro.meow.game.general.CameraController;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;
import yio.tro.meow.stuff.object_pool.ReusableYio;

public class Shout implements ReusableYio {

    public RenderableTextYio title;
    public CircleYio iconPosition;
    public FactorYio appearFactor;
    public FactorYio wayFactor;
    PointYio startPoint;
    ShoutsManager shoutsManager;
    /**
     * Vertical offset above startPoint before any lift, chosen by the caller.
     */
    float startDelta;
    float travelDistance;
    public MineralType mineralType;
    /**
     * Title bounds widened by 0.0065 of the screen width; not updated for icon shouts.
     */
    public RectangleYio incBounds;
    public boolean noticeable;


    public Shout(ShoutsManager shoutsManager) {
        this.shoutsManager = shoutsManager;
        title = new RenderableTextYio();
        iconPosition = new CircleYio();
        appearFactor = new FactorYio();
        wayFactor = new FactorYio();
        travelDistance = 0.02f * GraphicsYio.height;
        incBounds = new RectangleYio();
        startPoint = new PointYio();
    }


    /**
     * Starts the fade-out once, after the lift passes 0.75; the destroy-state check stops it from
     * being restarted on every move.
     */
    private void checkToDie() {
        if (appearFactor.isInDestroyState()) return;
        if (wayFactor.getProgress() < 0.75) return;
        appearFactor.destroy(MovementType.simple, 1);
    }


    /**
     * y equals startPoint.y plus startDelta plus the lift; with startDelta 20 and travelDistance
     * 10, halfway through the icon sits 25 above the start.
     */
    private void updateIconPosition() {
        iconPosition.center.setBy(startPoint);
        iconPosition.center.y += startDelta;
        iconPosition.center.y += wayFactor.getValue() * travelDistance;
    }


    private void updateIncBounds() {
        if (mineralType != null) return;
        incBounds.setBy(title.bounds);
        incBounds.increase(0.0065f * GraphicsYio.width);
    }


    /**
     * Centres the title horizontally on the icon.
     */
    private void updateTitlePosition() {
        if (mineralType != null) return;
        title.position.x = iconPosition.center.x - title.width / 2;
        title.position.y = iconPosition.center.y + title.height / 2;
        title.updateBounds();
    }


    /**
     * Icon shouts are tested as a circle, text shouts as a point with the title width as margin.
     */
    public boolean isCurrentlyVisible() {
        if (appearFactor.getValue() == 0) return false;
        CameraController cameraController = shoutsManager.objectsLayer.gameController.cameraController;
        if (mineralType != null) {
            return cameraController.isCircleInViewFrame(iconPosition);
        }
        return cameraController.isPointInViewFrame(iconPosition.center, title.width);
    }


    @Override
    public boolean isReadyToBeRemoved() {
        return appearFactor.isInDestroyState() && appearFactor.getValue() == 0;
    }


    void move() {
        appearFactor.move();
        wayFactor.move();
        updateIconPosition();
        updateTitlePosition();
        updateIncBounds();
        checkToDie();
    }


    /**
     * Restores the default font, because a noticeable spawn switches to miniFont and pooled shouts
     * are reused.
     */
    @Override
    public void reset() {
        mineralType = null;
        iconPosition.reset();
        appearFactor.reset();
        wayFactor.reset();
        startPoint.reset();
        startDelta = 0;
        iconPosition.radius = 0.02f * GraphicsYio.width;
        incBounds.reset();
        noticeable = false;
        title.setFont(Fonts.shoutFont);
    }


    /**
     * The text is only set and measured for text shouts; mineral shouts ignore it.
     */
    void spawn(PointYio startPoint, float startDelta, MineralType mineralType, String text, boolean noticeable) {
        this.startPoint.setBy(startPoint);
        this.startDelta = startDelta;
        this.mineralType = mineralType;
        this.noticeable = noticeable;
        if (noticeable) {
            title.setFont(Fonts.miniFont);
        }
        if (mineralType == null) {
            title.setString(text);
            title.updateMetrics();
        }
        appearFactor.appear(MovementType.approach, 2);
        wayFactor.appear(MovementType.simple, 0.4);
    }
}
