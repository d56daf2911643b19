package yio.tro.meow.stuff;

public class DirectionWorker {


    public static double getAngle(Direction direction) {
        switch (direction) {
            default:
            case right:
                return 0;
            case up:
                return Math.PI / 2;
            case left:
                return Math.PI;
            case down:
                return -Math.PI / 2;
        }
    }


    /**
     * Picks the direction whose angle is closest to the given one (any angle, in radians).
     */
    public static Direction getNearestDirection(double angle) {
        double a = angle % (2 * Math.PI);
        if (a < 0) a += 2 * Math.PI;
        // Quarters of the circle centred on right (0), up, left and down.
        int quarter = (int) Math.floor((a + Math.PI / 4) / (Math.PI / 2)) % 4;
        switch (quarter) {
            default:
            case 0:
                return Direction.right;
            case 1:
                return Direction.up;
            case 2:
                return Direction.left;
            case 3:
                return Direction.down;
        }
    }


    public static boolean isHorizontal(Direction direction) {
        return direction == Direction.left || direction == Direction.right;
    }
}
