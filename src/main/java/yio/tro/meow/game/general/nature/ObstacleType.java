/*
 * Four obstacle kinds, empty, water, rock and forest, as plain constants.
 */
package yio.tro.meow.game.general.nature;

public enum ObstacleType {

    empty,

    water,

    rock,

    forest,

}
