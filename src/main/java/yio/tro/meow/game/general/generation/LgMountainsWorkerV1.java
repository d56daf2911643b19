/*
 * Shapes the mountain mesh into mountains and hills during level generation, then marks rock cells
 * on the natural obstacle map. execute runs a fixed pipeline. Node positions are jittered, nodes
 * near natural obstacles are flagged, and triangles are rebuilt from the remaining nodes and
 * linked through shared nodes. Mountains and hills are then grown from seed triangles, and cells
 * around mountain nodes are turned to rock. Each feature is built in two passes: outlineMountain
 * floods a region at height 1 under one id, then updateHeights raises it in inward rings. Most
 * helpers overwrite the shared scratch lists area, perimeter and tempList and the inherited
 * tempPoint.
 */
package yio.tro.meow.game.general.generation;

import java.util.ArrayList;

import yio.tro.meow.PlatformType;
import yio.tro.meow.Yio;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.general.LevelSize;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.nature.MmNode;
import yio.tro.meow.game.general.nature.MmTriangle;
import yio.tro.meow.game.general.nature.MmViewType;
import yio.tro.meow.game.general.nature.MountainsManager;
import yio.tro.meow.game.general.nature.NaturalObstaclesManager;
import yio.tro.meow.game.general.nature.ObstacleCell;
import yio.tro.meow.game.general.nature.ObstacleType;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;

public class LgMountainsWorkerV1 extends AbstractLgWorker{

    public float defSize;
    /**
     * Scratch list filled by updateTempListToBeAddedToPerimeter and then merged into perimeter
     * within the same height step.
     */
    public ArrayList<MmTriangle> tempList;
    /**
     * Shared id counter for both mountains and hills, so each spawned feature gets a distinct
     * mountainId. Mountains take the lower ids because they spawn first.
     */
    private int currentId;
    /**
     * Only mountains add entries here, so aligned placement follows earlier mountains and never
     * hills.
     */
    ArrayList<PointYio> spawnPoints; // list of places where mountains have been spawned
    public int maxHeight;
    /**
     * Triangles of the feature currently being built. outlineMountain grows it, and
     * updateAreaByMountainId reloads it from the mesh.
     */
    public ArrayList<MmTriangle> area;
    /**
     * Holds the outer ring of free triangles while outlining, and the inner edge ring of one
     * height level while raising heights.
     */
    public ArrayList<MmTriangle> perimeter;
    PointYio center; // of level
    RectangleYio tempRectangle;


    public LgMountainsWorkerV1(ObjectsLayer objectsLayer) {
        super(objectsLayer);

        defSize = getMountainsManager().defSize;
        tempList = new ArrayList<>();
        currentId = 0;
        maxHeight = getMountainsManager().maxHeight;
        spawnPoints = new ArrayList<>();
        area = new ArrayList<>();
        perimeter = new ArrayList<>();
        center = new PointYio();
        tempRectangle = new RectangleYio();
    }


    @Override
    protected void execute() {
        shakeNodes();
        tagNodesAsObstacles();
        updateTriangles();
        spawnMountains();
        spawnHills();
        updateObstacleMap();
    }


    private void shakeNodes() {
        for (MmNode node : getNodes()) {
            // Each node moves up to 0.46 of defSize in a random direction.
            node.position.relocateRadial(0.46f * defSize * random.nextFloat(), getRandomAngle());
        }
    }


    private void tagNodesAsObstacles() {
        for (MmNode node : getNodes()) {
            // Flagged nodes fail isValidForTriangle, so no triangle is built on them.
            if (!isNodeTooCloseToObstacles(node)) continue;
            node.obstacle = true;
        }
    }


    private void spawnHills() {
        int quantity = getHillsQuantity();
        // At least one iteration runs even when the computed quantity rounds down to 0.
        quantity = Math.max(1, quantity);
        for (int i = 0; i < quantity; i++) {
            // In each round there is a 60% chance of an extra small hill (factor 0.5), and a
            // larger one (factor 1.5) is always attempted. The id advances even if no free
            // triangle was found.
            if (random.nextDouble() < 0.6) {
                int size = getSizeForNewMountain(0.5);
                spawnHill(currentId, size);
                currentId++;
            }
            int size = getSizeForNewMountain(1.5);
            spawnHill(currentId, size);
            currentId++;
        }
    }


