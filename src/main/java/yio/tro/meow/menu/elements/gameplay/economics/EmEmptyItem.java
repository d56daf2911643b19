package yio.tro.meow.menu.elements.gameplay.economics;

/**
 * A blank row that only makes space in an EmListView. Nothing is drawn for it.
 */
public class EmEmptyItem extends AbstractEmListItem {

    float height;


    public EmEmptyItem(EmListView emListView, float height) {
        super(emListView);
        // The base constructor read getHeight() before this field was set, so the height is
        // applied here.
        this.height = height;
        position.height = height;
    }


    @Override
    protected float getHeight() {
        return height;
    }
}
