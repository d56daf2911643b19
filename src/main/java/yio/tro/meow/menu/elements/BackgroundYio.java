/*
 * Names the menu background themes that particle colours and circle textures are keyed by.
 */
package yio.tro.meow.menu.elements;

public enum BackgroundYio {

    white,
    sky,
    black,
    yellow,
    green,
    cyan,
    orange,
    magenta,
    red,
    dark,
    light,
    full_white,
    blue,
    gray,

}