    private void spawnMountains() {
        LgPresetType presetType = getPresetType();
        switch (presetType) {
            default:
                break;
            // Giant forest levels get no mountains, only hills.
            case giant_forest:
                return;
        }
        int quantity = getQuantity();
        quantity = Math.max(1, quantity);
        for (int i = 0; i < quantity; i++) {
            // Same pattern as hills, with a factor of 0.9 for the main mountain.
            if (random.nextDouble() < 0.6) {
                int size = getSizeForNewMountain(0.5);
                spawnMountain(currentId, size);
                currentId++;
            }
            int size = getSizeForNewMountain(0.9);
            spawnMountain(currentId, size);
            currentId++;
        }
    }


    private void spawnHill(int id, int size) {
        MmTriangle mmTriangle = getTriangleForNewHill();
        // Returns null when no triangle has height 0, or when 500 random tries all hit raised
        // ground.
        if (mmTriangle == null) return;
        outlineMountain(mmTriangle, size, id);
        updateHeights(id, MmViewType.hill);
    }


    private void spawnMountain(int id, int size) {
        MmTriangle mmTriangle = getTriangleForNewMountain();
        if (mmTriangle == null) return;
        outlineMountain(mmTriangle, size, id);
        updateHeights(id, MmViewType.mountain);
        memorizeSpawnPoint(mmTriangle);
    }


    private void memorizeSpawnPoint(MmTriangle mmTriangle) {
        mmTriangle.updateGeometricalCenter();
        PointYio pointYio = new PointYio();
        // The center is copied into a new point, because later calls to updateGeometricalCenter
        // would otherwise change the stored spawn point.
        pointYio.setBy(mmTriangle.geometricalCenter);
        spawnPoints.add(pointYio);
    }


    /**
     * Grows a blob of height-1 triangles tagged with id, for desiredHeight rounds. Each round adds
     * a fifth of the free outer ring, chosen by closeness in angle to a fixed direction from the
     * blob center, plus a quarter of that count picked at random. Then the whole outer ring is
     * added. For a ring of 12 triangles: 12/5=2 directional picks, 2/4=0 random picks.
     */
    private void outlineMountain(MmTriangle root, int desiredHeight, int id) {
        area.clear();
        area.add(root);
        double initialAngle = getRandomAngle();
        for (int i = 0; i < desiredHeight; i++) {
            applyHeight(area, 1, id);
            // The perimeter is only free triangles (height not above 0), so growth never takes
            // over other features.
            updateOuterPerimeter();
            int perimeterIterations = perimeter.size() / 5;
            updateTempPointAsGeometricalCenter(area);
            for (int j = 0; j < perimeterIterations; j++) {
                MmTriangle critical = findClosestTriangleByAngle(perimeter, tempPoint, initialAngle + 0.8 * getRTSV());
                if (!area.contains(critical)) area.add(critical);
            }
            for (int j = 0; j < perimeterIterations / 4; j++) {
                // Random picks can repeat, so the contains check keeps area free of duplicates.
                MmTriangle cursed = perimeter.get(random.nextInt(perimeter.size()));
                if (!area.contains(cursed)) area.add(cursed);
            }
            applyHeight(area, 1, id);
            updateOuterPerimeter();
            // Adding the whole free ring makes the blob at least one layer thicker each round. Its
            // new triangles are only raised by the next applyHeight.
            area.addAll(perimeter);
        }
        // Gives the last ring added in the loop height 1 and the id as well.
        applyHeight(area, 1, id);
    }


    void updateTempPointAsGeometricalCenter(ArrayList<MmTriangle> area) {
        tempPoint.reset();
        for (MmTriangle mmTriangle : area) {
            mmTriangle.updateGeometricalCenter();
            tempPoint.add(mmTriangle.geometricalCenter);
        }
        // Divides by the number of triangles. Callers always pass a non-empty area, because it
        // holds at least the root triangle.
        tempPoint.x /= area.size();
        tempPoint.y /= area.size();
    }


    private void applyHeight(ArrayList<MmTriangle> area, int height, int id) {
        for (MmTriangle mmTriangle : area) {
            mmTriangle.height = height;
            mmTriangle.mountainId = id;
        }
    }


