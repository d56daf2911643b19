/*
 * Forests the level. execute creates circular obstacles, drops trees in clusters around spawn
 * points pushed away from the level centre, and registers them in posMap. It then pushes trees
 * apart from each other and from obstacles, jitters them, and deletes trees near the borders. Each
 * tree move is followed by posMap.onObjectChangedPosition so neighbour queries stay correct. The
 * public removal and obstacle-map methods work on the finished tree list using the mountains and
 * natural obstacles managers. tempPoint serves both as the current cluster spot and as scratch
 * space in the obstacle checks.
 */
package yio.tro.meow.game.general.generation;

import java.util.ArrayList;

import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.nature.MmTriangle;
import yio.tro.meow.game.general.nature.MmViewType;
import yio.tro.meow.game.general.nature.NaturalObstaclesManager;
import yio.tro.meow.game.general.nature.ObstacleCell;
import yio.tro.meow.game.general.nature.ObstacleType;
import yio.tro.meow.game.general.nature.Tree;
import yio.tro.meow.game.general.nature.TreesManager;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;

public class LgTreesWorkerV1 extends AbstractLgWorker{

    /**
     * The level centre; updateCenter must run before the first randomizeTempPointForNewTree, which
     * reads it.
     */
    PointYio center;
    public float defRadius;
    RectangleYio tempRectangle;


    public LgTreesWorkerV1(ObjectsLayer objectsLayer) {
        super(objectsLayer);

        center = new PointYio();
        defRadius = objectsLayer.treesManager.defRadius;
        tempRectangle = new RectangleYio();
    }


    /**
     * Pushes each nearby tree radially until it just touches the obstacle. Example: radii 50 and
     * 10 with the centres 40 apart give an overlap of 20, so the tree moves 20 away. Trees exactly
     * touching (delta 0) are still counted.
     */
    private int collideObstacle(CircleYio obstacle) {
        int counter = 0;
        getTreesManager().updateNearbyTrees(obstacle);
        for (Tree tree : getNearbyTrees()) {
            float touchDist = obstacle.radius + tree.position.radius;
            float currentDist = tree.position.center.distanceTo(obstacle.center);
            float delta = touchDist - currentDist;
            if (delta < 0) continue;
            counter++;
            double a = obstacle.center.angleTo(tree.position.center);
            tree.position.center.relocateRadial(delta, a);
            getTreesManager().posMap.onObjectChangedPosition(tree);
        }
        return counter;
    }


    /**
     * A cheap axis test rejects far pairs before the square-root distance. Only b moves, by 1.5 ×
     * the overlap, which overshoots so that repeated passes settle faster. Example: collision
     * radii 10 + 10 at distance 15 give delta 5, so b moves 7.5 and ends 22.5 away.
     */
    private boolean collidePairOfTrees(Tree a, Tree b) {
        PointYio pa = a.position.center;
        PointYio pb = b.position.center;

        if (Math.abs(pa.x - pb.x) > a.collisionRadius + b.collisionRadius) return false;
        if (Math.abs(pa.y - pb.y) > a.collisionRadius + b.collisionRadius) return false;

        float distance = pa.distanceTo(pb);
        float delta = a.collisionRadius + b.collisionRadius - distance;
        if (delta < 0) return false;

        double angle = pa.angleTo(pb);
        b.position.center.relocateRadial(delta * 1.5f, angle);
        getTreesManager().posMap.onObjectChangedPosition(b);

        return true;
    }


    /**
     * The returned count of collisions resolved in this pass drives the stop test in
     * performEnoughCollisions.
     */
    private int collideTrees() {
        int counter = 0;
        for (Tree tree : getTrees()) {
            counter += collideWithNearbyTrees(tree);
        }

        return counter;
    }


    /**
     * collidePairOfTrees does not refresh the shared nearbyTrees list, so iterating it here is
     * stable.
     */
    private int collideWithNearbyTrees(Tree tree) {
        getTreesManager().updateNearbyTrees(tree);
        if (getNearbyTrees().size() == 0) return 0;
        int counter = 0;
        for (Tree nearbyTree : getNearbyTrees()) {
            if (!collidePairOfTrees(tree, nearbyTree)) continue;
            counter++;
        }

        return counter;
    }


    private int collideWithObstacles() {
        int counter = 0;
        for (CircleYio obstacle : getTreesManager().obstacles) {
            counter += collideObstacle(obstacle);
        }

        return counter;
    }


    /**
     * Iterates backwards so that removals do not skip the next tree.
     */
    private void cutOutOfBoundsTrees() {
        for (int i = getTrees().size() - 1; i >= 0; i--) {
            Tree tree = getTrees().get(i);
            if (!isOutOfBounds(tree)) continue;
            removeTree(tree);
        }
    }


