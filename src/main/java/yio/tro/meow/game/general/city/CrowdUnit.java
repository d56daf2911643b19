/*
 * A pooled pedestrian that walks the road network between two nodes. spawn stores the endpoints,
 * asks the manager's path finder for a route limited to the start node's faction, turns each route
 * node into a sideways-offset waypoint and bumps walkValue on every route node. Each tick,
 * moveActually takes the next waypoint once the current segment is finished and interpolates the
 * position along a line toward it. When no waypoints remain the unit marks itself dead, which lets
 * the manager reuse it. The waypoint list is owned by poolPoints, so points enter and leave it
 * only through that pool.
 */
package yio.tro.meow.game.general.city;

import java.util.ArrayList;
import java.util.Iterator;

import yio.tro.meow.RefreshRateDetector;
import yio.tro.meow.Yio;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.LineYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.object_pool.ObjectPoolYio;
import yio.tro.meow.stuff.object_pool.ReusableYio;

public class CrowdUnit implements ReusableYio {

    CrowdsManager crowdsManager;
    public CircleYio position;
    public float lod;
    private ArrayList<RoadNode> wayNodes;
    RoadNode startNode, finishNode;
    public boolean alive;
    LineYio line;
    ObjectPoolYio<PointYio> poolPoints;
    /**
     * External list of poolPoints: entries are added by getFreshObject and taken out by
     * removeFromExternalList or clearExternalList.
     */
    ArrayList<PointYio> wayPoints;
    /**
     * progress is the fraction (0..1) of the current line already walked, movementSpeed is the
     * progress added per tick, and sideValue scales the sideways offset from the road center.
     */
    float progress, movementSpeed, speedValue, sideValue;
    boolean isMoving;


    public CrowdUnit(CrowdsManager crowdsManager) {
        this.crowdsManager = crowdsManager;
        position = new CircleYio();
        resetMovement();
        line = new LineYio();
        wayNodes = new ArrayList<>();
        wayPoints = new ArrayList<>();
        initLod();
        initPools();
    }


    /**
     * Moves the unit onto a building near the first route node, if one exists; it runs before the
     * offsets are built, so the first offset angle is measured from this new position.
     */
    private void checkToStartFromBuilding() {
        Building closestBuildingNearby = findClosestBuildingNearby(wayNodes.get(0));
        if (closestBuildingNearby == null) return;
        position.center.setBy(closestBuildingNearby.position.center);
    }


    private void checkToStartMovingTowardsNextPoint() {
        if (!alive) return;
        // The current segment is still being walked; the next waypoint is taken only once
        // updatePosition has clamped progress to 1.
        if (isMoving && progress < 1) return;
        // An exhausted route, or an empty one, kills the unit so that isReadyToBeRemoved reports
        // it as free.
        if (wayPoints.size() == 0) {
            alive = false;
            return;
        }

        PointYio pointYio = wayPoints.get(0);
        poolPoints.removeFromExternalList(pointYio);
        line.start.setBy(position.center);
        line.finish.setBy(pointYio);
        double distance = line.start.distanceTo(line.finish);
        isMoving = true;
        progress = 0;
        // Progress per tick is speedValue times screen width over segment length, so the on-screen
        // speed stays the same whatever the segment length; e.g. 0.0003 * 1000 / 300 = 0.001,
        // about 1000 ticks at multiplier 1. A zero-length segment gives infinity, and the next
        // update clamps progress to 1.
        movementSpeed = speedValue * (GraphicsYio.width / (float) distance) * RefreshRateDetector.getInstance().multiplier;
    }


    /**
     * A quarter of units get lod 1; the rest get a uniform value in [0, 1).
     */
    private void initLod() {
        if (YioGdxGame.random.nextFloat() < 0.25f) {
            lod = 1;
            return;
        }
        lod = YioGdxGame.random.nextFloat();
    }


    private void initPools() {
        poolPoints = new ObjectPoolYio<PointYio>(wayPoints) {
            @Override
            public PointYio createObject() {
                return new PointYio();
            }
        };
    }