    private void updateOuterPerimeter() {
        perimeter.clear();

        for (MmTriangle inner : area) {
            for (MmTriangle adjacent : inner.adjacentTriangles) {
                // Skips triangles that are already raised, whether in this blob or in another
                // feature.
                if (adjacent.height > 0) continue;
                if (perimeter.contains(adjacent)) continue;
                perimeter.add(adjacent);
            }
        }
    }


    public void updateObstacleMap() {
        NaturalObstaclesManager manager = objectsLayer.naturalObstaclesManager;

        for (MmNode node : getNodes()) {
            // Only nodes touching a raised triangle of mountain type count, so hills leave the
            // obstacle map untouched.
            if (!hasTriangleWithHeight(node)) continue;

            ObstacleCell cell = manager.getCell(node.position);
            if (cell == null) continue;
            cell.type = ObstacleType.rock;

            // Steps of 0.5 radian give 13 directions (0 to 6.0). Each sets the cell at defSize/3
            // and, if that cell exists, the cell at 2/3 of defSize.
            for (double angle = 0; angle < Math.PI * 2; angle += 0.5) {
                tempPoint.setBy(node.position);
                tempPoint.relocateRadial(defSize / 3, angle);
                cell = manager.getCell(tempPoint);

                if (cell != null) {
                    cell.type = ObstacleType.rock;

                    // Moves on from the first sample point, so this second cell lies twice as far
                    // from the node.
                    tempPoint.relocateRadial(defSize / 3, angle);
                    cell = manager.getCell(tempPoint);

                    if (cell != null) {
                        cell.type = ObstacleType.rock;
                    }
                }
            }
        }
    }


    MmTriangle getRandomTriangle() {
        int r = random.nextInt(getTriangles().size());
        return getTriangles().get(r);
    }


    void updateInnerPerimeter(int desiredHeight) {
        perimeter.clear();
        for (MmTriangle inner : area) {
            // Collects triangles at height level desiredHeight that lie on an edge, as judged by
            // isInInnerPerimeter.
            if (inner.height != desiredHeight) continue;
            if (!isInInnerPerimeter(inner)) continue;
            perimeter.add(inner);
        }
    }


    boolean isAlignEnabled() {
        // Decides whether a new mountain is placed near an earlier one. The default is always,
        // himalayas 30% of the time, and venus never.
        switch (getPresetType()) {
            default:
                return true;
            case himalayas:
                return random.nextDouble() < 0.3;
            case venus:
                return false;
        }
    }


    MmTriangle getTriangleForNewMountain() {
        // Checking first ensures there is a free triangle. It also keeps getClosestTriangle from
        // returning null on an empty triangle list.
        if (!isThereAtLeastOneTriangleGoodForNewMountain()) return null;

        // try the triangle closest to a chosen point
        for (int i = 0; i < 1; i++) {
            if (spawnPoints.size() > 0 && isAlignEnabled()) {
                randomizeTempPointBySpawnPoint();
            } else {
                randomizeTempPointForNewMountain();
            }
            MmTriangle mmTriangle = getClosestTriangle(tempPoint);
            if (isGoodForNewMountain(mmTriangle)) return mmTriangle;
        }

        // random search
        int safeCount = 500;
        // A bounded random search, so it can still give up and return null after 500 failures.
        while (safeCount > 0) {
            safeCount--;
            MmTriangle mmTriangle = getRandomTriangle();
            if (isGoodForNewMountain(mmTriangle)) return mmTriangle;
        }

        return null;
    }


    MmTriangle getTriangleForNewHill() {
        if (!isThereAtLeastOneTriangleGoodForNewMountain()) return null;

        // random search
        int safeCount = 500;
        while (safeCount > 0) {
            safeCount--;
            MmTriangle mmTriangle = getRandomTriangle();
            if (isGoodForNewMountain(mmTriangle)) return mmTriangle;
        }

        return null;
    }


