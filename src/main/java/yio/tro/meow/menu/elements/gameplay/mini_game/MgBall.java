/*
 * Drives one pooled ball in the mini game, moved once per frame by move. spawn aims the ball
 * mostly vertically toward the screen center and picks a random spin direction, a sine wobble and
 * possibly saw status. move spins the ball, advances a temporary impulse offset and steps the path
 * point along the movement angle. It then advances the wobble phase and, for a saw, ends the game
 * on contact with the protagonist. setBy makes a mirage copy for prediction, and a mirage never
 * triggers a loss.
 */
package yio.tro.meow.menu.elements.gameplay.mini_game;

import yio.tro.meow.RefreshRateDetector;
import yio.tro.meow.Yio;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;
import yio.tro.meow.stuff.object_pool.ReusableYio;

public class MgBall implements ReusableYio {


    public CircleYio position;
    double rotation;
    MiniGameElement element;
    /**
     * Point on the ball's path without the impulse offset. The drawn center is this point plus
     * shift.
     */
    PointYio hookPoint;
    public double movementAngle;
    /**
     * Temporary offset from applyImpulse. It rises and then decays back to zero as impulseFactor
     * appears and is destroyed.
     */
    PointYio shift;
    double impulseAngle;
    double impulsePower;
    FactorYio impulseFactor;
    public boolean saw;
    double sinX;
    double sinSpeed;
    double sinScale;
    boolean mirage;
    PointYio tempPoint;


    public MgBall(MiniGameElement element) {
        this.element = element;
        position = new CircleYio();
        hookPoint = new PointYio();
        shift = new PointYio();
        impulseFactor = new FactorYio();
        tempPoint = new PointYio();
    }


    private void applyRotation() {
        double r = rotation;

        MgProtagonist protagonist = element.protagonist;
        if (protagonist.ball == this) {
            // While the protagonist rides this ball, spin speeds up when the protagonist is below
            // a point 0.3 radius under the center. For example, ik = −0.5 multiplies the spin by
            // 2.15.
            float ballCenterY = position.center.y - position.radius * 0.3f;
            float dy = protagonist.position.center.y - ballCenterY;
            float ik = dy / (position.radius + protagonist.position.radius);
            if (ik < 0) {
                r *= (1 + 2.3 * Math.abs(ik));
            }
        }

        position.angle += r;
    }


    private void applySpeed() {
        hookPoint.relocateRadial(element.speed, movementAngle);
        // The wobble step is added to hookPoint each frame, perpendicular to the motion. Because
        // it accumulates, the path weaves side to side with an amplitude set by sinScale.
        hookPoint.relocateRadial(sinScale * position.radius * Math.sin(sinX), movementAngle + Math.PI / 2);
        position.center.setBy(hookPoint);
        position.center.add(shift);
    }


    private void checkToCutProtagonist() {
        if (!this.saw) return;
        if (this.mirage) return;

        MgProtagonist protagonist = element.protagonist;
        if (protagonist.position.center.distanceTo(position.center) > protagonist.position.radius + position.radius) return;
        element.lose();
        element.playExplosionSound();
    }


    private void moveImpulse() {
        impulseFactor.move();
        // Once the impulse has nearly fully appeared (progress above 0.99), it starts fading, so
        // the shift goes back toward zero.
        if (impulseFactor.isInAppearState() && impulseFactor.getProgress() > 0.99) {
            impulseFactor.destroy(MovementType.simple, 1);
        }
    }


    private void moveSin() {
        sinX += sinSpeed;
    }


    private void updateShift() {
        shift.reset();
        shift.relocateRadial(0.05f * GraphicsYio.width * impulseFactor.getValue() * impulsePower, impulseAngle);
    }


    void applyImpulse(double impulsePower, double impulseAngle) {
        this.impulsePower = impulsePower;
        this.impulseAngle = impulseAngle;
        impulseFactor.appear(MovementType.approach, 4);
    }


    @Override
    public boolean isReadyToBeRemoved() {
        // A ball is removable once it is more than two radii below the bottom edge.
        return position.center.y < -2 * position.radius;
    }


    void move() {
        applyRotation();
        moveImpulse();
        updateShift();
        applySpeed();
        moveSin();
        checkToCutProtagonist();
    }


    @Override
    public void reset() {
        position.reset();
        hookPoint.reset();
        shift.reset();
        impulseAngle = 0;
        impulseFactor.reset();
        tempPoint.reset();
        mirage = false;
        saw = false;
    }


    void setBy(MgBall ball) {
        // Copies are flagged as mirages so that predictor runs never call lose. Spin and impulse
        // state are not copied.
        mirage = true;
        position.setBy(ball.position);
        shift.setBy(ball.shift);
        hookPoint.setBy(ball.hookPoint);
        movementAngle = ball.movementAngle;
        sinX = ball.sinX;
        sinSpeed = ball.sinSpeed;
        sinScale = ball.sinScale;
        saw = ball.saw;
    }


    void spawn(CircleYio circle) {
        position.setBy(circle);
        hookPoint.setBy(circle.center);
        rotation = 0.09 * element.getCurrentRotationAcceleration() * RefreshRateDetector.getInstance().multiplier;
        if (YioGdxGame.random.nextBoolean()) {
            rotation *= -1;
        }
        tempPoint.set(GraphicsYio.width / 2, GraphicsYio.height / 2);
        // Aims at the screen center, then divides the x part of the unit vector by 7. This keeps
        // the heading mostly vertical; a 45° aim becomes about 8°.
        movementAngle = circle.center.angleTo(tempPoint);
        tempPoint.reset();
        tempPoint.relocateRadial(1, movementAngle);
        tempPoint.x /= 7;
        movementAngle = tempPoint.getAngle();
        sinX = YioGdxGame.random.nextDouble() * 2 * Math.PI;
        sinSpeed = 0.02 * (1 + 0.5 * Yio.getRTSV()) * RefreshRateDetector.getInstance().multiplier;
        sinScale = YioGdxGame.random.nextFloat() * 0.07;

        // Saws can appear only once more than four balls exist, with a 30% chance each. No new saw
        // is made while four or more exist.
        if (element.balls.size() > 4) {
            saw = YioGdxGame.random.nextDouble() < 0.3;
        }
        if (element.countSaws() >= 4) saw = false;

        if (saw) {
            // Saws spin at half speed and wobble 1.5 times wider.
            rotation = rotation / 2;
            sinScale *= 1.5d;
        }
    }
}
