package yio.tro.meow.stuff;

/**
 * The order is clockwise from the top; callers pair Direction.values()[i] with screen edges and
 * corners in that order.
 */
public enum Direction {

    up,

    right,

    down,

    left,
}