    private void randomizeTempPointBySpawnPoint() {
        int r = random.nextInt(spawnPoints.size());
        tempPoint.setBy(spawnPoints.get(r));
        // The distance is 0.6·(0.5 to 1.0) of the screen width, so 0.3 to 0.6 widths from a random
        // earlier spawn point.
        tempPoint.relocateRadial(0.6f * (0.5 + 0.5 * random.nextDouble()) * GraphicsYio.width, getRandomAngle());
    }


    /**
     * Picks a random point in the level and doubles its distance from the center, which pushes
     * mountains outward. Example: center (50,50) and a sample at (70,50) give (90,50), which is
     * then clamped.
     */
    void randomizeTempPointForNewMountain() {
        updateCenter();
        RectangleYio bounds = getLevelBounds();
        tempPoint.x = bounds.x + random.nextFloat() * bounds.width;
        tempPoint.y = bounds.y + random.nextFloat() * bounds.height;
        double angle = center.angleTo(tempPoint);
        float dst = 2 * center.distanceTo(tempPoint);
        tempPoint.setBy(center);
        tempPoint.relocateRadial(dst, angle);
        limitTempPointByLevelBounds();
    }


    void limitTempPointByLevelBounds() {
        tempRectangle.setBy(getLevelBounds());
        // Clamps into the level bounds after applying increase with a negative amount of 0.1
        // screen width.
        tempRectangle.increase(-0.1f * GraphicsYio.width);

        if (tempPoint.x < tempRectangle.x) {
            tempPoint.x = tempRectangle.x;
        }

        if (tempPoint.x > tempRectangle.x + tempRectangle.width) {
            tempPoint.x = tempRectangle.x + tempRectangle.width;
        }

        if (tempPoint.y < tempRectangle.y) {
            tempPoint.y = tempRectangle.y;
        }

        if (tempPoint.y > tempRectangle.y + tempRectangle.height) {
            tempPoint.y = tempRectangle.y + tempRectangle.height;
        }
    }


    private void updateCenter() {
        RectangleYio bounds = getLevelBounds();
        center.x = bounds.x + bounds.width / 2;
        center.y = bounds.y + bounds.height / 2;
    }


    /**
     * Distance is measured to each triangle's first node, not its center. Ties keep the earlier
     * triangle.
     */
    MmTriangle getClosestTriangle(PointYio point) {
        MmTriangle result = null;
        float minDst = 0;
        float currentDst;

        for (MmTriangle mmTriangle : getTriangles()) {
            currentDst = mmTriangle.nodes[0].position.distanceTo(point);
            if (result == null || currentDst < minDst) {
                result = mmTriangle;
                minDst = currentDst;
            }
        }

        return result;
    }


    void updateAreaByMountainId(int id) {
        area.clear();
        for (MmTriangle mmTriangle : getTriangles()) {
            if (mmTriangle.mountainId != id) continue;
            area.add(mmTriangle);
        }
    }


    boolean isGoodForNewMountain(MmTriangle t) {
        return t.height == 0;
    }


    void updateTempListToBeAddedToPerimeter(int desiredHeight, double angle, double maxAngleDifference) {
        tempList.clear();
        for (MmTriangle inner : area) {
            if (inner.height != desiredHeight) continue;
            inner.updateGeometricalCenter();
            double currentAngle = tempPoint.angleTo(inner.geometricalCenter);
            // Keeps only triangles whose center lies within maxAngleDifference of the chosen
            // direction, seen from tempPoint.
            if (Yio.distanceBetweenAngles(currentAngle, angle) > maxAngleDifference) continue;
            if (perimeter.contains(inner)) continue;
            // Also requires a shared node with a triangle already in the perimeter, so the added
            // band stays next to the edge.
            if (countNodesInPerimeter(inner) < 1) continue;
            tempList.add(inner);
        }
    }


    /**
     * Raises a feature in rings. At each level i, edge triangles keep height i. A band on one
     * random side is also held at i, which widens the slope there. All other level-i triangles
     * move up to i+1. The loop stops when a level has no edge, and heights are capped at 25.
     */
    private void updateHeights(int id, MmViewType viewType) {
        updateAreaByMountainId(id);
        tagArea(viewType);
        updateTempPointAsGeometricalCenter(area);
        // The angular half-width of the widened band, between 0.5 and 1.4 radians, drawn once per
        // feature.
        double maxAngleDifference = 0.5 + 0.9 * random.nextDouble();

        for (int i = 1; i < 25; i++) {
            // tempPoint still holds the area center set above. updateTempListToBeAddedToPerimeter
            // measures angles from it.
            updateInnerPerimeter(i);
            if (perimeter.size() == 0) break;
            updateTempListToBeAddedToPerimeter(i, getRandomAngle(), maxAngleDifference);
            perimeter.addAll(tempList);

            for (MmTriangle inner : area) {
                if (inner.height != i) continue;
                if (perimeter.contains(inner)) continue;
                inner.height = i + 1;
            }
        }
    }