    /**
     * Radii range from 0.12 to 0.48 of the screen width; centres are uniform inside the level
     * bounds.
     */
    private void generateObstacles() {
        RectangleYio levelBounds = getLevelBounds();
        int quantity = getObstaclesQuantity(levelBounds);
        for (int i = 0; i < quantity; i++) {
            CircleYio circleYio = new CircleYio();
            getTreesManager().obstacles.add(circleYio);
            circleYio.radius = 0.12f * (1 + random.nextFloat() * 3) * GraphicsYio.width;
            circleYio.center.x = levelBounds.x + random.nextFloat() * levelBounds.width;
            circleYio.center.y = levelBounds.y + random.nextFloat() * levelBounds.height;
        }
    }


    private ArrayList<Tree> getNearbyTrees() {
        return getTreesManager().nearbyTrees;
    }


    /**
     * giant_forest gets no obstacles at all.
     */
    private int getObstaclesQuantity(RectangleYio levelBounds) {
        int quantity = (int) (0.02 * getQuantityBase());
        switch (getPresetType()) {
            default:
                break;
            case giant_forest:
                quantity = 0;
                break;
        }
        return quantity;
    }


    /**
     * Example: a base of 1000 gives 980 trees, 245 for himalayas, 2450 for giant_forest and 98 for
     * venus.
     */
    private int getQuantity() {
        int quantity = (int) (0.98 * getQuantityBase());
        switch (getPresetType()) {
            default:
                break;
            case himalayas:
                quantity /= 4;
                break;
            case giant_forest:
                quantity = (int) (quantity * 2.5);
                break;
            case venus:
                quantity /= 10;
                break;
        }
        return quantity;
    }


    private ArrayList<Tree> getTrees() {
        return getTreesManager().trees;
    }


    private TreesManager getTreesManager() {
        return objectsLayer.treesManager;
    }


    /**
     * Keeps the spot at least 2 × defRadius inside each edge.
     */
    private void limitTempPointByLevelBounds() {
        RectangleYio levelBounds = getLevelBounds();

        float d = 2 * defRadius;
        if (tempPoint.x < levelBounds.x + d) tempPoint.x = levelBounds.x + d;
        if (tempPoint.x > levelBounds.x + levelBounds.width - d) tempPoint.x = levelBounds.x + levelBounds.width - d;
        if (tempPoint.y < levelBounds.y + d) tempPoint.y = levelBounds.y + d;
        if (tempPoint.y > levelBounds.y + levelBounds.height - d) tempPoint.y = levelBounds.y + levelBounds.height - d;
    }


    /**
     * The distance from the centre is first raised to at least 0.4 of the screen width, then
     * scaled by a random factor between 1 and 1 + power. Example: 300 with power 0.5 and a roll of
     * 0.6 gives 390, then it is clamped to the bounds.
     */
    private void relocateTempPointAwayFromCenter() {
        // center anti-magnet
        double angle = center.angleTo(tempPoint);
        float radius = center.distanceTo(tempPoint);
        radius = Math.max(radius, 0.4f * GraphicsYio.width);
        float k = 1 + getCenterAntiMagnetPower() * random.nextFloat();
        tempPoint.setBy(center);
        tempPoint.relocateRadial(radius * k, angle);

        limitTempPointByLevelBounds();
    }


    /**
     * Runs after collisions, so trees can overlap again by up to 12 × defRadius of drift.
     */
    private void shakeTrees() {
        for (Tree tree : getTrees()) {
            tree.position.center.relocateRadial(random.nextFloat() * 12 * defRadius, 2 * Math.PI * random.nextDouble());
            getTreesManager().posMap.onObjectChangedPosition(tree);
        }
    }


    /**
     * The tree lands within half a defRadius of the spot. Squaring v skews the collision radius
     * toward defRadius, with an upper limit of 3.1 × defRadius. Trees are not put in posMap here;
     * execute adds them all after spawning.
     */
    private void spawnRandomTree(PointYio spot) {
        Tree tree = new Tree(getTreesManager());
        getTrees().add(tree);

        tree.position.center.setBy(spot);
        tree.position.center.relocateRadial(defRadius * 0.5f, 2 * Math.PI * random.nextDouble());
        tree.position.radius = defRadius * (1 + 0.3f * getRTSV());
        float v = random.nextFloat();
        tree.collisionRadius = defRadius * (1 + 2.1f * v * v);
        tree.viewIndex = random.nextInt(3);
    }


    private void updateCenter() {
        RectangleYio levelBounds = getLevelBounds();
        center.x = levelBounds.x + levelBounds.width / 2;
        center.y = levelBounds.y + levelBounds.height / 2;
    }


    @Override
    protected void execute() {
        generateObstacles();
        updateCenter();
        int quantity = getQuantity();
        randomizeTempPointForNewTree();
        for (int i = 0; i < quantity; i++) {
            spawnRandomTree(tempPoint);
            // Each tree has a 1 in n chance of starting a new cluster, so clusters average n
            // trees, where n is getAverageForestSize.
            if (random.nextInt(getAverageForestSize()) == 0) randomizeTempPointForNewTree();
        }
        getTreesManager().addAllTreesToPosMap();
        performEnoughCollisions();
        shakeTrees();
        cutOutOfBoundsTrees();
    }


