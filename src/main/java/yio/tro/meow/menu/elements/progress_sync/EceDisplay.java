package yio.tro.meow.menu.elements.progress_sync;

import yio.tro.meow.stuff.CircleYio;

/**
 * One slot of the entered code, drawn as a round socket above the dial.
 */
public class EceDisplay {

    public int index;
    public CircleYio viewPosition;


    public EceDisplay(int index) {
        this.index = index;
        viewPosition = new CircleYio();
    }
}
