/*
 * A pooled highlight circle, three times a building's radius, that TmLogistics spawns when a
 * storage is touched. Its selection engine is applied at spawn and is advanced only while no
 * finger is down. Once the engine no longer reports a selection, the pool may remove the effect.
 */
package yio.tro.meow.game.touch_modes;

import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.SelectionEngineYio;
import yio.tro.meow.stuff.object_pool.ReusableYio;

public class TlEffect implements ReusableYio{

    public SelectionEngineYio selectionEngineYio;
    public CircleYio position;
    Building building;


    public TlEffect() {
        selectionEngineYio = new SelectionEngineYio();
        position = new CircleYio();
    }


    @Override
    public boolean isReadyToBeRemoved() {
        return !selectionEngineYio.isSelected();
    }


    void move() {
        if (TouchMode.tmLogistics.touchedCurrently) return;

        selectionEngineYio.move();
    }


    @Override
    public void reset() {
        building = null;
        selectionEngineYio.reset();
        position.reset();
    }


    void spawn(Building building) {
        this.building = building;

        selectionEngineYio.applySelection();
        position.setBy(building.position);
        // Enlarges the copied circle, so a building radius of 10 gives a highlight radius of 30.
        position.radius *= 3;
    }
}
