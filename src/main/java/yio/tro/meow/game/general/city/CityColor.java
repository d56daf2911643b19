package yio.tro.meow.game.general.city;

// CityData takes values()[faction] before colors are randomized, so cyan (the player's) is first.
// Texture names are built from these names ("city_ground_" + color, "name_" + color).
public enum CityColor {

    cyan,

    red,

    yellow,

    green,

    purple,

    orange,

}