    private void resetMovement() {
        progress = 0;
        isMoving = false;
        movementSpeed = 0;
    }


    /**
     * walkValue counts how many spawned routes have passed through each node.
     */
    private void tagRoadNodes() {
        for (RoadNode roadNode : wayNodes) {
            roadNode.walkValue++;
        }
    }


    private void updatePosition() {
        if (!isMoving) return;
        progress += movementSpeed;
        if (progress > 1) {
            progress = 1;
            isMoving = false;
        }
        position.center.x = line.start.x + progress * (line.finish.x - line.start.x);
        position.center.y = line.start.y + progress * (line.finish.y - line.start.y);
    }


    /**
     * The path finder only gets the start faction's nodes; the old wayNodes list is passed in, and
     * whatever list it returns replaces the field.
     */
    private void updateWayNodes() {
        ArrayList<RoadNode> allowedNodes = crowdsManager.objectsLayer.factionsManager.getNodes(startNode.faction);
        wayNodes = crowdsManager.pathFinder.findWay(allowedNodes, startNode, finishNode, wayNodes);
    }


    /**
     * Each point is its node's center shifted perpendicular to the direction it is reached from
     * (angle minus PI/2, always the same side) by sideValue times road thickness. A final point is
     * added at a building near the last node, if there is one.
     */
    private void updateWayPoints() {
        poolPoints.clearExternalList();
        if (wayNodes.size() == 0) return;
        checkToStartFromBuilding();
        PointYio previousPoint = position.center;
        for (RoadNode roadNode : wayNodes) {
            PointYio pointYio = poolPoints.getFreshObject();
            double radAngle = previousPoint.angleTo(roadNode.position.center);
            float roadThickness = roadNode.getRoadThickness();
            pointYio.setBy(roadNode.position.center);
            pointYio.relocateRadial(sideValue * roadThickness, radAngle - Math.PI / 2);
            previousPoint = roadNode.position.center;
        }
        Building closestBuildingNearby = findClosestBuildingNearby(wayNodes.get(wayNodes.size() - 1));
        if (closestBuildingNearby != null) {
            poolPoints.getFreshObject().setBy(closestBuildingNearby.position.center);
        }
    }


    Building findClosestBuildingNearby(RoadNode roadNode) {
        return crowdsManager.objectsLayer.buildingsManager.findClosestBuildingNearby(roadNode.position.center, 1);
    }


    public boolean isCurrentlyVisible() {
        return crowdsManager.objectsLayer.gameController.cameraController.isCircleInViewFrame(position);
    }


    @Override
    public boolean isReadyToBeRemoved() {
        return !alive;
    }


    /**
     * Called once per game tick by the manager for every unit, alive or not.
     */
    void moveActually() {
        if (!alive) return;
        checkToStartMovingTowardsNextPoint();
        updatePosition();
    }


    /**
     * Puts the unit in the dead state and hands all waypoints back to the pool, so it can be
     * respawned from scratch.
     */
    @Override
    public void reset() {
        position.reset();
        startNode = null;
        finishNode = null;
        resetMovement();
        line.reset();
        wayNodes.clear();
        poolPoints.clearExternalList();
        alive = false;
    }


    /**
     * Position is set before the route is built because checkToStartFromBuilding may move it, and
     * the first waypoint's angle is measured from it. With getRTSV returning 0, speedValue is
     * 0.005 * 0.06 = 0.0003.
     */
    void spawn(RoadNode startNode, RoadNode finishNode) {
        this.startNode = startNode;
        this.finishNode = finishNode;
        alive = true;
        position.center.setBy(startNode.position.center);
        position.radius = GraphicsYio.width * 0.004f;
        speedValue = 0.005f + Yio.getRTSV() * 0.001f;
        speedValue *= 0.06;
        sideValue = 0.25f + Yio.getRTSV() * 0.05f;
        updateWayNodes();
        updateWayPoints();
        tagRoadNodes();
    }
}
