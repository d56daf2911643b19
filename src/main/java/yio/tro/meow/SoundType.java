package yio.tro.meow;

/**
 * Every sound of the game. SoundManager loads each from "sound/" plus the constant's name.
 */
public enum SoundType {

    button,
    back,
    bling,
    coin,
    build,
    select_building,
    cleaning,
    collision,
    explosion2,
    fail,
    forbidden,
    jump,
    magnet,
    newspaper,
    strike,
    vote,
    bankruptcy,
    goals,
    logistics,
    alert3,
    alert4,
    idle1,
    idle2,
    idle3,

}
