/*
 * Turns a stream of touch or AI points into a candidate road for one faction. Accepted input is
 * kept in refPoints. updateIntermediaryPoints fills each gap with points about defStep apart and
 * detours around buildings by probing angles. updateRpwPoints then turns those points into
 * rpwPoints, snapping them to nearby existing nodes, cutting the path at the first unwalkable
 * point and smoothing the result. start seeds the path at an existing node, add extends it, finish
 * may snap the end onto a node, and flush hands rpwPoints to RoadsManager, charges their price and
 * clears the path. Every PointYio in these lists comes from poolPoints and goes back to it when a
 * list is cleared.
 */
package yio.tro.meow.game.general.city;

import java.util.ArrayList;

import yio.tro.meow.SoundManager;
import yio.tro.meow.SoundType;
import yio.tro.meow.Yio;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.nature.WaterMatrix;
import yio.tro.meow.game.touch_modes.TouchMode;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.object_pool.ObjectPoolYio;

public class RoadPathWorker {


    /**
     * Heading offsets in radians, tried in order by probe.
     */
    double[] probeAngles;
    RoadsManager roadsManager;
    ObjectPoolYio<PointYio> poolPoints;
    ObjectPoolYio<RpwPoint> poolRpw;
    public ArrayList<PointYio> refPoints;
    public float defStep;
    PointYio tempPoint;
    public ArrayList<PointYio> tempList;
    public ArrayList<RpwPoint> rpwPoints;
    public ArrayList<PointYio> intermediaryPoints;
    float maxStartDistance, finishMagnetDistance;
    /**
     * Nodes that already got a celebration effect, so snapping to the same node again spawns no
     * more particles.
     */
    ArrayList<RoadNode> celebratedNodes;
    int faction;
    boolean aiMode, disableMagnetOnFinish;
    long lastTimeSoundPlayed;


    public RoadPathWorker(RoadsManager roadsManager, int faction) {
        this.roadsManager = roadsManager;
        this.faction = faction;
        refPoints = new ArrayList<>();
        // Target spacing between path points, set at 4% of screen width.
        defStep = GraphicsYio.width * 0.04f;
        tempPoint = new PointYio();
        tempList = new ArrayList<>();
        rpwPoints = new ArrayList<>();
        intermediaryPoints = new ArrayList<>();
        maxStartDistance = GraphicsYio.width * 0.1f;
        // Radius within which finish snaps the path end onto an existing node.
        finishMagnetDistance = GraphicsYio.width * 0.08f;
        celebratedNodes = new ArrayList<>();
        aiMode = false;
        disableMagnetOnFinish = false;
        lastTimeSoundPlayed = 0;
        initProbeAngles();
        initPools();
    }


    public void add(PointYio position) {
        add(position, true);
    }


    public void add(PointYio position, boolean enableMagnetize) {
        if (!isInsideLevelBounds(position)) return;

        // With magnetizing on, an empty path rejects points; start seeds the first point with
        // magnetizing off to get past this.
        if (enableMagnetize && refPoints.size() == 0) return;

        // Runs before the building check, so moving back over the path trims it even when the new
        // point itself is then rejected.
        checkToCutTail(position);

        if (enableMagnetize) {
            if (getBuildingsManager().isCloseToBuilding(position)) return;
        }

        PointYio lastPoint = getLastRefPoint();
        // Human input must move at least defStep from the last point before it counts; AI input
        // skips this spacing rule.
        if (!aiMode && lastPoint != null) {
            if (position.distanceTo(lastPoint) < defStep) return;
        }

        playAdditionTickSound();
        addRefPointInternally(position);

        // Both derived lists are rebuilt from scratch after every accepted point.
        updateIntermediaryPoints();
        updateRpwPoints();
    }


    private void playAdditionTickSound() {
        if (!getObjectsLayer().factionsManager.isHuman(faction)) return;
        // Throttles the tick sound to at most one every 50 ms.
        if (System.currentTimeMillis() - lastTimeSoundPlayed < 50) return;

        SoundManager.playSound(SoundType.collision);

        lastTimeSoundPlayed = System.currentTimeMillis();
    }


