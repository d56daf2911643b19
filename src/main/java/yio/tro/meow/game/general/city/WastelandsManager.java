/*
 * Finds small enclosed pockets of free land near houses and fills them with wasteland buildings.
 * The level is split into a grid of WmNode cells linked to their four neighbours, with border
 * cells tagged as perimeter, and onSpawned marks cells under a new building as active. Every 120
 * moveActually calls, performCheck samples points near random houses and flood-fills the inactive
 * cells from each one. A region counts only if the fill stops short of maxSize cells without
 * touching the perimeter; its cells then get wastelands of the nearest building's faction unless
 * roads or nature block them.
 */
package yio.tro.meow.game.general.city;

import java.lang.reflect.Array;
import java.util.ArrayList;

import yio.tro.meow.Yio;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.general.AbstractGameplayManager;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.nature.AbstractNode;
import yio.tro.meow.game.general.nature.NaturalObstaclesManager;
import yio.tro.meow.game.general.nature.WaveWorker;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RepeatYio;

public class WastelandsManager extends AbstractGameplayManager {

    public float cellSize;
    public int width, height;
    public WmNode[][] array;
    public ArrayList<WmNode> nodes;
    PointYio tempPoint;
    int cQuantity;
    int maxSize;
    ArrayList<WmNode> tempList;
    WaveWorker wave;
    CircleYio tempCircle;
    RepeatYio<WastelandsManager> repeatCheck;


    public WastelandsManager(ObjectsLayer objectsLayer) {
        super(objectsLayer);

        // Cells are 4% of the screen width; cQuantity is the number of sample attempts per check
        // and maxSize the region size at which a fill gives up.
        cellSize = GraphicsYio.width * 0.04f;
        nodes = new ArrayList<>();
        tempPoint = new PointYio();
        cQuantity = 10;
        maxSize = 35;
        tempList = new ArrayList<>();
        tempCircle = new CircleYio();

        // initArray has to run first, because linkNodes and tagPerimeter index into array and rely
        // on width and height.
        initArray();
        linkNodes();
        initRepeats();
        initWaves();
        tagPerimeter();
    }


    private void checkTempPoint() {
        WmNode wmNode = getNode(tempPoint);
        if (wmNode == null) return;
        if (wmNode.active) return;

        tempList.clear();
        wave.apply(wmNode);

        // A list of exactly maxSize cells was cut short as too large, and an empty list means the
        // fill reached the perimeter and was cleared, so only smaller enclosed regions go on.
        if (tempList.size() == maxSize) return;
        if (tempList.size() == 0) return;
        onWastelandDetected();
    }


    private BuildingsManager getBuildingsManager() {
        return objectsLayer.buildingsManager;
    }


    private RectangleYio getLevelBounds() {
        return objectsLayer.gameController.sizeManager.levelBounds;
    }


