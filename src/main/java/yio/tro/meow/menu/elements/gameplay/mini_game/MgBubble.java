/*
 * Moves a background bubble with a random depth, height, in [0, 1). Shallower bubbles fall slower
 * and are drawn more transparent. A bubble wraps to above the top after leaving the bottom, and an
 * external push in shift decays by 7% each frame.
 */
package yio.tro.meow.menu.elements.gameplay.mini_game;

import yio.tro.meow.YioGdxGame;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;

public class MgBubble {

    public CircleYio position;
    MiniGameElement element;
    public float height;
    PointYio shift;


    public MgBubble(MiniGameElement element) {
        this.element = element;
        position = new CircleYio();
        shift = new PointYio();
    }


    private void decreaseShift() {
        shift.x *= 0.93;
        shift.y *= 0.93;
    }


    private void updatePosition() {
        // Fall speed is a fraction 1 − 0.7·(1 − height) of the element speed: 100% at height 1 and
        // 30% at height 0.
        position.center.y -= element.speed * (1 - 0.7f * (1 - height));
        if (position.center.y < -2 * position.radius) {
            position.center.y =  2 * position.radius + GraphicsYio.height;
        }
    }


    public double getAlpha() {
        // Alpha runs from 0.6 at height 0 to 1 at height 1.
        return 1 - 0.4 * (1 - height);
    }


    void move() {
        updatePosition();

        position.center.add(shift);

        decreaseShift();
    }


    void spawn() {
        position.radius = 1.5f * GraphicsYio.borderThickness;
        position.center.x = YioGdxGame.random.nextFloat() * GraphicsYio.width;
        position.center.y = YioGdxGame.random.nextFloat() * GraphicsYio.height;
        height = YioGdxGame.random.nextFloat();
    }
}
