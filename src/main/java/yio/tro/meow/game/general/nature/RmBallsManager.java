/*
 * Generates water as many small circles. Balls are laid along every river link between chain
 * points, and random-walk lakes are added at wide dead-end points. The balls are then pushed apart
 * by repeated pairwise collision passes, linked to near neighbours, pruned, and stamped into the
 * natural obstacle grid as water cells. A spatial map holds ball positions so that neighbour
 * searches visit only nearby cells, and each move is reported to it. The Random passed to generate
 * drives all randomness, so generate must run before getRTSV or any spawn helper. Temporary points
 * and lists are reused, so each call overwrites the previous result.
 */
package yio.tro.meow.game.general.nature;

import java.util.ArrayList;
import java.util.Random;

import yio.tro.meow.game.general.generation.LgPresetType;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.posmap.AbstractPmObjectYio;
import yio.tro.meow.stuff.posmap.PmLooper;
import yio.tro.meow.stuff.posmap.PosMapYio;

public class RmBallsManager {

    RiversManager riversManager;
    public ArrayList<RmBall> balls;
    /**
     * Ball radius, 1.4% of screen width; spawn spacing, link distance, lake steps and spatial cell
     * size all scale from it.
     */
    public float defRadius;
    PosMapYio posMapYio;
    PointYio tempPoint;
    PointYio delta; // used to move around parts of lakes
    /**
     * Filled by updateNearbyBalls with the balls around one center, excluding that ball itself.
     */
    ArrayList<RmBall> nearbyBalls;
    PmLooper<RmBallsManager> loopUpdateNearby;
    /**
     * Next id to hand out; it only increments, so each spawned ball gets a distinct id in spawn
     * order.
     */
    int currentId;
    ArrayList<RmBall> tempList;
    /**
     * Set by generate; null before that.
     */
    Random random;


    public RmBallsManager(RiversManager riversManager) {
        this.riversManager = riversManager;
        balls = new ArrayList<>();
        defRadius = GraphicsYio.width * 0.014f;
        tempPoint = new PointYio();
        delta = new PointYio();
        nearbyBalls = new ArrayList<>();
        currentId = 0;
        tempList = new ArrayList<>();
        initLoopers();
        initPosMap();
    }


    private void checkToLink(RmBall a, RmBall b) {
        // Links two balls when their centers are within 2.7 times the summed radii; with both at
        // radius r that is 5.4r. The link is added to both sides so adjacency stays symmetric.
        if (a.position.center.distanceTo(b.position.center) > (a.position.radius + b.position.radius) * 2.7f) return;
        a.adjacentBalls.add(b);
        b.adjacentBalls.add(a);
    }


    private void clearLinks() {
        for (RmBall ball : balls) {
            ball.adjacentBalls.clear();
        }
    }


    /**
     * One relaxation pass. Each unordered pair is handled once, by the ball with the higher id. It
     * returns how many pairs overlapped so the caller can stop once few remain.
     */
    private int collide() {
        int q = 0;
        for (int i = 0; i < balls.size(); i++) {
            RmBall a = balls.get(i);
            updateNearbyBalls(a);

            for (int j = 0; j < nearbyBalls.size(); j++) {
                RmBall b = nearbyBalls.get(j);

                if (a.id < b.id) continue;

                if (collide(a, b)) q++;
            }
        }

        return q;
    }


    /**
     * Cheap per-axis checks reject far pairs before the square root. Overlap is scaled by 0.25 but
     * floored at a quarter of defRadius. For example, two radius-r balls 1.9r apart overlap by
     * 0.1r, which scales to 0.025r and is then raised to 0.25r. Each center moves that far away
     * from the other, is clamped into the level, and the spatial map is told of the new position.
     */
    private boolean collide(RmBall a, RmBall b) {
        PointYio aCenter = a.position.center;
        PointYio bCenter = b.position.center;
        if (Math.abs(aCenter.x - bCenter.x) > a.position.radius + b.position.radius) return false;
        if (Math.abs(aCenter.y - bCenter.y) > a.position.radius + b.position.radius) return false;
        float distance = aCenter.distanceTo(bCenter);
        float collisionDepth = a.position.radius + b.position.radius - distance;
        if (collisionDepth < 0) return false;
        float relaxationFactor = 0.25f;
        collisionDepth *= relaxationFactor;
        collisionDepth = Math.max(collisionDepth, defRadius * relaxationFactor);

        double angle = aCenter.angleTo(bCenter);
        aCenter.relocateRadial(-collisionDepth, angle);
        bCenter.relocateRadial(collisionDepth, angle);
        limitByLevelBounds(a);
        limitByLevelBounds(b);

        posMapYio.onObjectChangedPosition(a);
        posMapYio.onObjectChangedPosition(b);

        return true;
    }


