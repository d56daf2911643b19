/*
 * Shows a single localized message, looked up by key, centered in a tall list row.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

import yio.tro.meow.Fonts;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RenderableTextYio;

public class EmDisabledItem extends AbstractEmListItem{

    public RenderableTextYio title;


    public EmDisabledItem(EmListView emListView, String key) {
        super(emListView);
        this.key = key;
        title = new RenderableTextYio();
        title.setString(LanguagesManager.getInstance().getString(key));
        title.setFont(Fonts.microFont);
        title.updateMetrics();
    }


    private void updateTitlePosition() {
        title.centerHorizontal(position);
        title.centerVertical(position);
        title.updateBounds();
    }


    @Override
    protected float getHeight() {
        // Height is the converted value 0.95 times 1.2, minus 0.15, taken as a fraction of the
        // screen height.
        return (float) ((GraphicsYio.convertToHeight(0.95) * 1.2 - 0.15) * GraphicsYio.height);
    }


    @Override
    void move() {
        super.move();

        updateTitlePosition();
    }

}
