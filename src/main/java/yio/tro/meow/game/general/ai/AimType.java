/*
 * Seven plain constants: empty, road, industrial, house, forest, water, rock.
 */
package yio.tro.meow.game.general.ai;

public enum AimType {

    empty,

    road,

    industrial,

    house,

    forest,

    water,

    rock,

}
