/*
 * A list item with the default height and 0.66 of the default width, drawn by its own render; it
 * keeps no state and ignores touches, long taps and position changes.
 */
package yio.tro.meow.menu.elements.customizable_list;

import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.render_custom_list.AbstractRenderCustomListItem;

public class HorSampleItem extends AbstractCustomListItem {


    @Override
    public AbstractRenderCustomListItem getRender() {
        return MenuRenders.renderHorSampleItem;
    }


    @Override
    protected double getHeight() {
        return getDefaultHeight();
    }


    @Override
    protected double getWidth() {
        // With a default width of 600 the item is 396 wide.
        return 0.66 * getDefaultWidth();
    }


    @Override
    protected void onPositionChanged() {

    }


    @Override
    protected void initialize() {

    }


    @Override
    protected void move() {

    }


    @Override
    protected void onLongTapped() {
    }


    @Override
    protected void onClicked() {
    }
}
