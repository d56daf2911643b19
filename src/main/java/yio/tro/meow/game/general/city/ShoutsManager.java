/*
 * Spawns pooled Shout popups for building events and moves them on the visual tick. Money and
 * mineral popups appear only for human factions, or for every faction when factionsManager.aiOnly
 * is set. Shouts are not saved, since encode returns null.
 */
package yio.tro.meow.game.general.city;

import java.util.ArrayList;

import yio.tro.meow.game.general.AbstractGameplayManager;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.object_pool.ObjectPoolYio;

public class ShoutsManager extends AbstractGameplayManager{

    public ArrayList<Shout> shouts;
    /**
     * Pool backed by the shouts list, so fresh shouts from it show up in that list.
     */
    ObjectPoolYio<Shout> poolShouts;


    public ShoutsManager(ObjectsLayer objectsLayer) {
        super(objectsLayer);
        shouts = new ArrayList<>();
        initPools();
    }


    private void initPools() {
        poolShouts = new ObjectPoolYio<Shout>(shouts) {
            @Override
            public Shout createObject() {
                return new Shout(ShoutsManager.this);
            }
        };
    }


    private void moveShouts() {
        for (Shout shout : shouts) {
            shout.move();
        }
    }


    @Override
    public void dispose() {
    }


    @Override
    public String encode() {
        return null;
    }


    public float getGlobalAlpha() {
        return objectsLayer.buildingsManager.getIconsAlpha();
    }


    @Override
    public void moveActually() {
    }


    @Override
    public void moveVisually() {
        // The pool is moved first, and only then is every shout in the list moved.
        poolShouts.move();
        moveShouts();
    }


    @Override
    public void onAdvancedStuffCreated() {
    }


    /**
     * Shows the negated cost as a noticeable shout offset 0.1 of the screen width above the
     * position; a zero cost or a non-human faction shows nothing.
     */
    public void onBuildingsPlaced(int faction, PointYio startPosition, int cost) {
        if (cost == 0) return;
        if (!objectsLayer.factionsManager.isHuman(faction)) return;
        Shout shout = poolShouts.getFreshObject();
        shout.spawn(startPosition, 0.1f * GraphicsYio.width, null, MoneySymbol.getInstance().wrap(-cost), true);
    }


    public void onMaintenanceCostSubtracted(Building building, int amount) {
        spawn(building, MoneySymbol.getInstance().wrap(-amount));
    }


    public void onMineralExtracted(Building building, MineralType mineralType) {
        // The building jumps even when the popup itself is filtered out by faction.
        building.jump();
        spawn(building, mineralType);
    }


    public void onMineralProduced(Building building, MineralType mineralType) {
        building.jump();
        spawn(building, mineralType);
    }


    /**
     * Text popups start 1.4 building radii above the centre.
     */
    void spawn(Building building, String text) {
        if (objectsLayer.factionsManager.aiOnly || objectsLayer.factionsManager.isHuman(building.faction)) {
            Shout shout = poolShouts.getFreshObject();
            shout.spawn(building.position.center, building.position.radius * 1.4f, null, text, false);
        }
    }


    /**
     * Mineral popups pass an empty text, which Shout.spawn ignores for icon shouts.
     */
    void spawn(Building building, MineralType mineralType) {
        if (objectsLayer.factionsManager.aiOnly || objectsLayer.factionsManager.isHuman(building.faction)) {
            Shout shout = poolShouts.getFreshObject();
            shout.spawn(building.position.center, building.position.radius * 1.4f, mineralType, "", false);
        }
    }
}