    /**
     * Adjacency is symmetric, so the summed list sizes count each link twice and are halved.
     */
    private int countLinks() {
        int q = 0;
        for (RmBall ball : balls) {
            q += ball.adjacentBalls.size();
        }
        q /= 2;
        return q;
    }


    /**
     * Lake length in steps: 100 to 149, doubled on the water_world preset to 200 to 298.
     */
    private int getLakeSize() {
        int baseSize = random.nextInt(50) + 100;
        switch (getPresetType()) {
            case water_world:
                baseSize *= 2;
                break;
            default:
                break;
        }
        return baseSize;
    }


    private RectangleYio getLevelBounds() {
        return riversManager.getLevelBounds();
    }


    private LgPresetType getPresetType() {
        return riversManager.objectsLayer.generationData.presetType;
    }


    private double getRandomAngle() {
        // Uniform angle in [0, 2π).
        return random.nextFloat() * 2 * Math.PI;
    }


    private void initLoopers() {
        // Collects every object the spatial map returns around a point into nearbyBalls; the cast
        // holds because only balls are added to this map.
        loopUpdateNearby = new PmLooper<RmBallsManager>(this, 1) {
            @Override
            public void process(ArrayList<AbstractPmObjectYio> list) {
                for (int j = 0; j < list.size(); j++) {
                    RmBall ball = (RmBall) list.get(j);
                    nearbyBalls.add(ball);
                }
            }
        };
    }


    private void initPosMap() {
        posMapYio = new PosMapYio(getLevelBounds(), defRadius * 3);
    }


    /**
     * Caps each ball at 7 links by repeatedly dropping its furthest neighbour from both sides.
     * Dropping links can leave balls visited earlier with fewer than 7 links, but never with more.
     */
    private void limitLinksQuantity() {
        int upperLimit = 7;

        for (RmBall ball : balls) {
            while (ball.adjacentBalls.size() > upperLimit) {
                unlink(ball, findFurthestBall(ball.adjacentBalls, ball.position.center));
            }
        }
    }


    /**
     * Rebuilds all links from scratch; each nearby pair is tested once, from the higher-id ball.
     */
    private void link() {
        clearLinks();

        for (RmBall a : balls) {
            updateNearbyBalls(a);

            for (RmBall b : nearbyBalls) {
                if (a.id < b.id) continue;
                checkToLink(a, b);
            }
        }
    }


    private void makeFewIslands() {
        int islandsQuantity = (int) (balls.size() * 0.001);
        for (int i = 0; i < islandsQuantity; i++) {
            RmBall waspBall = findBallWithMostNeighbours();
            updateTempList(waspBall.adjacentBalls.size());
            RmBall rmBall = tempList.get(random.nextInt(tempList.size()));

            removeBall(rmBall);
        }
    }


    /**
     * Clears the back-link in each neighbour so that no remaining ball refers to the removed one.
     */
    private void removeBall(RmBall rmBall) {
        for (RmBall rmBall1 : rmBall.adjacentBalls) { // unlink
            rmBall1.onAdjacentBallRemoved(rmBall);
        }
        balls.remove(rmBall);
    }


    /**
     * Keeps a ball with probability 0.23 per link: one link gives 0.23 and four give 0.92. Five or
     * more links always survive, and a ball with no links is always removed. The loop runs
     * backwards so removals don't shift unvisited indices. Removing a ball lowers its neighbours'
     * counts, so lower-index neighbours, visited later, get a smaller keep chance.
     */
    private void removeLonelyBalls() {
        for (int i = balls.size() - 1; i >= 0; i--) {
            RmBall rmBall = balls.get(i);
            float factor = 0.23f;
            float probability = rmBall.adjacentBalls.size() * factor;
            if (random.nextFloat() < probability) continue; // this ball will exist
            removeBall(rmBall);
        }
    }


    /**
     * Starts from an empty ball list and spawns along each chain link once, from the endpoint with
     * the higher id.
     */
    private void spawnAlongLinks() {
        balls.clear();
        for (RmChainPoint rmChainPoint : riversManager.chainPoints) {
            for (RmChainPoint chainPoint : rmChainPoint.adjacentPoints) {
                if (rmChainPoint.id < chainPoint.id) continue;
                spawnOnLink(rmChainPoint, chainPoint);
            }
        }
    }


