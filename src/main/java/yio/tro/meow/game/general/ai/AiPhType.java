/*
 * Three plain constants, none, available and forbidden, with no behavior.
 */
package yio.tro.meow.game.general.ai;

public enum AiPhType {

    none,

    available,

    forbidden,

}
