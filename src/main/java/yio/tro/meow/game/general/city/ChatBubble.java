/*
 * A pooled speech bubble that shows a localized message above a hook circle, with an arrow below
 * the text and an optional graphical message. Reset grows the bubble in and starts a life timer.
 * When the life timer completes, checkToDie starts the destroy animation, and the bubble reports
 * itself removable once that animation reaches zero. Each move advances both factors first and
 * then lays out the title, padded bounds, arrow and graphical message in that order, because each
 * step reads the one before it.
 */
package yio.tro.meow.game.general.city;

import yio.tro.meow.Fonts;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;
import yio.tro.meow.stuff.object_pool.ReusableYio;

public class ChatBubble implements ReusableYio {

    ChatBubblesManager chatBubblesManager;
    public FactorYio appearFactor;
    public RenderableTextYio title;
    public RectangleYio incBounds;
    public CircleYio arrowPosition, hook;
    FactorYio lifeFactor;
    CbmMessageType cbmMessageType;
    public boolean graphicalMessageEnabled;
    public CircleYio gmPosition;

    public ChatBubble(ChatBubblesManager chatBubblesManager) {
        this.chatBubblesManager = chatBubblesManager;
        appearFactor = new FactorYio();
        incBounds = new RectangleYio();
        arrowPosition = new CircleYio();
        lifeFactor = new FactorYio();
        graphicalMessageEnabled = false;
        gmPosition = new CircleYio();

        initTitle();
    }


    private void checkToDie() {
        // Returning when already destroying keeps the destroy animation from being restarted on
        // every frame.
        if (appearFactor.isInDestroyState()) return;
        if (lifeFactor.getProgress() < 1) return;

        appearFactor.destroy(MovementType.lighty, 3);
    }


    private void initTitle() {
        title = new RenderableTextYio();
        title.setFont(Fonts.microFont);
    }


    private void updateArrowPosition() {
        arrowPosition.radius = hook.radius;
        arrowPosition.center.x = hook.center.x;
        // The arrow sits 1.2 hook radii below the title's lower edge and points downward at an
        // angle of -π/2.
        arrowPosition.center.y = title.position.y - title.height - 1.2f * arrowPosition.radius;
        arrowPosition.angle = -Math.PI / 2;
    }


    private void updateGmPosition() {
        if (!graphicalMessageEnabled) return;

        // With hook radius r, the graphical message has radius 2r and a resting centre 3r above
        // the hook. While the bubble is hidden it sits 4r lower, so at an appear value of 0 its
        // centre is r below the hook centre.
        gmPosition.radius = 2 * hook.radius;
        gmPosition.center.x = hook.center.x;
        gmPosition.center.y = hook.center.y + hook.radius + gmPosition.radius;

        gmPosition.center.y -= 2 * gmPosition.radius * (1 - appearFactor.getValue());

        gmPosition.angle = 0;
    }


    private void updateIncBounds() {
        incBounds.setBy(title.bounds);
        incBounds.increase(0.02f * GraphicsYio.width);
    }


    /**
     * Title layout needs a hook, and reset sets hook to null, so setHook must be called before the
     * next move. At full appearance the title's y is 5 hook radii above the hook centre plus the
     * title height, and it starts 3 radii lower.
     */
    private void updateTitlePosition() {
        CircleYio hook = this.hook;
        title.position.x = hook.center.x - title.width / 2;
        title.position.y = hook.center.y + hook.radius * 5 + title.height -
                3 * hook.radius * (1 - appearFactor.getValue());
        title.updateBounds();
    }


    public boolean isCurrentlyVisible() {
        // The arrow centre is tested with the padded bubble width as its size, so a bubble whose
        // arrow is just off screen still counts as visible.
        return chatBubblesManager.objectsLayer.gameController.cameraController.isPointInViewFrame(
                arrowPosition.center, incBounds.width);
    }


    @Override
    public boolean isReadyToBeRemoved() {
        return appearFactor.isInDestroyState() && appearFactor.getValue() == 0;
    }


    void move() {
        appearFactor.move();
        lifeFactor.move();

        checkToDie();
        updateTitlePosition();
        updateIncBounds();
        updateArrowPosition();
        updateGmPosition();
    }


    @Override
    public void reset() {
        appearFactor.reset();
        appearFactor.appear(MovementType.soft_big_rubber_band, 3);
        incBounds.reset();
        arrowPosition.reset();
        hook = null;
        lifeFactor.reset();
        lifeFactor.appear(MovementType.approach, 0.4);
        graphicalMessageEnabled = false;
        cbmMessageType = null;
        gmPosition.reset();
    }


    public void setCbmMessageType(CbmMessageType cbmMessageType) {
        this.cbmMessageType = cbmMessageType;
        // The enum constant's string form is used as the language key for the text.
        setString("" + cbmMessageType);
        updateGraphicalMessageEnabled();
    }


    public void setHook(CircleYio hook) {
        this.hook = hook;
    }


    void setString(String string) {
        title.setString(LanguagesManager.getInstance().getString(string));
        title.updateMetrics();
    }


    void updateGraphicalMessageEnabled() {
        switch (cbmMessageType) {
            case where_are_storages:
                graphicalMessageEnabled = true;
                break;
            default:
                graphicalMessageEnabled = false;
                break;
        }
    }
}