    /**
     * Random-walk lake. From the chain point it steps 1.25 ball radii in a direction that turns by
     * a random fixed angle between -0.2 and 0.2 radians each step, so the path curls into loops.
     * Nothing is spawned on the venus preset.
     */
    private void spawnLake(RmChainPoint rmChainPoint) {
        if (getPresetType() == LgPresetType.venus) return;
        int lakeSize = getLakeSize();
        double da = 0.2 * getRTSV();
        float spawnRadius = defRadius * 1.25f;
        tempPoint.setBy(rmChainPoint.position);
        delta.reset();
        delta.relocateRadial(spawnRadius, getRandomAngle());
        for (int i = 0; i < lakeSize; i++) {
            tempPoint.add(delta);
            // Roughly one step in 15, or whenever the walk leaves the level, restarts at the chain
            // point with a new direction and turn rate, giving several arms from one origin.
            if (getLevelBounds().isPointInside(tempPoint) && random.nextInt(15) != 0) {
                // good
            } else { // outside of level or random restart
                // need to reset
                tempPoint.setBy(rmChainPoint.position);
                delta.reset();
                delta.relocateRadial(spawnRadius, getRandomAngle());
                da = 0.2 * getRTSV();
            }
            // A restarted step still spawns, at the chain point itself; spawnBall does its own
            // bounds check.
            spawnBall(tempPoint);
            delta.rotate(da);
        }
    }


    /**
     * Lakes form only at dead ends (exactly one neighbour) whose width ratio is at least 1.01 and
     * which lie inside the level.
     */
    private void spawnLakes() {
        for (RmChainPoint rmChainPoint : riversManager.chainPoints) {
            if (rmChainPoint.widthRatio < 1.01f) continue;
            if (rmChainPoint.adjacentPoints.size() != 1) continue;
            if (!getLevelBounds().isPointInside(rmChainPoint.position)) continue;
            spawnLake(rmChainPoint);
        }
    }


    /**
     * Ball count is about 1.2 link lengths per radius, jittered by up to ±40% and scaled by the
     * start point's width ratio, with a minimum of 2. For example, length 10r gives 12, jitter 0.5
     * gives 14, and ratio 1.5 gives 21. The step is length/(quantity−1), so the first and last
     * balls sit on both endpoints before spawnBall's offset.
     */
    private void spawnOnLink(RmChainPoint a, RmChainPoint b) {
        float length = a.position.distanceTo(b.position);
        float factor = 1.2f;
        int baseQuantity = (int) (length * factor / defRadius);

        int quantity = (int) (baseQuantity * (1f + 0.4f * getRTSV()));
        quantity *= a.widthRatio;
        quantity = Math.max(quantity, 2);

        tempPoint.setBy(a.position);

        delta.reset();
        // The minimum of 2 keeps quantity − 1 from being zero.
        delta.relocateRadial(length / (quantity - 1), a.position.angleTo(b.position));
        for (int i = 0; i < quantity; i++) {
            spawnBall(tempPoint);
            tempPoint.add(delta);
        }
    }


    private void unlink(RmBall a, RmBall b) {
        b.adjacentBalls.remove(a);
        a.adjacentBalls.remove(b);
    }


    /**
     * Marks the cell under each ball's center as water, then cells one and two radii out in 13
     * directions (0 to 6.0 radians in steps of 0.5). The outer cell is tried only where the inner
     * one exists, and balls whose center has no cell are skipped.
     */
    private void updateObstacleMap() {
        NaturalObstaclesManager noManager = riversManager.objectsLayer.naturalObstaclesManager;

        for (RmBall ball : balls) {
            ObstacleCell obstacleCell = noManager.getCell(ball.position.center);
            if (obstacleCell == null) continue;
            obstacleCell.type = ObstacleType.water;

            float da = 0.5f;
            for (double angle = 0; angle < 2 * Math.PI; angle += da) {
                tempPoint.setBy(ball.position.center);
                tempPoint.relocateRadial(defRadius, angle);
                obstacleCell = noManager.getCell(tempPoint);
                if (obstacleCell != null) {
                    obstacleCell.type = ObstacleType.water;
                    tempPoint.relocateRadial(defRadius, angle);
                    obstacleCell = noManager.getCell(tempPoint);
                    if (obstacleCell != null) obstacleCell.type = ObstacleType.water;
                }
            }
        }
    }


    /**
     * Collects the balls whose link count equals adjSize exactly.
     */
    private void updateTempList(int adjSize) {
        tempList.clear();
        for (RmBall rmBall : balls) {
            if (rmBall.adjacentBalls.size() != adjSize) continue;
            tempList.add(rmBall);
        }
    }


    void dispose() {
        posMapYio.dispose();
        balls.clear();
    }


    /**
     * First ball with the highest link count, since only a strictly larger count replaces it; null
     * when there are no balls.
     */
    RmBall findBallWithMostNeighbours() {
        RmBall res = null;
        for (RmBall ball : balls) {
            if (res != null && ball.adjacentBalls.size() <= res.adjacentBalls.size()) continue;
            res = ball;
        }
        return res;
    }


    /**
     * Linear scan; ties go to the earliest ball and an empty list gives null.
     */
    public RmBall findClosestRmBall(PointYio position) {
        RmBall res = null;
        float bestDistance = 0;
        for (RmBall ball : balls) {
            float currentDistance = position.distanceTo(ball.position.center);
            if (res != null && currentDistance >= bestDistance) continue;
            res = ball;
            bestDistance = currentDistance;
        }
        return res;
    }


