/*
 * Represents one ground circle for a city object, taking its faction colour from a parent building
 * or road node. spawn picks up the faction and starts the appear animation, and moveVisually then
 * advances that animation and recomputes the drawn circle each frame. Once the animation is
 * complete, the circle sets the manager's shared readyToCache flag so the manager can cache it.
 */
package yio.tro.meow.game.general.city;

import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

public class CgmCircle{

    CityGroundManager cityGroundManager;
    public CircleYio position;
    public boolean cached;
    public Object parent;
    public FactorYio appearFactor;
    public CircleYio viewPosition;
    public CityColor color;
    public int faction;


    public CgmCircle(CityGroundManager cityGroundManager) {
        this.cityGroundManager = cityGroundManager;
        position = new CircleYio();
        cached = false;
        parent = null;
        appearFactor = new FactorYio();
        viewPosition = new CircleYio();
        color = null;
    }


    /**
     * The manager's readyToCache flag is shared by all circles, and this method sets it but never
     * sets this circle's own cached field.
     */
    private void checkForCache() {
        if (cached) return;
        if (appearFactor.getProgress() < 1) return;

        cityGroundManager.readyToCache = true;
    }


    /**
     * If the parent is neither a Building nor a RoadNode, faction and color keep their old values,
     * which is null for color on a fresh circle.
     */
    private void updateFaction(Object parent) {
        if (parent instanceof Building) {
            setFaction(((Building) parent).faction);
        }

        if (parent instanceof RoadNode) {
            setFaction(((RoadNode) parent).faction);
        }
    }


    private void updateViewPosition() {
        viewPosition.center.setBy(position.center);
        viewPosition.angle = position.angle;
        // The drawn radius grows from half to full size as the appear value goes from 0 to 1. At a
        // value of 0.5 it is position.radius * 0.75.
        viewPosition.radius = position.radius * (1 - (1 - appearFactor.getValue()) * 0.5f);
    }


    public boolean isCurrentlyVisible() {
        return cityGroundManager.objectsLayer.gameController.cameraController.isCircleInViewFrame(position);
    }


    public void moveVisually() {
        // When appearFactor.move() returns false, the view position is not recomputed and the
        // cache check is skipped.
        if (!appearFactor.move()) return;
        updateViewPosition();
        checkForCache();
    }


    public void setFaction(int faction) {
        this.faction = faction;
        color = cityGroundManager.objectsLayer.factionsManager.getCityData(faction).color;
    }


    public void setParent(Object parent) {
        this.parent = parent;
    }


    public boolean shouldBeCached() {
        if (cached) return false;
        if (appearFactor.getProgress() == 1) return true;
        return false;
    }


    /**
     * spawn takes the parent only to read its faction and does not store it, so setParent must be
     * called separately.
     */
    void spawn(Object parent) {
        updateFaction(parent);
        appearFactor.appear(MovementType.approach, 1.2);
        viewPosition.reset();
        updateViewPosition();
    }
}
