/*
 * Implementing types give themselves as one String through encode().
 */
package yio.tro.meow.game.export;

public interface Encodeable {

    String encode();
}