    private void tagArea(MmViewType viewType) {
        for (MmTriangle mmTriangle : area) {
            mmTriangle.viewType = viewType;
        }
    }


    boolean isInInnerPerimeter(MmNode node) {
        for (MmTriangle mmTriangle : node.triangles) {
            if (perimeter.contains(mmTriangle)) return true;
        }
        return false;
    }


    boolean hasTriangleWithHeight(MmNode mmNode) {
        for (MmTriangle t : mmNode.triangles) {
            if (t.viewType != MmViewType.mountain) continue;
            if (t.height <= 0) continue;
            return true;
        }
        return false;
    }


    boolean isInInnerPerimeter(MmTriangle t) {
        // A triangle counts as edge if it is near obstacles, or if any linked triangle belongs to
        // another feature or has a different height.
        if (t.isNearObstacles()) return true;
        for (MmTriangle check : t.adjacentTriangles) {
            if (check.mountainId != t.mountainId) return true;
            if (check.height != t.height) return true;
        }
        return false;
    }


    int countNodesInPerimeter(MmTriangle t) {
        int count = 0;

        for (MmNode mmNode : t.nodes) {
            if (isInInnerPerimeter(mmNode)) count++;
        }

        return count;
    }


    boolean isThereAtLeastOneTriangleGoodForNewMountain() {
        for (MmTriangle t : getTriangles()) {
            if (isGoodForNewMountain(t)) return true;
        }

        return false;
    }


    boolean isNodeTooCloseToObstacles(MmNode node) {
        if (objectsLayer.naturalObstaclesManager.isInCollision(node.position)) return true;
        // Tests the node and 13 points at defSize/2 around it.
        for (double angle = 0; angle < Math.PI * 2; angle += 0.5) {
            tempPoint.setBy(node.position);
            tempPoint.relocateRadial(defSize / 2, angle);
            if (objectsLayer.naturalObstaclesManager.isInCollision(tempPoint)) {
                return true;
            }
        }
        return false;
    }


    private void updateTriangles() {
        getTriangles().clear();
        int id = 0;

        for (MmNode first : getNodes()) {
            if (!isValidForTriangle(first)) continue;
            for (MmNode second : first.adjacentNodes) {
                // Requires first.id ≤ second.id ≤ third.id and a closing link from first to third,
                // so each node triangle is built once.
                if (first.id > second.id) continue;
                if (!isValidForTriangle(second)) continue;
                for (MmNode third : second.adjacentNodes) {
                    if (second.id > third.id) continue;
                    if (!isValidForTriangle(third)) continue;
                    if (!first.isLinkedTo(third)) continue;
                    MmTriangle mmTriangle = new MmTriangle(first, second, third);
                    getTriangles().add(mmTriangle);
                    mmTriangle.id = id;
                    id++;
                }
            }
        }

        // Adjacency is rebuilt from scratch after the triangle list is cleared.
        linkTrianglesHardly();
    }


    private void linkTrianglesHardly() {
        // links every pair of triangles that share a node
        for (MmNode mmNode : getNodes()) {
            ArrayList<MmTriangle> triangles = mmNode.triangles;

            for (int i = 0; i < triangles.size(); i++) {
                MmTriangle t1 = triangles.get(i);

                for (int j = i + 1; j < triangles.size(); j++) {
                    MmTriangle t2 = triangles.get(j);

                    if (t1.isLinkedTo(t2)) continue;
                    t1.linkTo(t2);
                }
            }
        }
    }


    private void linkTrianglesSoftly() {
        for (MmNode mmNode : getNodes()) {
            for (MmNode check : mmNode.adjacentNodes) {
                if (mmNode.id < check.id) continue;
                checkToLinkTwoTriangles(mmNode, check);
            }
        }
    }