    private void initArray() {
        RectangleYio levelBounds = getLevelBounds();
        // Adding 1 covers the partial cell at the far edge; a level 10.5 cells wide gets 11
        // columns, each node placed at its cell centre.
        width = (int) (levelBounds.width / cellSize) + 1;
        height = (int) (levelBounds.height / cellSize) + 1;
        int[] dimensions = new int[] { width, height };
        array = (WmNode[][]) Array.newInstance(WmNode.class, dimensions);

        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                array[i][j] = new WmNode(this, i, j);
                nodes.add(array[i][j]);
                array[i][j].position.x = levelBounds.x + cellSize / 2 + i * cellSize;
                array[i][j].position.y = levelBounds.y + cellSize / 2 + j * cellSize;
            }
        }
    }


    private void initRepeats() {
        repeatCheck = new RepeatYio<WastelandsManager>(this, 120) {
            @Override
            public void performAction() {
                parent.performCheck();
            }
        };
    }


    private void initWaves() {
        wave = new WaveWorker() {
            @Override
            protected boolean condition(AbstractNode targetNode, AbstractNode sourceNode) {
                // The fill spreads only through cells not yet marked active, so building cells and
                // earlier tagged cells act as walls.
                return !((WmNode) targetNode).active;
            }

            @Override
            protected ArrayList<? extends AbstractNode> getNodes() {
                return nodes;
            }

            @Override
            protected boolean onNodeReached(AbstractNode nodeRaw, AbstractNode sourceNode) {
                WmNode node = (WmNode) nodeRaw;

                tempList.add(node);

                // Size is tested before the perimeter, so if the 35th cell lies on the border the
                // list stays full and is still rejected by the size test in checkTempPoint.
                if (tempList.size() == maxSize) {
                    stop();
                    return false;
                }

                // Reaching the border means the region is open to the level edge; clearing the
                // list makes checkTempPoint drop it.
                if (node.perimeter) {
                    tempList.clear();
                    stop();
                    return false;
                }

                return true;
            }
        };
    }


    private void linkNodes() {
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {

                // up
                linkNodes(array[i][j], i, j + 1);

                // right
                linkNodes(array[i][j], i + 1, j);

                // down
                linkNodes(array[i][j], i, j - 1);

                // left
                linkNodes(array[i][j], i - 1, j);

            }
        }
    }


    private void linkNodes(WmNode node, int i, int j) {
        WmNode adjacentNode = getNode(i, j);
        if (adjacentNode == null) return;
        node.linkTo(adjacentNode);
    }


    private void onWastelandDetected() {
        int faction = detectFaction();

        for (WmNode node : tempList) {
            if (node.active) continue;
            if (!isFarEnoughFromRoads(node)) continue;
            // Cells blocked by nature are marked active so later fills treat them as walls; cells
            // too close to roads are skipped but stay inactive.
            if (isInCollisionWithNature(node)) {
                node.active = true;
                continue;
            }
            getBuildingsManager().spawnBuilding(BType.wasteland, faction, node.position, true);
        }
    }


    private void tagPerimeter() {
        for (int i = 0; i < width; i++) {
            array[i][0].perimeter = true;
            array[i][height - 1].perimeter = true;
        }

        for (int j = 0; j < height; j++) {
            array[0][j].perimeter = true;
            array[width - 1][j].perimeter = true;
        }
    }


    int detectFaction() {
        // Falls back to faction 0 when there is no region or no building turns up in any tried
        // range; the faction comes from the first cell and is used for the whole region.
        if (tempList.size() == 0) return 0;

        WmNode node = tempList.get(0);
        updateNearbyBuildings(node.position);
        ArrayList<Building> nb = getBuildingsManager().nearbyBuildings;
        if (nb.size() == 0) return 0;

        return findClosestBuilding(nb, node.position).faction;
    }


    @Override
    public void dispose() {

    }


    @Override
    public String encode() {
        return null;
    }


    Building findClosestBuilding(ArrayList<Building> list, PointYio pos) {
        Building bestBuilding = null;
        float bestDistance = 0;

        for (Building building : list) {
            float currentDistance = pos.distanceTo(building.position.center);

            // The first building always takes the lead, and only a strictly shorter distance
            // replaces it, so ties keep the earlier one; an empty list gives null, which
            // detectFaction guards against.
            if (bestBuilding == null || currentDistance < bestDistance) {
                bestBuilding = building;
                bestDistance = currentDistance;
            }
        }

        return bestBuilding;
    }


    WmNode getNode(int x, int y) {
        if (x < 0 || x > width - 1) return null;
        if (y < 0 || y > height - 1) return null;

        return array[x][y];
    }


    WmNode getNode(PointYio position) {
        RectangleYio levelBounds = getLevelBounds();
        // Truncation toward zero maps points up to one cell left of or below the bounds to index 0
        // instead of null; points further out fail the range check.
        int x = (int) ((position.x - levelBounds.x) / cellSize);
        int y = (int) ((position.y - levelBounds.y) / cellSize);
        return getNode(x, y);
    }


    boolean isFarEnoughFromRoads(WmNode node) {
        BuildingsManager buildingsManager = getBuildingsManager();

        // Both this test and the nature test reuse tempCircle sized to a wasteland's collision
        // radius, so a cell is judged as if a wasteland stood on it.
        tempCircle.center.setBy(node.position);
        tempCircle.radius = buildingsManager.getCollisionRadius(BType.wasteland);
        return buildingsManager.objectsLayer.roadsManager.matrix.isFarEnoughFromRoads(tempCircle);
    }


    boolean isInCollisionWithNature(WmNode node) {
        NaturalObstaclesManager naturalObstaclesManager = objectsLayer.naturalObstaclesManager;
        tempCircle.center.setBy(node.position);
        tempCircle.radius = getBuildingsManager().getCollisionRadius(BType.wasteland);
        return naturalObstaclesManager.isInCollision(tempCircle);
    }


    @Override
    public void moveActually() {
        repeatCheck.move();
    }


    @Override
    public void moveVisually() {

    }


    @Override
    public void onAdvancedStuffCreated() {

    }


    public void onSpawned(Building building) {
        tagActive(building.position.center);
        // For each of 32 angles (0 to 6.2 in steps of 0.2) the point moves 0.4 of the collision
        // radius out and is tagged, then moves the same distance again, tagging cells at 0.4 and
        // 0.8 of the radius.
        double step = 0.2;
        for (double a = 0; a < 2 * Math.PI; a += step) {
            tempPoint.setBy(building.position.center);
            tempPoint.relocateRadial(building.collisionRadius * 0.4f, a);
            tagActive(tempPoint);

            tempPoint.relocateRadial(building.collisionRadius * 0.4f, a);
            tagActive(tempPoint);
        }
    }


    void performCheck() {
        ArrayList<Building> buildings = getBuildingsManager().buildings;
        if (buildings.size() == 0) return;

        // Buildings are drawn with replacement, and a draw that lands on a non-house still uses up
        // one attempt; the sample point lies three cells from the house centre in a random
        // direction.
        for (int i = 0; i < cQuantity; i++) {
            Building building = buildings.get(YioGdxGame.random.nextInt(buildings.size()));
            if (building.isNot(BType.house)) continue;
            tempPoint.setBy(building.position.center);
            tempPoint.relocateRadial(cellSize * 3, Yio.getRandomAngle());
            checkTempPoint();
        }
    }


    void tagActive(PointYio position) {
        WmNode wmNode = getNode(position);
        if (wmNode == null) return;
        if (wmNode.active) return;
        wmNode.active = true;
    }


    void updateNearbyBuildings(PointYio pos) {
        ArrayList<Building> nb = getBuildingsManager().nearbyBuildings;

        // Tries second arguments 2 to 5 in turn and stops at the first that fills nearbyBuildings,
        // the same list held in nb.
        for (int i = 2; i < 6; i++) {
            getBuildingsManager().updateNearbyBuildings(pos, i);
            if (nb.size() > 0) break;
        }
    }

}
