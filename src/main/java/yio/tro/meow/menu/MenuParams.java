package yio.tro.meow.menu;

import yio.tro.meow.stuff.factor_yio.MovementType;

/**
 * Default movement of interface elements as they appear and go away. An element can replace them
 * with setAppearParameters and setDestroyParameters.
 */
public class MenuParams {

    public static final MovementType APPEAR_MOVEMENT = MovementType.approach;
    public static final double APPEAR_SPEED = 1.5;
    public static final MovementType DESTROY_MOVEMENT = MovementType.lighty;
    public static final double DESTROY_SPEED = 1.8;

}