    /**
     * Coming back within 0.7 defStep of an earlier point, other than the last, trims the path from
     * that point onward; for example, with five points and the pointer near index 2, indices 2 to
     * 4 are dropped before the new point is appended.
     */
    private void checkToCutTail(PointYio position) {
        if (aiMode) return; // don't cut tail for ai

        if (refPoints.size() < 2) return;

        PointYio closestRefPoint = getClosestRefPoint(position);
        if (closestRefPoint == null) return;
        if (closestRefPoint == getLastRefPoint()) return;
        if (closestRefPoint.distanceTo(position) > defStep * 0.7) return;
        int indexOfClosestRefPoint = refPoints.indexOf(closestRefPoint);
        cutTail(indexOfClosestRefPoint);
    }


    PointYio getClosestRefPoint(PointYio position) {
        PointYio result = null;
        float bestDistance = 0;

        for (PointYio refPoint : refPoints) {
            float newDistance = refPoint.distanceTo(position);

            if (result == null || newDistance < bestDistance) {
                result = refPoint;
                bestDistance = newDistance;
            }
        }

        return result;
    }


    private void cutTail(int index) {
        // Walks backwards so that removals do not shift indices that are still to be visited.
        for (int i = refPoints.size() - 1; i >= 0; i--) {
            if (i < index) continue;
            PointYio refPoint = refPoints.get(i);
            poolPoints.add(refPoint);
            refPoints.remove(i);
        }
    }


    PointYio getLastRefPoint() {
        if (refPoints.size() == 0) return null;
        return refPoints.get(refPoints.size() - 1);
    }


    boolean isInsideLevelBounds(PointYio position) {
        return getObjectsLayer().gameController.sizeManager.levelBounds.isPointInside(position);
    }


    public void setAiMode(boolean aiMode) {
        this.aiMode = aiMode;
        // Divides by ten on each call with true; calling it with false does not restore the value.
        if (aiMode) finishMagnetDistance /= 10;
    }


    public void setDisableMagnetOnFinish(boolean disableMagnetOnFinish) {
        this.disableMagnetOnFinish = disableMagnetOnFinish;
    }


    private void updateRpwPoints() {
        // poolRpw was built over rpwPoints, so this empties that list and getFreshObject refills
        // it.
        poolRpw.clearExternalList();

        for (PointYio intermediaryPoint : intermediaryPoints) {
            if (isWalkable(intermediaryPoint)) {
                // Looks only one matrix cell around the point for a node to snap to.
                RoadNode node = roadsManager.matrix.findClosestNodeNearby(intermediaryPoint, 1);
                RpwPoint rpwPoint = poolRpw.getFreshObject();
                rpwPoint.point.setBy(intermediaryPoint);

                if (shouldMagnetize(intermediaryPoint, node)) {
                    rpwPoint.point.setBy(node.position.center);
                    rpwPoint.node = node;
                    celebrate(rpwPoint.node);
                }
            } else {
                // On the first unwalkable point the path is cut there; the forbidden sound is
                // skipped while the obstacle indicator is still moving, and it stamps
                // lastTimeSoundPlayed so the tick sound does not overlap it.
                if (!TouchMode.tmBuildRoads.jumpEngineObstacle.needsToMove) {
                    SoundManager.playSoundDirectly(SoundType.forbidden);
                    lastTimeSoundPlayed = System.currentTimeMillis(); // prevent sound collision
                }
                TouchMode.tmBuildRoads.indicateObstacle(intermediaryPoint);
                break;
            }
        }

        // Eight midpoint passes are run over the path.
        for (int i = 0; i < 8; i++) {
            increaseSmoothness();
        }
    }


    private boolean shouldMagnetize(PointYio intermediaryPoint, RoadNode node) {
        if (node == null) return false;
        if (node.position.center.distanceTo(intermediaryPoint) > defStep) return false;
        // Snapping reaches up to defStep for humans but only defStep/3 for AI, and each node can
        // be snapped to at most once per path.
        if (aiMode && node.position.center.distanceTo(intermediaryPoint) > defStep / 3) return false;
        if (isMagnetizedTo(node)) return false;
        return true;
    }


