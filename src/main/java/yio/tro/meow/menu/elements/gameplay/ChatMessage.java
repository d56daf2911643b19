/*
 * One chat line that fades in, holds for a time based on its text length, then fades out.
 * lifeFactor runs up to 1 over that time; once it reaches 1, checkToDie starts the fade-out. The
 * message can be removed when the fade-out reaches 0. Its vertical offset eases toward the row
 * slot given by its index in the parent's list.
 */
package yio.tro.meow.menu.elements.gameplay;

import yio.tro.meow.Fonts;
import yio.tro.meow.RefreshRateDetector;
import yio.tro.meow.Yio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;
import yio.tro.meow.stuff.object_pool.ReusableYio;

public class ChatMessage implements ReusableYio {

    public MessageType type;
    public RenderableTextYio title;
    public RectangleYio incBounds;
    public FactorYio appearFactor;
    ChatElement chatElement;
    float rowHeight;
    /**
     * Current vertical offset from the element's bottom, eased toward the target row.
     */
    float deltaY;
    /**
     * Timer: reaching 1 triggers the fade-out.
     */
    public FactorYio lifeFactor;


    public ChatMessage(ChatElement chatElement) {
        this.chatElement = chatElement;
        title = new RenderableTextYio();
        title.setFont(Fonts.miniFont);
        incBounds = new RectangleYio();
        appearFactor = new FactorYio();
        rowHeight = GraphicsYio.height * 0.034f;
        lifeFactor = new FactorYio();
    }


    private void checkToDie() {
        // Guard so the fade-out starts only once.
        if (appearFactor.isInDestroyState()) return;
        if (lifeFactor.getValue() < 1) return;
        appearFactor.destroy(MovementType.lighty, 3);
    }


    private void updateIncBounds() {
        incBounds.setBy(title.bounds);
        incBounds.increase(0.015f * GraphicsYio.width);
    }


    private void updateTitlePosition(int i) {
        float finalDeltaY = chatElement.getViewPosition().height - i * rowHeight;
        // Covers a quarter of the remaining distance per step, times the refresh multiplier.
        // Example: target 100, offset 0, multiplier 1 gives 25, then 43.75.
        deltaY += RefreshRateDetector.getInstance().multiplier * 0.25f * (finalDeltaY - deltaY);
        title.position.x = chatElement.getViewPosition().x;
        title.position.y = chatElement.getViewPosition().y + deltaY;
        title.updateBounds();
    }


    long calculateLifeTime(String text) {
        // Example: 16 characters with getRTSV 0 gives 2500 + 600 * 4 = 4900 ms. Each unit of
        // getRTSV adds 300 ms.
        return (long) (2500 + 600 * Math.sqrt(text.length()) + Yio.getRTSV() * 300f);
    }


    public float getAlpha() {
        return appearFactor.getValue();
    }


    @Override
    public boolean isReadyToBeRemoved() {
        // Needs the destroy state as well as a value of 0, so a message that has not faded in yet
        // is not taken as removable.
        return appearFactor.isInDestroyState() && appearFactor.getValue() == 0;
    }


    void move(int i) {
        appearFactor.move();
        lifeFactor.move();
        updateTitlePosition(i);
        updateIncBounds();
        checkToDie();
    }


    /**
     * Clears per-use state so a pooled object can be spawned again.
     */
    @Override
    public void reset() {
        incBounds.reset();
        appearFactor.reset();
        type = null;
        deltaY = 0;
        lifeFactor.reset();
    }


    void spawn(MessageType type, String text) {
        this.type = type;
        appearFactor.appear(MovementType.approach, 1);
        title.setString(text);
        title.updateMetrics();
        // The life time is converted to a factor speed, so longer text stays visible longer.
        lifeFactor.appear(MovementType.simple, FactorYio.convertMillisToSpeed(calculateLifeTime(text)));
        int index = chatElement.messages.indexOf(this);
        // The offset starts at its row slot, so a new line appears in place and does not slide in
        // from 0.
        deltaY = chatElement.getPosition().height - index * rowHeight;
    }
}
