/*
 * An icon showing how much of one mineral faction 0 has in storage, drawn as a circle at a fixed
 * offset from a target rectangle with a number label under it. spawn sets the mineral, the offset
 * and the radius (taken from the owner), then reads the first value. Each move call places the
 * circle first and then the label, because the label is placed from the circle. checkToUpdateValue
 * rebuilds the label text only when the stored amount has changed.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

import yio.tro.meow.Fonts;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;

public class EsqIcon {

    EmStorageQuantitiesItem owner;
    public CircleYio iconPosition;
    public MineralType mineralType;
    int currentValue;
    public RenderableTextYio title;
    PointYio delta;


    public EsqIcon(EmStorageQuantitiesItem owner) {
        this.owner = owner;
        iconPosition = new CircleYio();
        mineralType = null;
        // -1 makes the first checkToUpdateValue call rebuild the label, unless the stored quantity
        // is itself -1.
        currentValue = -1;
        title = new RenderableTextYio();
        title.setFont(Fonts.microFont);
        delta = new PointYio();
    }


    private void updateIconPosition(RectangleYio target) {
        iconPosition.center.x = target.x + delta.x;
        iconPosition.center.y = target.y + delta.y;
    }


    /**
     * Centres the label on the circle horizontally and puts it just below the circle's bottom
     * edge. It reads iconPosition, so it must run after updateIconPosition.
     */
    private void updateTitlePosition() {
        title.position.x = iconPosition.center.x - title.width / 2;
        title.position.y = iconPosition.center.y - iconPosition.radius - GraphicsYio.width * 0.008f;
        title.updateBounds();
    }


    void checkToUpdateValue() {
        int newValue = owner.getObjectsLayer().factionsManager.getStatistics(0).getStorageQuantity(mineralType);
        // Skipping unchanged values avoids setting the string and re-measuring it on every call.
        if (newValue == currentValue) return;

        currentValue = newValue;
        title.setString("" + newValue);
        title.updateMetrics();
    }


    void move(RectangleYio target) {
        updateIconPosition(target);
        updateTitlePosition();
    }


    /**
     * mineralType is stored before checkToUpdateValue runs, because that call looks the quantity
     * up by this mineral.
     */
    void spawn(MineralType mineralType, float dx, float dy) {
        this.mineralType = mineralType;
        delta.set(dx, dy);
        iconPosition.radius = owner.r;
        checkToUpdateValue();
    }
}
