/*
 * Platforms the code tells apart, for example for font quality and PC-only hotkeys.
 */
package yio.tro.meow;

public enum PlatformType {

    pc,
    android,
    ios,
    steam

}