    /**
     * Linear scan over the given list; ties go to the earliest entry and an empty list gives null.
     */
    RmBall findFurthestBall(ArrayList<RmBall> list, PointYio position) {
        RmBall res = null;
        float bestDistance = 0;
        for (RmBall ball : list) {
            float currentDistance = position.distanceTo(ball.position.center);
            if (res != null && currentDistance <= bestDistance) continue;
            res = ball;
            bestDistance = currentDistance;
        }
        return res;
    }


    /**
     * First ball with the fewest links; null when there are no balls.
     */
    public RmBall findLoneliestBall() {
        RmBall res = null;
        for (RmBall ball : balls) {
            if (res != null && ball.adjacentBalls.size() >= res.adjacentBalls.size()) continue;
            res = ball;
        }
        return res;
    }


    /**
     * The order matters. Collisions need every ball spawned, and linking uses the settled
     * positions. The cap of 7 links comes before random removal, so keep chances never exceed what
     * 7 links give. The obstacle grid sees only the surviving balls.
     */
    public void generate(Random random) {
        this.random = random;

        spawnAlongLinks();
        spawnLakes();
        performMultipleCollisionsCycles();
        link();
        limitLinksQuantity();
        removeLonelyBalls();
        updateObstacleMap();
    }


    /**
     * Matches by id, not list position, since ids stay fixed after removals; a linear search that
     * returns null when no ball has that id.
     */
    public RmBall getBall(int index) {
        for (int i = 0; i < balls.size(); i++) {
            RmBall ball = balls.get(i);
            if (ball.id == index) return ball;
        }
        return null;
    }


    /**
     * Random value in [-1, 1) from the generator set by generate.
     */
    public float getRTSV() {
        return random.nextFloat() * 2 - 1;
    }


    /**
     * Makes up to five times the ball count of random picks, looking for a ball with at most
     * maxAdjacentSize links. It returns null if none is hit, and with no balls the loop never
     * runs.
     */
    public RmBall getRandomBall(Random random, int maxAdjacentSize) {
        for (int i = 5 * balls.size(); i > 0; i--) {
            RmBall ball = balls.get(random.nextInt(balls.size()));
            if (ball.adjacentBalls.size() > maxAdjacentSize) continue;
            return ball;
        }
        return null;
    }


    /**
     * Clamps each coordinate of the center onto the level rectangle.
     */
    void limitByLevelBounds(RmBall rmBall) {
        PointYio pointYio = rmBall.position.center;
        RectangleYio bounds = getLevelBounds();

        if (pointYio.x < bounds.x) pointYio.x = bounds.x;
        if (pointYio.x > bounds.x + bounds.width) pointYio.x = bounds.x + bounds.width;
        if (pointYio.y < bounds.y) pointYio.y = bounds.y;
        if (pointYio.y > bounds.y + bounds.height) pointYio.y = bounds.y + bounds.height;
    }


    /**
     * Runs at most 150 passes and stops early once a pass has fewer overlapping pairs than 15% of
     * the ball count; for example, 1000 balls stop below 150 collisions.
     */
    void performMultipleCollisionsCycles() {
        for (int i = 0; i < 150; i++) {
            if (collide() < balls.size() * 0.15d) break;
        }
    }


    /**
     * Drops the spawn if the given point, or the center offset half a radius in a random
     * direction, lies outside the level. Ids are only consumed by balls actually added.
     */
    void spawnBall(PointYio position) {
        if (!getLevelBounds().isPointInside(position)) return;

        RmBall rmBall = new RmBall(this);
        rmBall.position.radius = defRadius;
        rmBall.position.center.setBy(position);
        rmBall.position.center.relocateRadial(0.5f * defRadius, getRandomAngle()); // add small offset
        if (!getLevelBounds().isPointInside(rmBall.position.center)) return;

        rmBall.id = currentId;
        currentId++;
        posMapYio.addObject(rmBall);
        balls.add(rmBall);
    }


    /**
     * Marks the cell under tempPoint as water, so tempPoint must be set just before the call.
     */
    void tagObstacleByTempPoint() {
        NaturalObstaclesManager noManager = riversManager.objectsLayer.naturalObstaclesManager;
        ObstacleCell obstacleCell = noManager.getCell(tempPoint);
        if (obstacleCell == null) return;
        obstacleCell.type = ObstacleType.water;
    }


    /**
     * Overwrites nearbyBalls, so a caller must finish with one result before asking for another.
     */
    void updateNearbyBalls(RmBall rmBall) {
        nearbyBalls.clear();
        loopUpdateNearby.apply(posMapYio, rmBall.position.center);
        nearbyBalls.remove(rmBall); // don't check it with itself
    }
}
