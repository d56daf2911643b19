/*
 * Represents a road edge between two RoadNodes. When created it measures its length, checks for
 * water along it, picks its road type from its endpoints, and registers with both nodes and the
 * roads manager. It then builds its drawing line and thickness. Later type changes go through
 * setRoadType, which notifies the manager, clears the cached flag, and rebuilds the line and
 * thickness.
 */
package yio.tro.meow.game.general.city;

import yio.tro.meow.game.export.Encodeable;
import yio.tro.meow.game.general.nature.WaterMatrix;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.LineYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;

public class RmLink implements Encodeable {


    public RoadNode one, two;
    public boolean cached, bankrupt;
    CircleYio tempCircle;
    public long operationId;
    public RoadType roadType;
    float length;
    public boolean intersectsWithWater;
    public LineYio viewLine;
    public float thickness;
    static public double amplifyValue = 0.07;
    CgmCircle cgmCircle;


    public RmLink(RoadNode one, RoadNode two) {
        this.one = one;
        this.two = two;
        cached = false;
        tempCircle = new CircleYio();
        operationId = 0;
        length = (float) one.position.center.distanceTo(two.position.center);
        intersectsWithWater = detectWaterStatus();
        viewLine = new LineYio();
        cgmCircle = null;
        // This must run after intersectsWithWater and viewLine are set. roadType starts as null,
        // so the first setRoadType always reaches onRoadTypeChanged, which rebuilds viewLine; the
        // manager therefore hears of the type change before onLinkAdded.
        updateRoadType();
        notifyNodes();
        one.roadsManager.onLinkAdded(this);
        updateBankrupt();
        updateViewLine();
        updateThickness();
    }


    private void notifyNodes() {
        one.onLinkCreated(this);
        two.onLinkCreated(this);
    }


    private void onRoadTypeChanged() {
        setCached(false);
        one.roadsManager.onLinkChangedRoadType(this);
        updateViewLine();
        updateThickness();
    }


    private void updateThickness() {
        thickness = RoadsManager.getThickness(roadType);
    }


    private void updateViewLine() {
        viewLine.start.setBy(one.position.center);
        viewLine.finish.setBy(two.position.center);
        double angle = viewLine.start.angleTo(viewLine.finish);
        double radius = amplifyValue * RoadsManager.getThickness(roadType);
        // The start moves by the negated radius and the finish by the positive one, so the two
        // ends shift in opposite directions along the link angle by amplifyValue times the
        // thickness, e.g. 0.07 × 10 = 0.7.
        radius *= -1;
        viewLine.start.relocateRadial(radius, angle);
        radius *= -1;
        viewLine.finish.relocateRadial(radius, angle);
        viewLine.updateMetrics();
    }


    public boolean detectWaterStatus() {
        WaterMatrix waterMatrix = one.roadsManager.objectsLayer.riversManager.waterMatrix;
        PointYio point1 = one.position.center;
        PointYio point2 = two.position.center;
        // Samples points from node one toward node two in steps of 0.2 of the segment and reports
        // water at the first sample that collides; tempCircle is scratch space shared with
        // isCurrentlyVisible.
        for (float f = 0; f <= 1; f += 0.2f) {
            tempCircle.center.x = point1.x + f * (point2.x - point1.x);
            tempCircle.center.y = point1.y + f * (point2.y - point1.y);
            if (waterMatrix.isInCollision(tempCircle.center)) return true;
        }

        return false;
    }


    @Override
    public String encode() {
        return "" + one.id + " " + two.id;
    }


    public RoadNode getOpposite(RoadNode a) {
        if (a == one) {
            return two;
        }

        if (a == two) {
            return one;
        }

        return null;
    }


    public float getPlanProgress() {
        float o = one.planFactor.getValue();
        float t = two.planFactor.getValue();

        // A link is only as advanced as its less advanced end.
        return Math.min(o, t);
    }


    public boolean isCurrentlyVisible(RectangleYio viewPosition) {
        // Each endpoint gets a circle with a radius of twice the link length, so the link counts
        // as visible while either end is near the view.
        tempCircle.radius = 2 * length;
        tempCircle.center.setBy(one.position.center);
        if (viewPosition.intersects(tempCircle)) return true;
        tempCircle.center.setBy(two.position.center);
        if (viewPosition.intersects(tempCircle)) return true;

        return false;
    }


    public boolean isFrozen() {
        if (one.isFrozen()) return true;
        if (two.isFrozen()) return true;
        return false;
    }


    public boolean isInPlanMode() {
        return one.isInPlanMode() || two.isInPlanMode();
    }


    public void setCached(boolean cached) {
        this.cached = cached;
        // Once cached, the link drops its cgmCircle, so shouldBeRenderedDirectlyBecauseOfCgmCircle
        // returns false until RoadMatrix assigns a new one.
        if (cached) cgmCircle = null;
    }


    public void setRoadType(RoadType roadType) {
        // An unchanged type returns early, so the manager is notified and the line rebuilt only on
        // a real change.
        if (this.roadType == roadType) return;
        this.roadType = roadType;
        onRoadTypeChanged();
    }


    public boolean shouldBeRenderedDirectlyBecauseOfCgmCircle() {
        if (cgmCircle == null) return false;
        return !cgmCircle.cached;
    }


    void updateBankrupt() {
        bankrupt = false;
        CityData cityData = one.roadsManager.objectsLayer.factionsManager.getCityData(one.faction);
        // Only node one's faction is checked; a faction with no city data leaves the link not
        // bankrupt.
        if (cityData == null) return;
        bankrupt = !cityData.alive;
    }


    public void updateRoadType() {
        // Water overrides everything: the link and both of its endpoints become bridges.
        if (intersectsWithWater) {
            setRoadType(RoadType.bridge);
            one.setRoadType(RoadType.bridge);
            two.setRoadType(RoadType.bridge);
            return;
        }

        // Otherwise the link takes the endpoint type with the smaller ordinal; when the ordinals
        // are equal, two's type is used, which is the same type.
        if (one.roadType.ordinal() < two.roadType.ordinal()) {
            setRoadType(one.roadType);
        } else {
            setRoadType(two.roadType);
        }
    }
}
