/*
 * Exercises FactorYio, whose value moves toward 1 after appear and toward 0 after destroy, one
 * move() call at a time; move() returns false once it has stopped. Each test builds a fresh
 * factor, starts a motion with a movement type and speed, and steps it either with moveUntilStill
 * or a fixed number of calls. It then checks the value, the progress and the appear and destroy
 * flags. Covered are arrival in every MovementType, timing from convertMillisToSpeed, speed
 * ordering, turning back midway, overshoot, stop and reset.
 */
package yio.tro.meow.stuff.factor_yio;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class FactorYioTest {

    /**
     * Counts the move() calls that returned true, so it returns 0 if the factor was already still.
     * The cap of 10000 turns a motion that never ends into a failure instead of a hang.
     */
    private static int moveUntilStill(FactorYio factor) {
        int moves = 0;
        while (factor.move()) {
            moves++;
            assertTrue(moves < 10000, "never settles");
        }
        return moves;
    }


    @Test
    void appearReachesOneInEveryMovementType() {
        for (MovementType type : MovementType.values()) {
            FactorYio factor = new FactorYio();
            factor.appear(type, 1);
            // More than zero moves proves that appear started a motion rather than jumping
            // straight to 1.
            assertTrue(moveUntilStill(factor) > 0, type.name());
            assertEquals(1, factor.getValue(), type.name());
            assertTrue(factor.isInAppearState(), type.name());
            assertFalse(factor.isInDestroyState(), type.name());
        }
    }


    @Test
    void destroyReachesZeroInEveryMovementType() {
        for (MovementType type : MovementType.values()) {
            FactorYio factor = new FactorYio();
            // Starting at 1 gives destroy a distance to cover.
            factor.setValue(1);
            factor.destroy(type, 2);
            moveUntilStill(factor);
            assertEquals(0, factor.getValue(), type.name());
            assertTrue(factor.isInDestroyState(), type.name());
            assertFalse(factor.isInAppearState(), type.name());
        }
    }


    @Test
    void simpleMovementTakesTheConvertedTime() {
        FactorYio factor = new FactorYio();
        factor.appear(MovementType.simple, FactorYio.convertMillisToSpeed(1000));
        int moves = moveUntilStill(factor);
        // The moves needed for 1000 ms must be within one of FRAMES_PER_SECOND, allowing for
        // rounding.
        assertTrue(Math.abs(moves - FactorYio.FRAMES_PER_SECOND) <= 1, "moves: " + moves);
    }


    @Test
    void higherSpeedArrivesSooner() {
        FactorYio slow = new FactorYio();
        FactorYio fast = new FactorYio();
        slow.appear(MovementType.approach, 1);
        fast.appear(MovementType.approach, 3);
        assertTrue(moveUntilStill(fast) < moveUntilStill(slow));
    }


    @Test
    void destroyHalfwayTurnsBackFromTheCurrentValue() {
        FactorYio factor = new FactorYio();
        factor.appear(MovementType.simple, 1);
        // Thirty moves at speed 1 leave the value somewhere between 0 and 1; destroy must then
        // lower it from there, not jump to an end.
        for (int i = 0; i < 30; i++) factor.move();
        float halfway = factor.getValue();
        factor.destroy(MovementType.simple, 1);
        factor.move();
        assertTrue(factor.getValue() < halfway && factor.getValue() > 0);
    }


    @Test
    void rubberBandOvershootsButProgressStaysWithinOne() {
        FactorYio factor = new FactorYio();
        factor.appear(MovementType.soft_big_rubber_band, 3);
        float max = 0;
        while (factor.move()) {
            max = Math.max(max, factor.getValue());
            // Progress must never pass 1 even while the value itself overshoots past 1.
            assertTrue(factor.getProgress() <= 1);
        }
        assertTrue(max > 1);
        // Despite the overshoot, the value must settle on exactly 1.
        assertEquals(1, factor.getValue());
    }


    @Test
    void stopFreezesTheValueAndLeavesBothStates() {
        FactorYio factor = new FactorYio();
        factor.appear(MovementType.simple, 1);
        factor.move();
        float value = factor.getValue();
        // After stop, move() must report no motion, and the value must stay where the single move
        // left it.
        factor.stop();
        assertFalse(factor.move());
        assertEquals(value, factor.getValue());
        assertFalse(factor.isInAppearState() || factor.isInDestroyState());
    }


    @Test
    void resetGoesBackToZeroWithoutState() {
        FactorYio factor = new FactorYio();
        factor.appear(MovementType.lighty, 1);
        moveUntilStill(factor);
        // Reset comes after a finished appear, so it must clear both a value of 1 and the appear
        // flag.
        factor.reset();
        assertEquals(0, factor.getValue());
        assertFalse(factor.isInAppearState() || factor.isInDestroyState());
        assertFalse(factor.move());
    }
}
