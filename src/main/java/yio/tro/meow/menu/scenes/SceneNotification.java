/*
 * A modal scene holding a single notification strip across the top 5% of the screen, drawn over
 * the game view. show() creates the scene, sets the message and enables auto-hide unless told not
 * to.
 */
package yio.tro.meow.menu.scenes;

import yio.tro.meow.menu.elements.NotificationElement;

public class SceneNotification extends ModalSceneYio {

    public NotificationElement notificationElement;


    @Override
    public void initialize() {
        notificationElement = uiFactory.getNotificationElement()
                .setPosition(0, 0.95, 1, 0.05)
                .setOnTopOfGameView(true);
    }


    @Override
    protected void onAppear() {
        super.onAppear();
        // Raised to the top each time the scene appears, so the strip stays above other elements.
        forceElementToTop(notificationElement);
    }


    public void show(String message) {
        show(message, true);
    }


    public void show(String message, boolean autoHide) {
        // create() runs before the message is set. Passing false for autoHide skips enableAutoHide
        // on this call.
        create();
        notificationElement.setMessage(message);
        if (autoHide) notificationElement.enableAutoHide();
    }

}
