/*
 * Enumerates the size and shape options available for a level.
 */
package yio.tro.meow.game.general;

public enum LevelSize {

    small, average, big, square, strip, landscape

}
