/*
 * Plans footpaths from new extractors and checks reachability over a coarse grid laid on the
 * level. The constructor builds the grid, links four-neighbours and marks the border;
 * onAdvancedStuffCreated blocks cells under natural obstacles, and spawns and road nodes then
 * block cells or mark them as goals. updateWay runs a wave to the nearest road cell, follows back
 * pointers into way, simplifies, extends and smooths it, and flush hands the result to the
 * faction's RoadPathWorker. currentFaction must be set before a wave runs, because the wave
 * condition reads it.
 */
package yio.tro.meow.game.general.city;

import java.util.ArrayList;

import yio.tro.meow.game.general.AbstractGameplayManager;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.nature.AbstractNode;
import yio.tro.meow.game.general.nature.NaturalObstaclesManager;
import yio.tro.meow.game.general.nature.ObstacleCell;
import yio.tro.meow.game.general.nature.ObstacleType;
import yio.tro.meow.game.general.nature.WaveWorker;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.Direction;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;

public class AutoPathManager extends AbstractGameplayManager {

    public ApmNode[][] array;
    public int width, height;
    public ArrayList<ApmNode> nodes;
    public float cellSize;
    WaveWorker wave;
    /**
     * Goal cell found by the last wave; it stays null when no road cell was reached.
     */
    ApmNode resultNode;
    /**
     * Working path, ordered from the road cell back to the start cell and then extended toward the
     * target. Each updateWay and each flush clears it.
     */
    public ArrayList<ApmNode> way;
    PointYio tempPoint;
    CircleYio tempCircle;
    /**
     * Faction whose building rights the wave condition checks; it stays -1 until a caller sets it.
     */
    int currentFaction;


    public AutoPathManager(ObjectsLayer objectsLayer) {
        super(objectsLayer);

        cellSize = GraphicsYio.width * 0.04f;
        nodes = new ArrayList<>();
        tempPoint = new PointYio();
        tempCircle = new CircleYio();
        way = new ArrayList<>();
        currentFaction = -1;

        initArray();
        linkNodes();
        tagPerimeter();

        initWaves();
    }


    /**
     * Appends the cell lying 2 * additionalDistance from the target, in the direction of the
     * current path end, so the path stops short of the building. Nothing is added if that cell is
     * off the grid or already on the path.
     */
    private void addNodeCloserToTarget(PointYio target, float additionalDistance) {
        if (way.size() == 0) return;
        double a = target.angleTo(way.get(way.size() - 1).position);
        tempPoint.setBy(target);
        tempPoint.relocateRadial(additionalDistance * 2, a);
        ApmNode node = getNode(tempPoint);
        if (way.contains(node)) return;
        if (node == null) return;
        way.add(node);
    }


    /**
     * Follows algoPointer links back from the goal cell until it reaches the start cell, whose
     * pointer is null. A chain of 250 or more cells empties way instead.
     */
    private void gatherWay() {
        ApmNode currentNode = resultNode;
        int limit = 250;
        while (limit > 0) {
            limit--;
            way.add(currentNode);
            currentNode = (ApmNode) currentNode.algoPointer;
            if (currentNode == null) break;
        }
        if (limit == 0) {
            way.clear();// to prevent infinite loop
        }
    }


    private RectangleYio getLevelBounds() {
        return objectsLayer.gameController.sizeManager.levelBounds;
    }


