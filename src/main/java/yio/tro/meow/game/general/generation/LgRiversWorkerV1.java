/*
 * Builds the river network as a graph of RmChainPoint objects, then jitters it and hands off to
 * the balls manager and the water matrix. execute runs the steps in a fixed order. First come
 * major flows that start outside the level and run inward, then a linking pass, then branch flows
 * that sprout from points already linked on both sides, then a second linking pass. Each flow adds
 * its points to the rivers manager's chainPoints list, and adds the ones inside the level bounds
 * to posMap. Linking finds neighbours only through posMap, using a looper that fills the shared
 * nearbyPoints list.
 */
package yio.tro.meow.game.general.generation;

import java.util.ArrayList;

import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.nature.RiversManager;
import yio.tro.meow.game.general.nature.RmChainPoint;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.posmap.PmLooper;

public class LgRiversWorkerV1 extends AbstractLgWorker{

    /**
     * Copied from the rivers manager. It is the distance between consecutive points of a flow and
     * the base for the link (1.05×) and stop (0.8×) distances.
     */
    public float defStep;
    /**
     * Visits posMap around a position; its offset is set per query in updateNearbyPoints.
     */
    PmLooper<LgRiversWorkerV1> loopUpdateNearby;
    ArrayList<RmChainPoint> nearbyPoints;
    /**
     * Starts at 0 for each worker and is handed out sequentially to new chain points.
     */
    int currentId;


    public LgRiversWorkerV1(ObjectsLayer objectsLayer) {
        super(objectsLayer);

        nearbyPoints = new ArrayList<>();
        currentId = 0;
        defStep = getRiversManager().defStep;

        initLoopers();
    }


    /**
     * Major flows always come first because branches need points with exactly two links, which
     * only exist after linkPoints. Example: a major quantity of 2.5 gives max(1, 2) = 2 major
     * flows, then 2.5 × 1.2 = 3.0 gives max(2, 3) = 3 branch attempts.
     */
    private void generateGraph() {
        double quantity = getMajorQuantity();
        quantity *= Math.sqrt(getObjectDensityMultiplier());
        float exactQuantity = (float) quantity;
        quantity = exactQuantity;
        for (int i = 0; i < Math.max(1, (int) quantity); i++) {
            launchMajorFlow();
        }
        linkPoints();
        exactQuantity *= 1.2f;
        quantity = exactQuantity;
        for (int i = 0; i < Math.max(2, (int) quantity); i++) {
            launchBranchFlow();
        }
        linkPoints();
    }


    private ArrayList<RmChainPoint> getChainPoints() {
        return getRiversManager().chainPoints;
    }


    /**
     * Example: a quantity base of 1000 gives 1.22, so by default generateGraph launches one major
     * flow; water_world gives 4.88, so four flows. giant_forest always gets exactly 1.
     */
    private float getMajorQuantity() {
        float v = getQuantityBase() * 0.00122f;
        switch (getPresetType()) {
            default:
                return v;
            case water_world:
                return v * 4;
            case giant_forest:
                return 1;
            case venus:
                return v * 5;
        }
    }


    /**
     * Uniform angle in [0, 2π) radians.
     */
    private double getRandomAngle() {
        return random.nextFloat() * 2 * Math.PI;
    }


    private RiversManager getRiversManager() {
        return objectsLayer.riversManager;
    }


    /**
     * Every object found in the visited posMap cells is cast to RmChainPoint, so posMap must hold
     * only chain points.
     */
    private void initLoopers() {
        loopUpdateNearby = new PmLooper<LgRiversWorkerV1>(this,1) {
            @Override
            public void process(ArrayList list) {
                for (Object obj : list) {
                    RmChainPoint cp = (RmChainPoint) obj;
                    nearbyPoints.add(cp);
                }
            }
        };
    }


    /**
     * The branch starts perpendicular to the line joining the source's two neighbours, is tilted
     * by a random fraction of 0.33π, and is flipped to either side of the river with equal chance.
     * It is thinner (ratio 1) and shorter (0.0083 × base) than a major flow.
     */
    private void launchBranchFlow() {
        RmChainPoint sourcePoint = findRandomChainPointForNewBranch();
        if (sourcePoint == null) return;

        // init angle
        double a = sourcePoint.adjacentPoints.get(0).position.angleTo(sourcePoint.adjacentPoints.get(1).position) + Math.PI / 2;
        a += Math.PI * 0.33 * getRTSV();
        if (random.nextBoolean()) a += Math.PI;

        getLevelBounds().getArea();
        float size = GraphicsYio.width;
        double quantity = (1 + getRTSV() * 0.5) * 0.0083 * getQuantityBase();
        launchFlow(sourcePoint.position, a, (int) quantity, 1);
    }


