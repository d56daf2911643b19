/*
 * Holds one decorative icon's circle, opacity and side flag, set by AppIconBackgroundElement.
 */
package yio.tro.meow.menu.elements;

import yio.tro.meow.stuff.CircleYio;

public class AibIcon {

    public CircleYio position;
    public double alpha;
    public boolean side;


    public AibIcon() {
        position = new CircleYio();
        alpha = 1;
        side = false;
    }
}
