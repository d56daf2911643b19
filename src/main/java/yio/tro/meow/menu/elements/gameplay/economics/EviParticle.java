/*
 * A pooled particle of the voting item that flies in a straight line from a spawn point toward a
 * random nearby point. The pool calls reset before reuse, spawn sets the path and speed, move
 * advances it each frame, and isReadyToBeRemoved reports when the flight has ended. The position
 * is linear interpolation between start and finish, driven by lifeFactor.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

import yio.tro.meow.YioGdxGame;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;
import yio.tro.meow.stuff.object_pool.ReusableYio;

public class EviParticle implements ReusableYio {


    EmVotingItem item;
    public PointYio start, finish;
    public CircleYio position;
    public FactorYio lifeFactor;


    public EviParticle(EmVotingItem item) {
        this.item = item;
        start = new PointYio();
        finish = new PointYio();
        position = new CircleYio();
        lifeFactor = new FactorYio();
    }


    private void updatePosition() {
        // Linear blend: at a factor value of 0.5 the centre lies halfway between start and finish.
        position.center.x = start.x + lifeFactor.getValue() * (finish.x - start.x);
        position.center.y = start.y + lifeFactor.getValue() * (finish.y - start.y);
    }


    @Override
    public boolean isReadyToBeRemoved() {
        // The particle counts as finished only when lifeFactor's progress is exactly 1.
        return lifeFactor.getProgress() == 1;
    }


    void move() {
        lifeFactor.move();
        updatePosition();
    }


    @Override
    public void reset() {
        start.reset();
        finish.reset();
        position.reset();
        // The radius is set here and not in spawn, so a particle must be reset before it is
        // spawned.
        position.radius = 1.5f * GraphicsYio.borderThickness;
        lifeFactor.reset();
    }


    void spawn(PointYio spawnPoint, double angle) {
        start.setBy(spawnPoint);
        finish.setBy(start);
        // The flight length is between 1% and 5% of the screen width, in the direction of angle.
        finish.relocateRadial(GraphicsYio.width * 0.01f + GraphicsYio.width * 0.04f * YioGdxGame.random.nextFloat(), angle);
        // The animation speed is random, between 0.1 and 1.11.
        lifeFactor.appear(MovementType.approach, 0.1 + 1.01 * YioGdxGame.random.nextDouble());
        updatePosition();
    }
}
