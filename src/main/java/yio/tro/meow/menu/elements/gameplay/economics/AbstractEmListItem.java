/*
 * Base class for the rows of a scrolling list inside an economics menu page. Each item keeps a
 * vertical offset within the list and, on every move, rebuilds its screen rectangle from the
 * list's rectangle and scroll hook. Subclasses supply the row height and can override the empty
 * hooks for appearing, page switching, content changes and clicks. Visibility and touch tests use
 * that rectangle, and helpers reach the objects layer and atlas textures through the owning page's
 * element.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.Storage3xTexture;

public abstract class AbstractEmListItem {

    EmListView emListView;
    /**
     * Amount subtracted from the list's top edge to get this item's y; the list sets it through
     * setDeltaY.
     */
    float deltaY;
    public RectangleYio position;
    public String key;
    RectangleYio tempRectangle;


    public AbstractEmListItem(EmListView emListView) {
        this.emListView = emListView;
        deltaY = 0;
        position = new RectangleYio();
        // getHeight is called from the base constructor, before a subclass's own fields are
        // assigned, so an override must not depend on them.
        position.height = getHeight();
        // This is only an initial width; the first move replaces it with the list's width.
        position.width = emListView.page.element.getPosition().width;
        key = "";
        tempRectangle = new RectangleYio();
    }


    protected abstract float getHeight();


    private void updatePosition() {
        RectangleYio listPosition = emListView.position;
        position.width = listPosition.width;
        position.x = listPosition.x;
        // The list's hook is added to every item alike, so changing it shifts all rows together.
        // Example: list y=100, height=500, deltaY=120, hook=30 gives y=100+500-120+30=510.
        position.y = listPosition.y + listPosition.height - deltaY + emListView.hook;
    }


    ObjectsLayer getObjectsLayer() {
        return emListView.page.element.getObjectsLayer();
    }


    public boolean isCurrentlyVisible() {
        // An item counts as visible only while its rectangle overlaps the list's rectangle.
        return position.intersects(emListView.position);
    }


    public boolean isTouchedBy(PointYio touchPoint) {
        return position.isPointInside(touchPoint);
    }


    protected TextureRegion getTextureFromAtlas(String key) {
        YioGdxGame yioGdxGame = emListView.page.element.menuControllerYio.yioGdxGame;
        // A new Storage3xTexture wrapper is built on every call, and only its normal region is
        // returned.
        return new Storage3xTexture(yioGdxGame.menuViewYio.gameplayAtlas, key).getNormal();
    }


    public void setDeltaY(float deltaY) {
        this.deltaY = deltaY;
    }


    void move() {
        updatePosition();
    }


    void onListContentsChangedDynamically() {

    }


    void onAppear() {

    }


    public void setKey(String key) {
        this.key = key;
    }


    protected void renderBackground(SpriteBatch batch, RectangleYio viewPosition) {
        tempRectangle.setBy(viewPosition);
        // The background is drawn from a copy grown by one unit, so it slightly overlaps the view
        // rectangle and the caller's viewPosition is left unchanged.
        tempRectangle.increase(1);
        GraphicsYio.drawByRectangle(batch, MenuRenders.renderRoundShape.getBackgroundTexture(BackgroundYio.white), tempRectangle);
    }


    @Override
    public String toString() {
        return "[" + getClass().getSimpleName() + "]";
    }


    void onSwitchedToPage() {

    }


    protected void onClicked() {

    }
}
