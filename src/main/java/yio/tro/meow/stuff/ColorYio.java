package yio.tro.meow.stuff;

/**
 * Accent colours of the menus. Textures are looked up by these names, so each value needs its
 * own image file.
 */
public enum ColorYio {

    red,

    brown,

    yellow,

    aqua,

    cyan,

    blue,

    purple,
}
