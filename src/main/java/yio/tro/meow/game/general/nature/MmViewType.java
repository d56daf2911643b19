/*
 * Two plain constants, mountain and hill, with no behavior attached.
 */
package yio.tro.meow.game.general.nature;

public enum MmViewType {

    mountain,

    hill,

}
