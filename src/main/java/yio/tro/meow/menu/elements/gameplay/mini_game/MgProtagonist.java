/*
 * Simulates one jumping player in the mini game. Each frame, move() applies friction, downward
 * pull and speed, then attaches the player to the nearest ball within reach and carries it around
 * as the ball spins, until jump() launches it off. Predictor copies (mirage) and
 * computer-controlled players (npc) share the same physics, but only an ordinary player plays
 * sounds, pushes balls with magnets or loses on a saw. The npc decides when to jump in applyAi by
 * asking element.predictor. Instances are pooled: reset() clears state and spawn() places the
 * player at bottom-center.
 */
package yio.tro.meow.menu.elements.gameplay.mini_game;

import java.util.ArrayList;

import yio.tro.meow.RefreshRateDetector;
import yio.tro.meow.SoundManager;
import yio.tro.meow.SoundType;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.DirectionWorker;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;
import yio.tro.meow.stuff.object_pool.ReusableYio;

public class MgProtagonist implements ReusableYio{

    MiniGameElement element;
    public CircleYio position;
    public PointYio speed;
    float baseRadius;
    public MgBall ball;
    double stickAngle;
    double stickStartDistance;
    FactorYio stickMagnetFactor;
    PointYio tempPoint;
    public boolean onStart;
    public FactorYio dieFactor;
    public PointYio previousPosition;
    MgBall previousBall;
    boolean mirage;
    public boolean npc;
    float baseJumpPower;
    ArrayList<Double> potentialJumpAngles;


    public MgProtagonist(MiniGameElement element) {
        this.element = element;
        position = new CircleYio();
        onStart = false;
        speed = new PointYio();
        stickMagnetFactor = new FactorYio();
        tempPoint = new PointYio();
        dieFactor = new FactorYio();
        previousPosition = new PointYio();
        baseJumpPower = GraphicsYio.width * 0.04f;
        potentialJumpAngles = new ArrayList<>();
    }


    /**
     * Only a stuck, non-mirage npc may jump, and only when it sits above the ball's center, below
     * 60% of screen height, and the ball's impulse is at most 0.2. The jump goes radially out from
     * the ball center and is dropped if it heads toward a side edge within 30% of the width,
     * points mostly sideways, or the predictor rejects it.
     */
    private void applyAi() {
        if (!npc) return;
        if (ball == null) return;
        if (mirage) return;
        if (position.center.y < ball.position.center.y) return;
        if (position.center.y > GraphicsYio.height * 0.6f) return;
        if (ball.impulseFactor.getValue() > 0.2) return;
        double angleTo = ball.position.center.angleTo(position.center);
        tempPoint.reset();
        tempPoint.relocateRadial(1, angleTo);
        float m = GraphicsYio.width * 0.3f;
        // don't jump towards a nearby side edge
        if (position.center.x < m && tempPoint.x < 0) return;
        if (position.center.x > GraphicsYio.width - m && tempPoint.x > 0) return;
        if (DirectionWorker.isHorizontal(DirectionWorker.getNearestDirection(angleTo))) return;
        if (!element.predictor.predict(this, angleTo)) return;
        jump();
    }


    private void applyFlow() {
        speed.y -= 0.00001f * GraphicsYio.width * RefreshRateDetector.getInstance().multiplier;
    }


    private void applyFriction() {
        // With multiplier 1 each axis keeps 98% per frame; with multiplier 2 it keeps 96%.
        speed.x *= 1 - RefreshRateDetector.getInstance().multiplier * 0.02;
        speed.y *= 1 - RefreshRateDetector.getInstance().multiplier * 0.02;
    }


    private void applySpeed() {
        position.center.x += RefreshRateDetector.getInstance().multiplier * speed.x;
        position.center.y += RefreshRateDetector.getInstance().multiplier * speed.y;
    }


    /**
     * Attaches only while free, and never to the ball just left, so a jump can't re-grab its own
     * ball. Reach is the sum of the radii, plus a margin of 1% of the width for balls that are not
     * saws.
     */
    private void checkToStick() {
        if (ball != null) return;
        MgBall closestBall = findClosestBall();
         if (closestBall == previousBall) return;
        float d = closestBall.position.center.distanceTo(position.center);
        float m = closestBall.position.radius + position.radius;
        if (!closestBall.saw) m += GraphicsYio.width * 0.01f;
        if (d > m) return;
        ball = closestBall;
        // The angle is stored relative to the ball's rotation, so updatePositionOnBall keeps the
        // player on the same spot while the ball spins.
        stickAngle = ball.position.center.angleTo(position.center) - ball.position.angle;
        // The start distance is capped at touching distance; the magnet factor then pulls inward
        // from there.
        stickStartDistance = Math.min(d, closestBall.position.radius + position.radius);
        stickMagnetFactor.reset();
        stickMagnetFactor.appear(MovementType.approach, 0.4);
        // Mirage and npc players still attach to saws, but updatePositionOnBall ignores saw balls,
        // so they keep drifting with their own speed.
        if (ball.saw && !mirage && !npc) {
            element.lose();
            element.playExplosionSound();
            return;
        }
        if (!mirage && !npc) {
            ball.applyImpulse(0.5, speed.getAngle());
            SoundManager.playSoundDirectly(SoundType.magnet);
        }
    }


    /**
     * This step is not scaled by the multiplier: each call cuts x by 3% and raises y by 1%,
     * tilting motion toward vertical.
     */
    private void rotateSpeedTowardsVertical() {
        speed.x *= 0.97;
        speed.y *= 1.01;
    }


