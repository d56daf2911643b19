package yio.tro.meow.menu.elements.keyboard;

/**
 * Receives the text typed on the custom keyboard once the player presses done.
 */
public abstract class AbstractKbReaction {

    public abstract void onInputFromKeyboardReceived(String input);

}
