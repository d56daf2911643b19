/*
 * Two save kinds as enum constants: normal and editor.
 */
package yio.tro.meow.game.save_system;

public enum SaveType {

    normal, editor

}
