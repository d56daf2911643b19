package yio.tro.meow.menu.elements.button;

import java.util.ArrayList;

import yio.tro.meow.stuff.RenderableTextYio;

/**
 * The lines of text that a button shows.
 */
public class ButtonTextContainer {

    public ArrayList<RenderableTextYio> textList;


    public ButtonTextContainer() {
        textList = new ArrayList<>();
    }
}