    /**
     * Moves each free interior point to the midpoint of its neighbours, in place, so a point sees
     * its left neighbour already updated; snapped points and both ends stay fixed. For example,
     * neighbours at (0,0) and (2,0) pull a point at (1,2) to (1,0) if that spot is walkable.
     */
    private void increaseSmoothness() {
        for (int i = 1; i < rpwPoints.size() - 1; i++) {
            RpwPoint p0 = rpwPoints.get(i - 1);
            RpwPoint p1 = rpwPoints.get(i);
            RpwPoint p2 = rpwPoints.get(i + 1);
            if (p1.node != null) continue;

            tempPoint.set((p0.point.x + p2.point.x) / 2, (p0.point.y + p2.point.y) / 2);

            if (!isWalkable(tempPoint)) continue;
            p1.point.setBy(tempPoint);
        }
    }


    private void decreaseSmoothness() {
        for (int i = 1; i < rpwPoints.size() - 1; i++) {
            if (i % 8 == 0) continue;
            RpwPoint p0 = rpwPoints.get(i - 1);
            RpwPoint p1 = rpwPoints.get(i);
            RpwPoint p2 = rpwPoints.get(i + 1);
            if (p1.node != null) continue;

            tempPoint.set((p0.point.x + p2.point.x) / 2, (p0.point.y + p2.point.y) / 2);

            if (!isWalkable(tempPoint)) continue;
            p1.point.setBy(tempPoint);
        }
    }


    /**
     * A point must be within the faction's reach, open to its construction and free of natural
     * obstacles.
     */
    boolean isWalkable(PointYio point) {
        ObjectsLayer objectsLayer = getObjectsLayer();

        if (objectsLayer.reachManager.isOutOfReach(faction, point)) return false;
        if (!objectsLayer.domainManager.isConstructionAllowed(faction, point)) return false;
        if (!objectsLayer.naturalObstaclesManager.isWalkable(point)) return false;

        return true;
    }


    private ObjectsLayer getObjectsLayer() {
        return roadsManager.objectsLayer;
    }


    /**
     * Copies the first ref point as is, then chains each later gap; the first chain that fails
     * stops the loop, so later ref points produce no intermediaries.
     */
    private void updateIntermediaryPoints() {
        clearIntermediaryPoints();
        PointYio prevPoint = null;
        for (PointYio refPoint : refPoints) {
            if (prevPoint == null) {
                addIntermediaryPoint(refPoint);
            } else {
                boolean result = makeIntermediaryChain(prevPoint, refPoint);
                if (!result) break;
            }
            prevPoint = refPoint;
        }
    }


    private boolean makeIntermediaryChain(PointYio prevPoint, PointYio refPoint) {
        // chain is built backwards from refPoint, then added in reverse order
        double angle = refPoint.angleTo(prevPoint);
        clearTempList();
        tempPoint.setBy(refPoint);
        // prevPoint itself is never emitted, having been added already. For example, a gap of 2.5
        // defStep yields points at 0, 0.99 and 1.98 defStep from refPoint, then stops at 2.97
        // because the distance left is 0.47 defStep.
        while (tempPoint.distanceTo(prevPoint) > 0.5f * defStep) {
            PointYio newPoint = poolPoints.getNext();
            newPoint.setBy(tempPoint);
            tempList.add(newPoint);
            tempPoint.relocateRadial(0.99f * defStep, angle);
        }

        // If any straight-line point touches a building, the straight chain is dropped in favour
        // of a detour.
        if (doesTempListIntersectWithBuildings()) {
            return tryToBypassBuildings(refPoint, prevPoint);
        }
        
        for (int j = tempList.size() - 1; j >= 0; j--) {
            addIntermediaryPoint(tempList.get(j));
        }

        return true;
    }


