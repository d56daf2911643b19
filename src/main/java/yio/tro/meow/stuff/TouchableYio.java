package yio.tro.meow.stuff;

/**
 * Something that takes touches. Each method returns true when it used the touch, so that nothing
 * else handles it.
 */
public interface TouchableYio {

    boolean onTouchDown(PointYio touchPoint);

    boolean onTouchDrag(PointYio touchPoint);

    boolean onTouchUp(PointYio touchPoint);
}
