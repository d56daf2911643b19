/*
 * Shows a localized title and keeps its key, which the code entry element compares to choose the
 * action on a click. setBounds places the title in the middle of the given rectangle and builds a
 * touch area a little larger than it, grown by one percent of its width.
 */
package yio.tro.meow.menu.elements.progress_sync;

import yio.tro.meow.Fonts;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.SelectionEngineYio;

/**
 * A text button under the dial of the code entry element.
 */
public class EceButton {

    public String key;
    public RenderableTextYio title;
    public RectangleYio incBounds;
    public RectangleYio touchArea;
    public SelectionEngineYio selectionEngineYio;


    public EceButton(String key) {
        this.key = key;
        title = new RenderableTextYio();
        title.setFont(Fonts.miniFont);
        // The key is looked up in the current language once, so a later language change is not
        // shown on an existing button.
        title.setString(LanguagesManager.getInstance().getString(key));
        title.updateMetrics();
        incBounds = new RectangleYio();
        touchArea = new RectangleYio();
        selectionEngineYio = new SelectionEngineYio();
    }


    void setBounds(float x, float y, float width, float height) {
        incBounds.x = x;
        incBounds.y = y;
        incBounds.width = width;
        incBounds.height = height;
        title.centerHorizontal(incBounds);
        title.centerVertical(incBounds);
        title.updateBounds();
        touchArea.setBy(incBounds);
        // Touches slightly outside the drawn bounds still hit the button.
        touchArea.increase(0.01f * incBounds.width);
    }


    boolean isTouchedBy(PointYio touchPoint) {
        return touchArea.isPointInside(touchPoint);
    }
}