    private void initArray() {
        RectangleYio levelBounds = getLevelBounds();

        // The +1 covers the remainder: a level 1000 wide with cellSize 40 gets 26 columns, with
        // cell centers at x + 20, x + 60 and so on.
        width = (int) (levelBounds.width / cellSize) + 1;
        height = (int) (levelBounds.height / cellSize) + 1;
        array = new ApmNode[width][height];

        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                array[i][j] = new ApmNode(this, i, j);
                nodes.add(array[i][j]);
                array[i][j].position.x = levelBounds.x + cellSize / 2 + i * cellSize;
                array[i][j].position.y = levelBounds.y + cellSize / 2 + j * cellSize;
            }
        }
    }


    private void initWaves() {
        wave = new WaveWorker() {

            @Override
            protected boolean condition(AbstractNode is, AbstractNode target) {
                ApmNode apmNodeCandidate = (ApmNode) is;
                if (apmNodeCandidate.perimeter) return false;
                if (!objectsLayer.domainManager.isConstructionAllowed(currentFaction, apmNodeCandidate.position)) return false;
                return !apmNodeCandidate.active;
            }


            @Override
            protected ArrayList<? extends AbstractNode> getNodes() {
                return nodes;
            }


            @Override
            protected boolean onNodeReached(AbstractNode currentNode, AbstractNode cameFrom) {
                if (cameFrom == null) {
                    currentNode.algoPointer = null;
                    return true;
                }
                currentNode.algoPointer = cameFrom;
                ApmNode apmNode = (ApmNode) currentNode;
                if (apmNode.roadNode != null) {
                    resultNode = apmNode;
                    stop();
                    return false;
                }
                return true;
            }
        };
    }


    /**
     * Every cell links to its four neighbours, and linkTo links both ways, so each neighbouring
     * pair is linked once from each of its cells.
     */
    private void linkNodes() {
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                linkNodes(array[i][j], i, j + 1);
                linkNodes(array[i][j], i + 1, j);
                linkNodes(array[i][j], i, j - 1);
                linkNodes(array[i][j], i - 1, j);
            }
        }
    }


    private void linkNodes(ApmNode current, int x, int y) {
        ApmNode apmNode = getNode(x, y);
        if (apmNode == null) return;
        current.linkTo(apmNode);
    }


    /**
     * Walks backward over interior cells and removes any cell whose incoming and outgoing
     * directions match, keeping only the turning points. A pair with no direction between them is
     * kept, and the extra i-- also skips the cell before a removed one.
     */
    private void simplify() {
        ApmNode a;
        ApmNode b;
        ApmNode c;

        Direction d1;
        Direction d2;

        for (int i = way.size() - 2; i > 0; i--) {
            a = way.get(i - 1);
            b = way.get(i);
            c = way.get(i + 1);

            d1 = a.directionTo(b);
            if (d1 == null) continue;

            d2 = b.directionTo(c);
            if (d2 == null) continue;

            if (d1 == d2) {
                way.remove(i);
                i--;
            }
        }
    }


    /**
     * Moves each interior cell to the midpoint of its neighbours unless that midpoint lies in a
     * blocked cell. This rewrites the position field of the shared grid node itself.
     */
    private void smoothOut() {
        ApmNode a, b, c;
        for (int i = 1; i < way.size() - 1; i++) {
            a = way.get(i - 1);
            b = way.get(i);
            c = way.get(i + 1);
            tempPoint.set((a.position.x + c.position.x) / 2, (a.position.y + c.position.y) / 2);
            ApmNode apmNode = getNode(tempPoint);
            if (apmNode.active) continue;
            b.position.setBy(tempPoint);
        }
    }


    private void smoothOut(int times) {
        for (int i = 0; i < times; i++) {
            smoothOut();
        }
    }


    /**
     * Blocks the grid cell under the center of every non-empty natural obstacle cell.
     */
    private void tagNature() {
        ApmNode apmNode;
        NaturalObstaclesManager nom = objectsLayer.naturalObstaclesManager;
        ObstacleCell obstacleCell;
        for (int i = 0; i < nom.width; i++) {
            for (int j = 0; j < nom.height; j++) {
                obstacleCell = nom.map[i][j];
                if (obstacleCell.type == ObstacleType.empty) continue;
                apmNode = getNode(obstacleCell.center);
                if (apmNode.active) continue;
                apmNode.active = true;
            }
        }
    }


    /**
     * Marks the outermost ring of cells, which the wave never enters.
     */
    private void tagPerimeter() {
        int perimeterThickness = 1;
        int limit = perimeterThickness;
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < limit; j++) {
                array[i][j + 0].perimeter = true;
                array[i][height - 1 - j].perimeter = true;
            }
        }
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < limit; j++) {
                array[j + 0][i].perimeter = true;
                array[width - 1 - j][i].perimeter = true;
            }
        }
    }


    @Override
    public void dispose() {
        nodes.clear();
        way.clear();
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                array[i][j] = null;
            }
        }
    }


    @Override
    public String encode() {
        return null;
    }


    /**
     * Searches the (2 * radius + 1)-square window around the cell containing center, clamped to
     * the grid, for the cell with the least distance to center plus distance to target. A radius
     * of 4 scans up to 81 cells, and the result is null if center is off the grid.
     */
    ApmNode findClosestNearbyNode(PointYio center, PointYio target, int radius) {
        ApmNode mainNode = getNode(center);
        if (mainNode == null) return null;
        ApmNode closest = null;
        float min = 0, dist;
        int minX = Math.max(0, mainNode.x - radius);
        int maxX = Math.min(width - 1, mainNode.x + radius);
        int minY = Math.max(0, mainNode.y - radius);
        int maxY = Math.min(height - 1, mainNode.y + radius);
        for (int i = minX; i <= maxX; i++) {
            for (int j = minY; j <= maxY; j++) {
                dist = array[i][j].position.distanceTo(center) + array[i][j].position.distanceTo(target);
                if (closest == null || dist < min) {
                    closest = array[i][j];
                    min = dist;
                }
            }
        }

        return closest;
    }


    /**
     * Needs at least two cells. The first cell starts the road, interior cells are added in order,
     * and the last cell finishes it, after which way is emptied.
     */
    public void flush(int faction, RoadType roadType) {
        if (way.size() < 2) return;

        RoadPathWorker pathWorker = objectsLayer.roadsManager.getPathWorker(faction);
        if (pathWorker == null) return;

        pathWorker.clear();

        pathWorker.start(way.get(0).position);

        for (int i = 1; i < way.size() - 1; i++) {
            pathWorker.add(way.get(i).position);
        }

        pathWorker.finish(way.get(way.size() - 1).position);

        pathWorker.flush(roadType);

        way.clear();
    }


    ApmNode getNode(int x, int y) {
        if (x < 0) return null;
        if (x > width - 1) return null;
        if (y < 0) return null;
        if (y > height - 1) return null;
        return array[x][y];
    }


    ApmNode getNode(PointYio position) {
        RectangleYio levelBounds = getLevelBounds();
        // The cast truncates toward zero: with cellSize 40 an offset of 95 gives index 2, and an
        // offset of -20 also maps to index 0.
        int x = (int) ((position.x - levelBounds.x) / cellSize);
        int y = (int) ((position.y - levelBounds.y) / cellSize);

        return getNode(x, y);
    }


    ApmNode getWaveStartNode(Building building) {
        Building core = objectsLayer.factionsManager.getCore(building.faction);
        tempPoint.setBy(core.position.center);
        // A fisherman hut aims at a point six cells behind its facing angle instead of at the
        // core.
        if (building.type == BType.fisherman_hut) {
            tempPoint.setBy(building.position.center);
            tempPoint.relocateRadial(6 * cellSize, building.position.angle + Math.PI);
        }
        return findClosestNearbyNode(building.position.center, tempPoint, 4);
    }


    ApmNode getWaveStartNode(PointYio position, int faction) {
        Building core = objectsLayer.factionsManager.getCore(faction);
        tempPoint.setBy(core.position.center);
        return findClosestNearbyNode(position, tempPoint, 4);
    }


    /**
     * Sets currentFaction, then runs updateWay from the cell near position that leans toward the
     * core. A way of two or more cells counts as reachable, and way is left filled afterwards.
     */
    public boolean isReachable(PointYio position, BType bType, int faction) {
        currentFaction = faction;

        ApmNode startNode = getWaveStartNode(position, faction);
        if (startNode == null) return false;

        float collisionRadius = objectsLayer.buildingsManager.getRadius(bType);
        updateWay(startNode.position, position, collisionRadius);

        return way.size() > 1;
    }


    @Override
    public void moveActually() {

    }


    @Override
    public void moveVisually() {

    }


    @Override
    public void onAdvancedStuffCreated() {
        tagNature();
    }


    public void onExtractorSpawned(Building extractor) {
        currentFaction = extractor.faction;

        ApmNode waveStartNode = getWaveStartNode(extractor);
        updateWay(waveStartNode.position, extractor.position.center, extractor.position.radius);

        if (way.size() == 0) return;

        flush(extractor.faction, RoadType.footpath);
    }


    /**
     * A road cell becomes a wave goal and is unblocked, and tagActive never blocks it again.
     */
    public void onRoadNodeAdded(RoadNode roadNode) {
        ApmNode apmNode = getNode(roadNode.position.center);
        if (apmNode == null) return;
        apmNode.roadNode = roadNode;
        apmNode.active = false;
    }


    public void onSpawned(Building building) {
        if (building.isExtractor()) {
            onExtractorSpawned(building);
        }

        tagActive(building.position.center);
        // Blocks the center cell and, on 32 rays 0.2 radians apart, the cells at 0.4 and 0.8 of
        // the collision radius. The second relocateRadial continues outward from the first point.
        for (double a = 0; a < 2 * Math.PI; a += 0.2) {
            tempPoint.setBy(building.position.center);
            tempPoint.relocateRadial(building.collisionRadius * 0.4f, a);
            tagActive(tempPoint);
            tempPoint.relocateRadial(building.collisionRadius * 0.4f, a);
            tagActive(tempPoint);
        }
    }


    public void showInConsole() {
        System.out.println();
        System.out.println("AutoPathManager.showInConsole");

        for (ApmNode apmNode : way) {
            System.out.println("- " + apmNode);
        }
    }


    void tagActive(PointYio position) {
        ApmNode apmNode = getNode(position);
        if (apmNode == null) return;
        if (apmNode.active) return;
        if (apmNode.roadNode != null) return;
        apmNode.active = true;
    }


    /**
     * Clears way first, and way stays empty if the start is off the grid or no road cell can be
     * reached through cells the faction may build on.
     */
    public void updateWay(PointYio start, PointYio target, float collisionRadius) {
        way.clear();

        ApmNode startNode = getNode(start);
        if (startNode == null) return;

        resultNode = null;
        wave.apply(startNode);

        if (resultNode == null) return;

        gatherWay();
        if (way.size() == 0) return;

        simplify();
        addNodeCloserToTarget(target, collisionRadius);

        smoothOut(10);
    }
}
