/*
 * Grows the city ground under every spawned building and every added road node as a circle whose
 * radius depends on the building or road type. Each request goes through one shared scratch
 * circle: it is shrunk until it clears natural obstacles, or dropped if it cannot clear them. New
 * circles are reported to the roads manager and animated each visual tick. When readyToCache is
 * set, a repeat with period 30 asks the cache manager to render the ground, and onRenderedToCache
 * then removes from the live list each circle that reports it can be cached.
 */
package yio.tro.meow.game.general.city;

import java.util.ArrayList;

import yio.tro.meow.Yio;
import yio.tro.meow.game.general.AbstractGameplayManager;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.nature.NaturalObstaclesManager;
import yio.tro.meow.game.tests.AbstractTest;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RepeatYio;

public class CityGroundManager extends AbstractGameplayManager {

    public ArrayList<CgmCircle> cgmCircles;
    float defIncDelta;
    /**
     * Scratch circle reused by onNodeAdded and onSpawned, so its position and radius are valid
     * only for the current call.
     */
    CircleYio bufferCircle;
    boolean readyToCache;
    public boolean sharpCorners;
    RepeatYio<CityGroundManager> repeatUpdateCache;


    public CityGroundManager(ObjectsLayer objectsLayer) {
        super(objectsLayer);
        cgmCircles = new ArrayList<>();
        defIncDelta = 0.03f * GraphicsYio.width;
        bufferCircle = new CircleYio();
        sharpCorners = true;
        initRepeats();
    }


    /**
     * The collision check may shrink the scratch circle's radius, so it must run before the new
     * circle copies the scratch circle; a random angle is set before the copy as well.
     */
    private void addCgmCircleViaBuffer(Object parent) {
        if (!ensureBufferCircleNotInCollisionWithNature()) return;
        bufferCircle.angle = Yio.getRandomAngle();
        CgmCircle cgmCircle = new CgmCircle(this);
        cgmCircles.add(cgmCircle);
        cgmCircle.position.setBy(bufferCircle);
        cgmCircle.setParent(parent);
        cgmCircle.spawn(parent);

        objectsLayer.roadsManager.onCgmCircleSpawned(cgmCircle);
    }


    private void checkForCache() {
        if (!readyToCache) return;
        readyToCache = false;
        objectsLayer.cacheManager.renderCityGroundToCache();
    }


    /**
     * Shrinks by half a step each try: with step d and a start radius of 3d, radii 2.5d, 2d, 1.5d
     * and d are tried, then it gives up; a radius of d or less that collides is rejected at once.
     */
    private boolean ensureBufferCircleNotInCollisionWithNature() {
        NaturalObstaclesManager obstaclesManager = objectsLayer.naturalObstaclesManager;
        if (!obstaclesManager.isInCollision(bufferCircle)) return true;

        // try to squeeze in
        while (bufferCircle.radius > defIncDelta) {
            bufferCircle.radius -= defIncDelta / 2;
            if (!obstaclesManager.isInCollision(bufferCircle)) return true;
        }

        return false;
    }


    private void initRepeats() {
        repeatUpdateCache = new RepeatYio<CityGroundManager>(this, 30) {
            @Override
            public void performAction() {
                parent.checkForCache();
            }
        };
    }


    private void moveCircles() {
        for (CgmCircle cgmCircle : cgmCircles) {
            cgmCircle.moveVisually();
        }
    }


    @Override
    public void dispose() {
        cgmCircles.clear();
    }


    @Override
    public String encode() {
        return null;
    }


    /**
     * Farms and fisherman huts get radius 0, storages three times their own radius, and other
     * types their radius plus one to five steps.
     */
    float getRadius(Building building) {
        switch (building.type) {
            default:
                return building.position.radius + defIncDelta;
            case farm:
            case fisherman_hut:
                return 0;

            case storage:
                return 3 * building.position.radius;

            case sawmill:
            case quarry:
                return building.position.radius + 2 * defIncDelta;

            case factory:
                return building.position.radius + 3 * defIncDelta;

            case wasteland:
                return building.position.radius + 5 * defIncDelta;
        }
    }


    /**
     * Footpaths spread one step of ground, and every other road type two.
     */
    float getRadius(RoadNode roadNode) {
        switch (roadNode.roadType) {
            default:
                return roadNode.position.radius + 2 * defIncDelta;

            case footpath:
                return roadNode.position.radius + defIncDelta;
        }
    }


    boolean isInstantTestRunning() {
        AbstractTest currentTest = objectsLayer.gameController.yioGdxGame.currentTest;
        if (currentTest == null) return false;
        return currentTest.isInstant();
    }


    @Override
    public void moveActually() {
        // pass
    }


    /**
     * Skipped entirely during an instant test, so circles neither animate nor get cached then.
     */
    @Override
    public void moveVisually() {
        if (isInstantTestRunning()) return;
        moveCircles();
        repeatUpdateCache.move();
    }


    @Override
    public void onAdvancedStuffCreated() {
        // pass
    }


    public void onNodeAdded(RoadNode roadNode) {
        bufferCircle.setBy(roadNode.position);
        bufferCircle.radius = getRadius(roadNode);
        addCgmCircleViaBuffer(roadNode);
    }


    /**
     * Iterates backwards so that removing an element does not skip the next one.
     */
    public void onRenderedToCache() {
        for (int i = cgmCircles.size() - 1; i >= 0; i--) {
            CgmCircle cgmCircle = cgmCircles.get(i);
            if (cgmCircle.shouldBeCached()) {
                cgmCircle.cached = true;
                cgmCircles.remove(i);
            }
        }
    }


    /**
     * Only an upgrade away from a footpath adds a circle, this time with the larger road radius;
     * all other type changes add nothing.
     */
    public void onRoadTypeChanged(RoadType previousRoadType, RoadNode roadNode) {
        if (previousRoadType == RoadType.footpath) {
            onNodeAdded(roadNode);
        }
    }


    public void onSpawned(Building building) {
        bufferCircle.setBy(building.position);
        bufferCircle.setRadius(getRadius(building));
        addCgmCircleViaBuffer(building);
    }
}
