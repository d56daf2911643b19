/*
 * A mineral icon circle in a company row; its radius comes from the item.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;

public class EciIcon {

    EmCompanyItem item;
    public MineralType mineralType;
    public CircleYio position;
    float dx, offset;


    public EciIcon(EmCompanyItem item, MineralType mineralType) {
        this.item = item;
        this.mineralType = mineralType;
        position = new CircleYio();
        position.radius = item.iconRadius;
        dx = 0;
        offset = 0.005f * GraphicsYio.height;
    }


    void move() {
        position.center.x = item.internalPosition.x + dx;
        // The center sits dx right of the row's inner left edge, with the circle's top offset
        // below nameBounds.y.
        position.center.y = item.nameBounds.y - offset - position.radius;
    }
}
