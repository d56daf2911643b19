/*
 * Simulates a jump ahead of time to judge whether it lands safely. predict copies the protagonist
 * into a mirage protagonist and every other ball into pooled mirage balls, then steps them for up
 * to twelve seconds' worth of frames. It returns false if the jump lands on a saw or leaves the
 * element area. It returns true if it lands on any other ball or if time runs out.
 */
package yio.tro.meow.menu.elements.gameplay.mini_game;

import java.util.ArrayList;

import yio.tro.meow.RefreshRateDetector;
import yio.tro.meow.stuff.object_pool.ObjectPoolYio;

public class MgPredictor {


    ObjectPoolYio<MgBall> poolBalls;
    MgProtagonist protagonist;
    MiniGameElement element;
    ArrayList<MgBall> balls;


    public MgPredictor(MiniGameElement element) {
        this.element = element;
        protagonist = new MgProtagonist(element);
        protagonist.mirage = true;
        balls = new ArrayList<>();

        initPools();
    }


    private void initPools() {
        poolBalls = new ObjectPoolYio<MgBall>(balls) {
            @Override
            public MgBall createObject() {
                return new MgBall(MgPredictor.this.element);
            }
        };
    }


    private void prepareSituation(MgProtagonist protagonist, double angle) {
        this.protagonist.setBy(protagonist);
        this.protagonist.speed.reset();
        this.protagonist.speed.relocateRadial(this.protagonist.baseJumpPower, angle);
        poolBalls.clearExternalList();
        for (MgBall ball : element.balls) {
            // Skips the ball the protagonist currently stands on, so the jump is simulated as
            // leaving it.
            if (ball == protagonist.ball) continue;
            poolBalls.getFreshObject().setBy(ball);
        }
    }


    boolean predict(MgProtagonist protagonist, double angle) {
        prepareSituation(protagonist, angle);
        // Loop bound is 12 × refreshRate steps, for example 720 steps at 60 Hz.
        for (int i = 0; i < 12 * RefreshRateDetector.getInstance().refreshRate; i++) {

            for (MgBall ball : balls) {
                ball.move();
            }

            this.protagonist.move();

            if (this.protagonist.ball != null) {
                if (this.protagonist.ball.saw) {
                    return false;
                }
                return true;
            }

            // Fails once the protagonist's center is outside the element's position, checked with
            // an offset of minus its radius.
            if (!element.getPosition().isPointInside(this.protagonist.position.center, -this.protagonist.position.radius)) {
                return false;
            }
        }

        return true;
    }
}
