package yio.tro.meow.menu.elements.plot_view;

/**
 * Line colors of plots and stock graphs. Companies take them by id, so the first values are the
 * ones seen most. Each name is a texture in menu/plot/.
 */
public enum PlotColor {

    red,
    blue,
    green,
    orange,
    purple,
    cyan,
    black,

}
