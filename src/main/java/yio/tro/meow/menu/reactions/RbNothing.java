/*
 * A reaction whose apply does nothing, for buttons needing no effect.
 */
package yio.tro.meow.menu.reactions;

public class RbNothing extends Reaction{


    @Override
    public void apply() {

    }
}