    int getAverageForestSize() {
        switch (getPresetType()) {
            default:
                return 50;
            case giant_forest:
                return 4;
            case venus:
                return 6;
            case himalayas:
                return 8;
        }
    }


    float getCenterAntiMagnetPower() {
        switch (getPresetType()) {
            default:
                return 0.5f;
            case giant_forest:
                return 0.1f;
        }
    }


    /**
     * Uses a copy of the bounds changed by increase(-2 * defRadius), so the level bounds
     * themselves are untouched.
     */
    boolean isOutOfBounds(Tree tree) {
        tempRectangle.setBy(getLevelBounds());
        tempRectangle.increase(-2 * defRadius);
        return !tempRectangle.isPointInside(tree.position.center);
    }


    /**
     * Checks the centre and then 21 points on a circle of 0.06 screen width (angles 0, 0.3, …
     * 6.0).
     */
    boolean isTreeTooCloseToObstacles(Tree tree) {
        if (objectsLayer.naturalObstaclesManager.isInCollision(tree.position.center)) {
            return true;
        }

        for (double a = 0; a < 2 * Math.PI; a += 0.3) {
            tempPoint.setBy(tree.position.center);
            tempPoint.relocateRadial(0.06f * GraphicsYio.width, a);
            if (objectsLayer.naturalObstaclesManager.isInCollision(tempPoint)) {
                return true;
            }
        }

        return false;
    }


    /**
     * At most 15 passes. It stops early once a pass resolves fewer than 3 collisions per tree.
     */
    public void performEnoughCollisions() {
        for (int i = 0; i < 15; i++) {
            int n = collideTrees() + collideWithObstacles();
            if (n < getTrees().size() * 3) break;
        }
    }


    /**
     * Each new cluster spot is also recorded, as a copy, in the trees manager's spawnPoints.
     */
    void randomizeTempPointForNewTree() {
        RectangleYio levelBounds = getLevelBounds();

        float d = 2 * defRadius;
        tempPoint.x = levelBounds.x + d + random.nextFloat() * (levelBounds.width - 2 * d);
        tempPoint.y = levelBounds.y + d + random.nextFloat() * (levelBounds.height - 2 * d);

        relocateTempPointAwayFromCenter();

        PointYio spawnPoint = new PointYio();
        spawnPoint.setBy(tempPoint);
        getTreesManager().spawnPoints.add(spawnPoint);
    }


    public void removeTree(Tree tree) {
        getTreesManager().removeTree(tree);
    }


    /**
     * Only hill triangles of height 3 or more count. Trees within the mountains' defSize of a
     * triangle's centroid are removed.
     */
    public void removeTreesNearHills() {
        float smallRadius = objectsLayer.mountainsManager.defSize;
        for (MmTriangle triangle : objectsLayer.mountainsManager.triangles) {
            if (triangle.height < 3) continue;
            if (triangle.viewType != MmViewType.hill) continue;

            triangle.updateGeometricalCenter();
            getTreesManager().updateNearbyTrees(triangle.geometricalCenter);
            if (getNearbyTrees().size() == 0) continue;
            for (Tree tree : getNearbyTrees()) {
                if (tree.position.center.distanceTo(triangle.geometricalCenter) > smallRadius) continue;
                removeTree(tree);
            }
        }
    }


    /**
     * Removes trees straight from the trees list instead of going through removeTree.
     */
    public void removeTreesNearObstacles() {
        for (int i = getTrees().size() - 1; i >= 0; i--) {
            Tree tree = getTrees().get(i);
            if (!isTreeTooCloseToObstacles(tree)) continue;
            getTrees().remove(tree);
        }
    }


    /**
     * Marks the tree's own cell as forest unconditionally. Along 32 rays (0 to 6.2 in steps of
     * 0.2), it then marks up to 14 cells at defRadius spacing, changing only cells that are empty.
     */
    public void updateObstacleMap() {
        NaturalObstaclesManager naturalObstaclesManager = objectsLayer.naturalObstaclesManager;
        for (Tree tree : getTrees()) {
            ObstacleCell cell = naturalObstaclesManager.getCell(tree.position.center);
            if (cell == null) continue;
            cell.type = ObstacleType.forest;
            for (double a = 0; a < 2 * Math.PI; a += 0.2) {
                tempPoint.setBy(tree.position.center);
                for (int i = 0; i < 14; i++) {
                    tempPoint.relocateRadial(defRadius, a);
                    ObstacleCell otherCell = naturalObstaclesManager.getCell(tempPoint);
                    if (otherCell == null) continue;
                    if (otherCell.type != ObstacleType.empty) continue;
                    otherCell.type = ObstacleType.forest;
                }
            }
        }
    }
}