    private void checkToLinkTwoTriangles(MmNode one, MmNode two) {
        MmTriangle t1 = null, t2 = null;

        for (MmTriangle mmTriangle : one.triangles) {
            if (!two.triangles.contains(mmTriangle)) continue;
            if (t1 == null) {
                t1 = mmTriangle;
            } else {
                t2 = mmTriangle;
            }
        }

        if (t1 == null) return;
        if (t2 == null) return;

        t1.linkTo(t2);
    }


    private void searchForDoubleTriangles() {
        if (YioGdxGame.platformType != PlatformType.pc) return;
        ArrayList<MmTriangle> triangles = getTriangles();

        for (int i = 0; i < triangles.size(); i++) {
            MmTriangle t1 = triangles.get(i);

            for (int j = i + 1; j < triangles.size(); j++) {
                MmTriangle t2 = triangles.get(j);

                if (t1.equals(t2)) {
                    System.out.println("MountainsManager.searchForDoubleTriangles: " + t1 + " and " + t2);
                    return;
                }
            }
        }
    }


    private double getRandomAngle() {
        return 2 * Math.PI * random.nextFloat();
    }


    private int getQuantity() {
        // Example: a base of 2500 gives 5. Venus multiplies that to 45. Himalayas gives 30, which
        // becomes 24 on big levels, since the compound assignment truncates back to int.
        int quantity = (int) (0.002 * getQuantityBase());

        switch (getPresetType()) {
            default:
                break;
            case venus:
                quantity *= 9;
                break;
            case himalayas:
                quantity *= 6;
                if (objectsLayer.getLevelSize() == LevelSize.big) {
                    quantity *= 0.8;
                }
                break;
        }

        return quantity;
    }


    private int getHillsQuantity() {
        int quantity = (int) (0.002 * getQuantityBase());

        switch (getPresetType()) {
            default:
                break;
            case giant_forest:
                // Integer division, so 5 becomes 2.
                quantity /= 2;
                break;
        }

        return quantity;
    }


    MmTriangle findClosestTriangleByAngle(ArrayList<MmTriangle> area, PointYio root, double desiredAngle) {
        MmTriangle closest = null;
        double lowestDifference = 0, currentDifference;
        double currentAngle;

        for (MmTriangle mmTriangle : area) {
            mmTriangle.updateGeometricalCenter();
            currentAngle = root.angleTo(mmTriangle.geometricalCenter);
            currentDifference = Yio.distanceBetweenAngles(desiredAngle, currentAngle);
            if (closest == null || currentDifference < lowestDifference) {
                closest = mmTriangle;
                lowestDifference = currentDifference;
            }
        }

        return closest;
    }


    int getSizeForNewMountain(double factor) {
        // A random integer from 5 to maxHeight, scaled by factor·√density and truncated. This
        // requires maxHeight ≥ 5, or nextInt throws. Example: roll 8, factor 0.9, density 1 gives
        // 7. Venus then gives (int)(7·0.6)=4.
        int rv = (int) ((random.nextInt(maxHeight - 5 + 1) + 5) * (factor * Math.sqrt(getObjectDensityMultiplier())));

        switch (getPresetType()) {
            default:
                break;
            case venus:
                rv *= 0.6;
                break;
            case himalayas:
                rv *= 0.9;
                break;
        }

        return rv;
    }


    boolean isValidForTriangle(MmNode mmNode) {
        // Nodes on the mesh perimeter or flagged near obstacles never form triangles.
        if (mmNode.perimeter) return false;
        if (mmNode.obstacle) return false;
        return true;
    }


    boolean isNearMountainEdge(MmTriangle t) {
        if (t.isNearObstacles()) return true;
        for (MmTriangle check : t.adjacentTriangles) {
            if (check.mountainId != t.mountainId) return true;
        }
        return false;
    }


    private MountainsManager getMountainsManager() {
        return objectsLayer.mountainsManager;
    }


    private ArrayList<MmTriangle> getTriangles() {
        return getMountainsManager().triangles;
    }


    private ArrayList<MmNode> getNodes() {
        return getMountainsManager().nodes;
    }
}