    /**
     * Walks a point forward by defStep per iteration and drops a chain point at each position;
     * consecutive points are linked later by distance, not here. The first four steps skip both
     * stop checks, so a flow can start outside the bounds or on top of an existing river. After
     * that it stops at the first point that leaves the bounds or lands within 0.8 × defStep of a
     * foreign point. The point that triggers the stop is still created, which lets the flow merge
     * into the river it touched.
     */
    private void launchFlow(PointYio initPosition, double a, int quantity, float widthRatio) {
        PointYio point = new PointYio();
        point.setBy(initPosition);
        RmChainPoint lastChainPoint = null;
        boolean flowAlive = true;
        double deltaA = 0;
        for (int i = 0; i < quantity; i++) {

            if (i > 3 && shouldFlowBeStopped(point, lastChainPoint)) {
                flowAlive = false;
            }

            RmChainPoint newChainPoint = new RmChainPoint(getRiversManager());
            getChainPoints().add(newChainPoint);
            newChainPoint.position.setBy(point);
            newChainPoint.setWidthRatio(getWidthRatioMultiplier() * widthRatio);
            newChainPoint.id = getIdForNewChainPoint();
            lastChainPoint = newChainPoint;

            if (getLevelBounds().isPointInside(newChainPoint.position)) {
                getRiversManager().posMap.addObject(newChainPoint);
            }

            // Points outside the bounds are kept in chainPoints but never enter posMap, so other
            // points never find them as neighbours.
            if (i > 3 && !getLevelBounds().isPointInside(point)) break;
            if (!flowAlive) break;
            point.relocateRadial(defStep, a);

            // update parameters
            a += deltaA;
            deltaA += 0.15 * getRTSV();
            deltaA *= 0.9;
            if (deltaA > 0.12) deltaA = 0.12;
            if (deltaA < -0.12) deltaA = -0.12;

            // On average once every 25 steps the curvature reverses and the heading jumps by up to
            // π/2 times the random value, which produces occasional kinks.
            if (random.nextInt(25) == 0) {
                deltaA *= -1;
                a += getRTSV() * Math.PI / 2;
            }
        }
    }


    /**
     * Starts at the level centre and marches outward along a random angle until it leaves the
     * bounds, then launches the flow back inward (a + π). Example: a base of 1000 gives about 57
     * points.
     */
    private void launchMajorFlow() {
        RectangleYio levelBounds = getLevelBounds();
        tempPoint.set(levelBounds.x + levelBounds.width / 2, levelBounds.y + levelBounds.height / 2);
        double a = getRandomAngle();
        while (levelBounds.isPointInside(tempPoint)) {
            tempPoint.relocateRadial(defStep, a);
        }
        double quantity = (1 + getRTSV() * 0.5) * 0.057 * getQuantityBase();
        launchFlow(tempPoint, a + Math.PI, (int) quantity, 1.25f);
    }


    /**
     * Links each point to every neighbour within one posMap cell offset that is no farther than
     * 1.05 × defStep. Consecutive flow points are exactly defStep apart, so they get linked; the
     * isLinkedTo check prevents double links.
     */
    private void linkPoints() {
        for (RmChainPoint mainPoint : getChainPoints()) {
            updateNearbyPoints(mainPoint, 1);
            for (RmChainPoint chainPoint : nearbyPoints) {
                if (mainPoint.isLinkedTo(chainPoint)) continue;
                if (mainPoint.position.distanceTo(chainPoint.position) > 1.05f * defStep) continue;
                mainPoint.linkTo(chainPoint);
            }
        }
    }


    /**
     * Runs after linking, so links survive while each point moves up to 0.04 of the screen width.
     * posMap is not updated for these moves.
     */
    private void shakeGraph() {
        for (RmChainPoint chainPoint : getChainPoints()) {
            chainPoint.position.relocateRadial(0.04f * GraphicsYio.width * random.nextFloat(), getRandomAngle());
        }
    }


    @Override
    protected void execute() {
        generateGraph();
        shakeGraph();
        getRiversManager().ballsManager.generate(random);
        objectsLayer.riversManager.waterMatrix.updateActiveStates();
    }


    /**
     * Gives up after 250 random picks and returns null, and launchBranchFlow then skips that
     * branch. Only points with exactly two links qualify, because the branch angle reads
     * adjacentPoints 0 and 1.
     */
    RmChainPoint findRandomChainPointForNewBranch() {
        int counter = 0;
        while (counter < 250) {
            counter++;
            RmChainPoint chainPoint = getRandomChainPoint();
            if (chainPoint.adjacentPoints.size() != 2) continue;
            return chainPoint;
        }
        return null;
    }


    /**
     * Linear scan over all chain points, returning null when there are none. It is called on every
     * flow step, so its cost grows with the number of points already generated.
     */
    RmChainPoint getClosestChainPoint(PointYio point) {
        RmChainPoint closestPoint = null;
        float n = 0;
        for (RmChainPoint chainPoint : getChainPoints()) {
            float d = point.distanceTo(chainPoint.position);
            if (closestPoint == null || d < n) {
                closestPoint = chainPoint;
                n = d;
            }
        }
        return closestPoint;
    }


    int getIdForNewChainPoint() {
        return currentId++;
    }


    /**
     * random.nextInt throws on an empty list, so at least one chain point must exist.
     */
    RmChainPoint getRandomChainPoint() {
        return getChainPoints().get(random.nextInt(getChainPoints().size()));
    }


    float getWidthRatioMultiplier() {
        switch (getPresetType()) {
            default:
                return 1;
            case water_world:
                return 1 + 0.2f * random.nextFloat();
            case venus:
                return 0.9f - 0.2f * random.nextFloat();
        }
    }


    /**
     * The flow's own previous point is excluded so that a flow does not stop on itself right after
     * stepping away from it.
     */
    boolean shouldFlowBeStopped(PointYio point, RmChainPoint lastChainPoint) {
        RmChainPoint closestChainPoint = getClosestChainPoint(point);
        if (closestChainPoint == null) return false;
        if (closestChainPoint == lastChainPoint) return false;
        return closestChainPoint.position.distanceTo(point) < 0.8f * defStep;
    }


    /**
     * The looper adds the main point itself as well, so it is removed from the results afterwards.
     */
    void updateNearbyPoints(RmChainPoint mainPoint, int offset) {
        nearbyPoints.clear();
        loopUpdateNearby.setOffset(offset);
        loopUpdateNearby.apply(getRiversManager().posMap, mainPoint.position);
        nearbyPoints.remove(mainPoint);
    }
}