    boolean doesTempListIntersectWithBuildings() {
        for (PointYio point : tempList) {
            if (getBuildingsManager().isCloseToBuilding(point)) return true;
        }
        return false;
    }


    private boolean tryToBypassBuildings(PointYio refPoint, PointYio prevPoint) {
        // Allows twice as many steps as the straight gap needs; for example, a gap of 5 defStep
        // allows 10 steps.
        int limit = (int) (2.0f * prevPoint.distanceTo(refPoint) / defStep);
        PointYio step = poolPoints.getNext();
        step.setBy(prevPoint);
        clearTempList();

        for (int i = 0; i < limit; i++) {
            // probe
            double a = step.angleTo(refPoint);
            double smartAngle = probe(step, a);
            // probe returns a + π when every offset is blocked, which is more than π/2 away, so
            // the detour stops there.
            if (Yio.distanceBetweenAngles(a, smartAngle) > Math.PI / 2) break;

            step.relocateRadial(defStep, smartAngle);
            // The stepped point is stored and a fresh pooled copy carries on, so each tempList
            // entry is a separate object.
            tempList.add(step);

            if (step.distanceTo(refPoint) < defStep) break;

            tempPoint.setBy(step);
            step = poolPoints.getNext();
            step.setBy(tempPoint);
        }

        if (tempList.size() == 0) return false;

        // check for fail
        if (tempList.get(tempList.size() - 1).distanceTo(refPoint) > defStep) return false;
        // refPoint is appended only when it is itself walkable and clear of buildings.
        if (isWalkable(refPoint) && !getBuildingsManager().isCloseToBuilding(refPoint)) {
            PointYio newPoint = poolPoints.getNext();
            newPoint.setBy(refPoint);
            tempList.add(newPoint);
        }

        // success, proceed
        for (PointYio pointYio : tempList) {
            // addIntermediaryPoint copies each point, so the originals stay in tempList until the
            // next clearTempList recycles them.
            addIntermediaryPoint(pointYio);
        }

        return true;
    }


    double probe(PointYio start, double original) {
        for (double probeAngle : probeAngles) {
            tempPoint.setBy(start);
            tempPoint.relocateRadial(defStep, original + probeAngle);

            if (!isWalkable(tempPoint)) continue;
            if (getBuildingsManager().isCloseToBuilding(tempPoint)) continue;

            return original + probeAngle;
        }

        // The opposite heading is the fallback, which the caller treats as failure.
        return original + Math.PI;
    }


    private BuildingsManager getBuildingsManager() {
        return getObjectsLayer().buildingsManager;
    }


    private void addIntermediaryPoint(PointYio point) {
        PointYio newPoint = poolPoints.getNext();
        newPoint.setBy(point);
        intermediaryPoints.add(newPoint);
    }


    private void addRefPointInternally(PointYio pos) {
        PointYio newPoint = poolPoints.getNext();
        newPoint.setBy(pos);
        refPoints.add(newPoint);
    }


    public void finish(PointYio position) {
        add(position);

        if (disableMagnetOnFinish) return;

        if (rpwPoints.size() == 0) return;

        RpwPoint lastRpwPoint = rpwPoints.get(rpwPoints.size() - 1);
        if (lastRpwPoint.node != null) return;

        // The cell radius is rounded down, plus one more cell; for example, a distance of 80 with
        // cells of 30 searches 3 cells, and the exact distance check follows.
        int nCells = (int) (finishMagnetDistance / roadsManager.matrix.cellSize);
        RoadNode closestNode = roadsManager.matrix.findClosestNodeNearby(position, nCells + 1);
        if (closestNode == null) return;
        if (closestNode.position.center.distanceTo(position) > finishMagnetDistance) return;

        add(closestNode.position.center);
    }


    public void start(PointYio position) {
        // Works only on an empty path: the nearest node's centre becomes the first point, added
        // with magnetizing off, and the touch position follows.
        if (refPoints.size() > 0) return;
        if (!canStartFrom(position)) return;

        int nCells = (int) (getCorrectedMaxStartDistance() / roadsManager.matrix.cellSize);
        // canStartFrom has already found a node within range, so closestNode is expected to be
        // non-null here.
        RoadNode closestNode = roadsManager.matrix.findClosestNodeNearby(position, nCells + 1);
        add(closestNode.position.center, false);
        add(position);
    }


