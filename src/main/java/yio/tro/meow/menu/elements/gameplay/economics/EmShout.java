/*
 * A short pooled text popup that shows a localized key followed by a value, drifts upward from a
 * start point and then fades out. spawn() sets the text and start point, keeps the text
 * horizontally on screen, and restarts two factors. lifeFactor drives the upward drift and timing,
 * and appearFactor drives visibility. move() advances both, repositions the text and, once life
 * passes the halfway mark, starts fading, and the object pool removes it when isReadyToBeRemoved()
 * reports true.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

import yio.tro.meow.Fonts;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;
import yio.tro.meow.stuff.object_pool.ReusableYio;

public class EmShout implements ReusableYio{

    EconomicsMenuElement element;
    public RenderableTextYio title;
    public RectangleYio incBounds;
    public FactorYio lifeFactor;
    public FactorYio appearFactor;
    /**
     * Padding added on every side of the title bounds to form incBounds.
     */
    private float incDelta;
    /**
     * Point the text is horizontally centred on. The shout rises from it.
     */
    PointYio startPoint;


    public EmShout(EconomicsMenuElement element) {
        this.element = element;
        title = new RenderableTextYio();
        title.setFont(Fonts.microFont);
        incBounds = new RectangleYio();
        lifeFactor = new FactorYio();
        appearFactor = new FactorYio();
        incDelta = GraphicsYio.width * 0.012f;
        startPoint = new PointYio();
    }


    void move() {
        lifeFactor.move();
        appearFactor.move();
        updateTitlePosition();
        updateIncBounds();
        checkToDie();
    }


    private void checkToDie() {
        // The destroy-state guard makes the fade start only once instead of restarting every frame
        // after life reaches 0.5.
        if (appearFactor.isInDestroyState()) return;
        if (lifeFactor.getValue() < 0.5) return;

        appearFactor.destroy(MovementType.lighty, 2);
    }


    private void updateIncBounds() {
        incBounds.setBy(title.bounds);
        incBounds.increase(incDelta);
    }


    private void updateTitlePosition() {
        title.position.x = startPoint.x - title.width / 2;
        title.position.y = startPoint.y;

        // The text rises by up to 1.5% of screen height as lifeFactor goes from 0 to 1.
        title.position.y += 0.015f * lifeFactor.getValue() * GraphicsYio.height;

        title.updateBounds();
    }


    @Override
    public boolean isReadyToBeRemoved() {
        // Removal requires the fade to have been started and to have fully reached 0, so a shout
        // that is fading in is never removed.
        return appearFactor.isInDestroyState() && appearFactor.getValue() == 0;
    }


    void spawn(EmPcSlot pcSlot, String key, String value) {
        spawn(pcSlot.position, key, value);
    }


    void spawn(PointYio spawnPoint, String key, String value) {
        startPoint.setBy(spawnPoint);
        title.setString(LanguagesManager.getInstance().getString(key) + value);
        title.updateMetrics();
        // Must run after updateMetrics(), since clamping uses the new title width.
        limitByScreenBounds();
        lifeFactor.reset();
        lifeFactor.appear(MovementType.simple, 0.15);
        appearFactor.reset();
        appearFactor.appear(MovementType.approach, 1);
    }


    void spawn(RectangleYio position, String key, String value) {
        startPoint.x = position.x + position.width / 2;
        // Sits 15% of the rectangle's height above its top edge. For example, y=100 and height=40
        // give 146.
        startPoint.y = position.y + 1.15f * position.height;
        spawn(startPoint, key, value);
    }


    private void limitByScreenBounds() {
        // Keeps the centred text fully inside the screen horizontally. With width 80, x is held
        // between 40 and the screen width minus 40.
        if (startPoint.x < title.width / 2) startPoint.x = title.width / 2;
        if (startPoint.x > GraphicsYio.width - title.width / 2) startPoint.x = GraphicsYio.width - title.width / 2;
    }


    @Override
    public void reset() {
        // Clears state so a pooled instance can be respawned.
        startPoint.reset();
        incBounds.reset();
        lifeFactor.reset();
        appearFactor.reset();
    }
}
