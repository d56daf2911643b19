package yio.tro.meow.menu.elements;

/**
 * A check made each time a scene is created: an element with a condition appears only when get()
 * answers true at that moment.
 */
public abstract class ConditionYio {

    public abstract boolean get();

}
