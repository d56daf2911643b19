package yio.tro.meow.stuff.factor_yio;

/**
 * The curve that FactorYio follows towards its target. The speed given with appear or destroy
 * scales each of them.
 */
public enum MovementType {

    // constant step, speed 1 takes one second
    simple,

    // fast start, slows down exponentially near the target
    approach,

    // soft start that speeds up, then slows down like approach
    lighty,

    // spring with no overshoot: gains speed, then brakes smoothly
    inertia,

    // keeps accelerating until it hits the target, like a falling object
    drop,

    // springy: overshoots the target, swings back and settles
    soft_big_rubber_band,
}
