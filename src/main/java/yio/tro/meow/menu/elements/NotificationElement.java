/*
 * Shows a one-line message and closes its own scene. setMessage translates and measures the text
 * and restarts the timer with auto hide off. enableAutoHide turns the timer on, so it must be
 * called after setMessage. Each onMove centers the text and checks the timer. Either an expired
 * timer or a click on release sets readyToHide. checkToPerformAction consumes that flag by
 * destroying the notification scene.
 */
package yio.tro.meow.menu.elements;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

import yio.tro.meow.Fonts;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;

/**
 * A strip with a one-line message. With auto hide on, it closes its scene after a few seconds;
 * a tap closes it at once.
 */
public class NotificationElement extends InterfaceElement<NotificationElement> {

    /**
     * In milliseconds, compared against differences of System.currentTimeMillis().
     */
    public static final long AUTO_HIDE_DELAY = 3000;

    public String message;
    public PointYio textPosition;
    public BitmapFont font;
    float textWidth;
    float textHeight;
    boolean autoHide;
    long showTime;
    boolean touchedCurrently;
    boolean readyToHide;


    public NotificationElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);

        message = "";
        textPosition = new PointYio();
        font = Fonts.miniFont;
        autoHide = false;
        showTime = 0;
    }


    @Override
    protected NotificationElement getThis() {
        return this;
    }


    /**
     * The message is a language key; a message that is no key is shown as it is.
     */
    public void setMessage(String message) {
        this.message = LanguagesManager.getInstance().getString(message);
        textWidth = GraphicsYio.getTextWidth(font, this.message);
        textHeight = font.getCapHeight();
        // A new message always turns auto hide off, so any earlier enableAutoHide is undone.
        autoHide = false;
        showTime = System.currentTimeMillis();
    }


    public void enableAutoHide() {
        autoHide = true;
        showTime = System.currentTimeMillis();
    }


    /**
     * The accent follows the main factor from halfway on, so it shows only once the strip is in.
     */
    public float getSecondaryAlpha() {
        float value = appearFactor.getValue();
        return Math.max(0, Math.min(1, 2 * value - 1));
    }


    private void updateTextPosition() {
        float maxWidth = 0.94f * viewPosition.width;
        // The left edge centers the text's width, capped at 94% of the strip. A longer message
        // therefore starts 3% in from the strip's left side.
        textPosition.x = viewPosition.x + viewPosition.width / 2 - Math.min(textWidth, maxWidth) / 2;
        // Half the cap height is added to the strip's middle, so the capitals sit centered
        // vertically.
        textPosition.y = viewPosition.y + viewPosition.height / 2 + textHeight / 2;
    }


    private void checkToHide() {
        if (!autoHide) return;
        if (System.currentTimeMillis() - showTime < AUTO_HIDE_DELAY) return;
        // Turning auto hide off makes the timer fire only once per message.
        autoHide = false;
        readyToHide = true;
    }


    @Override
    public void onMove() {
        updateTextPosition();
        checkToHide();
    }


    @Override
    public void onAppear() {
        touchedCurrently = false;
        // Clearing the flags keeps a hide request left over from a previous showing from closing
        // the strip again.
        readyToHide = false;
    }


    @Override
    public void onDestroy() {
        touchedCurrently = false;
        autoHide = false;
    }


    @Override
    public boolean checkToPerformAction() {
        if (!readyToHide) return false;
        // The flag is cleared before the scene is destroyed, so each request closes it only once.
        readyToHide = false;
        Scenes.notification.destroy();
        return true;
    }


    @Override
    public boolean touchDown() {
        // Only touches on the strip are claimed. The drag and release that follow are claimed only
        // when this touch was.
        touchedCurrently = isTouchedBy(currentTouch);
        return touchedCurrently;
    }


    @Override
    public boolean touchDrag() {
        return touchedCurrently;
    }


    @Override
    public boolean touchUp() {
        if (!touchedCurrently) return false;
        touchedCurrently = false;
        if (isClicked()) readyToHide = true;
        return true;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderNotification;
    }
}