    private void slowDownOnBall() {
        if (ball == null) return;
        // Speed still builds while stuck; this decay (90% kept per frame at multiplier 1) keeps it
        // small, and the position is overridden anyway.
        speed.x *= 1 - RefreshRateDetector.getInstance().multiplier * 0.1;
        speed.y *= 1 - RefreshRateDetector.getInstance().multiplier * 0.1;
    }


    private void updatePosition() {
        position.radius = baseRadius;
        // As dieFactor goes from 0 to 1, the radius swells up to 4 times baseRadius.
        position.radius += 3 * dieFactor.getValue() * baseRadius;
    }


    private void updatePositionOnBall() {
        if (ball == null) return;
        if (ball.saw) return;
        position.center.setBy(ball.position.center);
        // The final distance sinks the player 70% of its radius into the ball. Example: ball
        // radius 50, player radius 10, start distance 60 gives m=53; factor 0.5 gives 56.5.
        float m = ball.position.radius + position.radius * 0.3f;
        position.center.relocateRadial((float) (stickStartDistance + stickMagnetFactor.getValue() * (m - stickStartDistance)), ball.position.angle + stickAngle);
    }


    private void updatePreviousPosition() {
        previousPosition.setBy(position.center);
    }


    /**
     * Candidates are the initial angle, then pairs ±0.05, ±0.10, … below mainBonus, and the first
     * one the predictor accepts wins. Example: mainBonus 0.12 tries a, a+0.05, a−0.05, a+0.10,
     * a−0.10. With mainBonus ≤ 0.05 only the initial angle is tried, and that angle is also the
     * fallback.
     */
    double decideJumpAngle(double initialAngle, double mainBonus) {
        potentialJumpAngles.clear();
        potentialJumpAngles.add(initialAngle);
        for (double bonus = 0.05; bonus < mainBonus; bonus += 0.05) {
            potentialJumpAngles.add(initialAngle + bonus);
            potentialJumpAngles.add(initialAngle - bonus);
        }
        for (double potentialAngle : potentialJumpAngles) {
            if (element.predictor.predict(this, potentialAngle)) {
                return potentialAngle;
            }
        }
        return initialAngle;
    }


    /**
     * Mirage players search the predictor's balls, all others search the element's. The result is
     * null for an empty list, and ties keep the earlier ball.
     */
    MgBall findClosestBall() {
        ArrayList<MgBall> list = element.balls;
        if (mirage) list = element.predictor.balls;
        MgBall result = null;
        float min = 0;
        for (MgBall ball : list) {
            float d = ball.position.center.distanceTo(position.center);
            if (result == null || d < min) {
                result = ball;
                min = d;
            }
        }
        return result;
    }


    @Override
    public boolean isReadyToBeRemoved() {
        return dieFactor.getValue() == 1;
    }


    void jump() {
        if (ball == null) return;
        double initialAngle = ball.position.center.angleTo(position.center);
        // The search window grows with rotation acceleration: 0.5 gives 0.1π ≈ 0.31 rad on each
        // side.
        double bonus = element.getCurrentRotationAcceleration() * 0.2 * Math.PI;
        double angle = decideJumpAngle(initialAngle, bonus);
        // The ball recoils opposite the jump; npc jumps leave the ball untouched.
        if (!npc) ball.applyImpulse(1, angle + Math.PI);
        jump(angle);
    }


    void jump(double angle) {
        previousBall = ball;
        ball = null;
        speed.reset();
        float jumpPower = baseJumpPower;
        // onStart is set by spawn and not cleared here, so jumps stay 1.6 times stronger while it
        // holds.
        if (onStart) jumpPower *= 1.6;
        speed.relocateRadial(jumpPower, angle);
        if (!mirage && !npc) SoundManager.playSoundDirectly(SoundType.jump);
    }


    void kill() {
        // Removal follows once dieFactor reaches 1; updatePosition inflates the radius meanwhile.
        dieFactor.appear(MovementType.approach, 3);
        speed.reset();
    }


    /**
     * The order matters: the previous position is saved before moving, the stick position then
     * overrides applySpeed's result, and the AI runs last on the final position.
     */
    void move() {
        updatePreviousPosition();
        applyFriction();
        applyFlow();
        rotateSpeedTowardsVertical();
        dieFactor.move();
        applySpeed();
        checkToStick();
        stickMagnetFactor.move();
        updatePositionOnBall();
        slowDownOnBall();
        updatePosition();
        applyAi();
    }


    @Override
    public void reset() {
        position.reset();
        onStart = false;
        speed.reset();
        previousBall = null;
        ball = null;
        stickAngle = 0;
        stickStartDistance = 0;
        stickMagnetFactor.reset();
        tempPoint.reset();
        dieFactor.reset();
        previousPosition.reset();
        mirage = false;
        npc = false;
    }


    /**
     * Only position, speed and npc are copied; mirage, baseRadius and previousBall keep their own
     * values.
     */
    void setBy(MgProtagonist otherProtagonist) {
        ball = null;
        position.setBy(otherProtagonist.position);
        speed.setBy(otherProtagonist.speed);
        npc = otherProtagonist.npc;
    }


    void spawn() {
        // The radius is 2% of screen width; the start is at horizontal center, 15% up the screen.
        baseRadius = GraphicsYio.width * 0.02f;
        position.radius = baseRadius;
        position.center.x = GraphicsYio.width / 2;
        position.center.y = GraphicsYio.height * 0.15f;
        onStart = true;
        speed.reset();
        ball = null;
        previousBall = null;
        stickAngle = 0;
        dieFactor.reset();
        updatePreviousPosition();
        npc = false;
        element.explosionSoundPlayed = false;
    }
}
