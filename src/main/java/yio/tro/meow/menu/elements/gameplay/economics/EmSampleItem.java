/*
 * A simple selectable row in the economics list that shows one line of text, vertically centred
 * with a small left indent, and has a selection highlight that can be darkened. move() repositions
 * the title each frame and advances the highlight.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

import yio.tro.meow.Fonts;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.SelectionEngineYio;

public class EmSampleItem extends AbstractEmListItem{


    public SelectionEngineYio selectionEngineYio;
    public boolean darken;
    public RenderableTextYio title;


    public EmSampleItem(EmListView emListView) {
        super(emListView);
        selectionEngineYio = new SelectionEngineYio();
        darken = false;
        title = new RenderableTextYio();
        title.setFont(Fonts.gameFont);
        setTitle("-");
    }


    @Override
    protected float getHeight() {
        return GraphicsYio.height * 0.09f;
    }


    @Override
    void move() {
        super.move();
        updateTitlePosition();
        moveSelection();
    }


    private void moveSelection() {
        // The highlight is not advanced while the list element is being touched, so it keeps its
        // current state under the finger.
        if (emListView.page.element.touchedCurrently) return;
        selectionEngineYio.move();
    }


    protected void updateTitlePosition() {
        title.position.x = position.x + GraphicsYio.width * 0.04f;
        // The title's y is placed half its height above the row's centre line, which centres it
        // vertically.
        title.position.y = position.y + position.height / 2 + title.height / 2;
        title.updateBounds();
    }


    public void setDarken(boolean darken) {
        this.darken = darken;
    }


    void setTitle(String title) {
        this.title.setString(title);
        this.title.updateMetrics();
    }
}