    public boolean canStartFrom(PointYio position) {
        int nCells = (int) (getCorrectedMaxStartDistance() / roadsManager.matrix.cellSize);
        RoadNode closestNode = roadsManager.matrix.findClosestNodeNearby(position, nCells + 1);
        if (closestNode == null) return false;
        // The start radius is scaled by camera zoom through getCorrectedMaxStartDistance.
        if (closestNode.position.center.distanceTo(position) < getCorrectedMaxStartDistance()) return true;

        return false;
    }


    private void initProbeAngles() {
        // Offsets widen on alternating sides up to one radian, so the heading closest to the
        // target is tried first.
        probeAngles = new double[]{0, 0.2, -0.2, 0.4, -0.4, 0.6, -0.6, 0.8, -0.8, 1, -1};
    }


    private void initPools() {
        poolPoints = new ObjectPoolYio<PointYio>(null) {
            @Override
            public PointYio createObject() {
                return new PointYio();
            }
        };

        poolRpw = new ObjectPoolYio<RpwPoint>(rpwPoints) {
            @Override
            public RpwPoint createObject() {
                return new RpwPoint();
            }
        };
    }


    /**
     * Rebuilding from the empty ref list empties both derived lists and returns their points to
     * the pools.
     */
    public void clear() {
        clearRefPoints();
        updateIntermediaryPoints();
        updateRpwPoints();
    }


    private void clearRefPoints() {
        for (PointYio point : refPoints) {
            poolPoints.add(point);
        }
        refPoints.clear();
    }


    private void clearIntermediaryPoints() {
        for (PointYio intermediaryPoint : intermediaryPoints) {
            poolPoints.add(intermediaryPoint);
        }
        intermediaryPoints.clear();
    }


    private void clearTempList() {
        for (PointYio point : tempList) {
            poolPoints.add(point);
        }
        tempList.clear();
    }


    public void flush(RoadType roadType) {
        // The nodes must be added and the price charged before clear, because both read rpwPoints.
        roadsManager.addNodes(rpwPoints, faction, roadType);
        subtractConstructionCost();
        clear();
    }


    private void subtractConstructionCost() {
        ObjectsLayer ol = getObjectsLayer();
        CityData cityData = ol.factionsManager.getCityData(faction);
        int bill = getPrice();
        cityData.subtractMoney(bill);
        ol.expensesManager.onMoneySpent(faction, ExpenseType.construction, bill);
    }


    /**
     * Each point not snapped to an existing node costs one road segment, priced as a bridge when
     * it lies over water; snapped points are free.
     */
    public int getPrice() {
        WaterMatrix matrix = getObjectsLayer().riversManager.waterMatrix;
        int result = 0;
        for (RpwPoint rpwPoint : rpwPoints) {
            if (rpwPoint.node != null) continue;
            RoadType rt = RoadType.normal;
            if (matrix.isInCollision(rpwPoint.point)) {
                rt = RoadType.bridge;
            }
            result += getObjectsLayer().priceManager.getRoadCost(rt);
        }
        return result;
    }


    float getCorrectedMaxStartDistance() {
        // Scales with viewZoomLevel, so the start radius follows the current camera zoom.
        return maxStartDistance * getObjectsLayer().gameController.cameraController.viewZoomLevel;
    }


    boolean isMagnetizedTo(RoadNode node) {
        for (RpwPoint rpwPoint : rpwPoints) {
            if (rpwPoint.node == node) {
                return true;
            }
        }

        return false;
    }


    private void celebrate(RoadNode rpwNode) {
        // Each node gets at most one celebration for as long as celebratedNodes holds it.
        if (celebratedNodes.contains(rpwNode)) return;

        getObjectsLayer().particlesManager.spawnCelebration(rpwNode.position.center, 25, 1.5);
        celebratedNodes.add(rpwNode);
    }


}
