/*
 * Keeps a coarse grid of cells over the level that the AI uses to sort terrain into water, rock,
 * forest, road, house and industrial cells and to plan outward from road ends. onBasicStuffCreated
 * must run first to allocate and link the cells. After that, update rescans nature, buildings,
 * roads and start cells, and sendWaves runs a lowest-cost-first expansion from the start cells,
 * storing each reached cell's parent, root start and accumulated pathValue. Domain and ideas-graph
 * events keep faction, dead-end, farm-availability and resource-link data in step, and the starts
 * list follows the start flags through onStartStateChanged.
 */
package yio.tro.meow.game.general.ai;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.city.BType;
import yio.tro.meow.game.general.city.BmGraph;
import yio.tro.meow.game.general.city.BmNode;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.game.general.city.CdmCell;
import yio.tro.meow.game.general.city.RoadCell;
import yio.tro.meow.game.general.city.RoadMatrix;
import yio.tro.meow.game.general.city.RoadNode;
import yio.tro.meow.game.general.nature.NaturalObstaclesManager;
import yio.tro.meow.game.general.nature.NaturalResourcesManager;
import yio.tro.meow.game.general.nature.ObstacleCell;
import yio.tro.meow.game.general.nature.ObstacleType;
import yio.tro.meow.game.general.nature.ResourceCell;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;

public class AiIdeasMatrix {

    AiManager aiManager;
    /**
     * Frontier of the wave in sendWaves; addToPropagationList sets waveFlag on entry, so condition
     * never admits the same cell twice in one wave.
     */
    private ArrayList<AimCell> propagationList;
    /**
     * Flat copy of every cell in array, filled column by column in initArray, for loops that don't
     * need indices.
     */
    public ArrayList<AimCell> list;
    public int width, height;
    public float cellSize;
    /**
     * Indexed as [x][y] with x in 0..width-1 and y in 0..height-1.
     */
    public AimCell[][] array;
    /**
     * Cells whose start flag is set, added and removed by onStartStateChanged.
     */
    public ArrayList<AimCell> starts;
    /**
     * Scratch point reused by many methods, so its contents carry no meaning from one call to the
     * next.
     */
    PointYio tempPoint;
    Random random;


    public AiIdeasMatrix(AiManager aiManager, Random random) {
        this.aiManager = aiManager;
        this.random = random;

        // A cell is 5% of screen width, so a level two screen widths wide gets 40 columns plus the
        // extra one added in initArray.
        cellSize = 0.05f * GraphicsYio.width;
        list = new ArrayList<>();
        tempPoint = new PointYio();
        propagationList = new ArrayList<>();
        starts = new ArrayList<>();
    }


    /**
     * Seeds the wave: each start cell becomes its own root, and onCellReached with a null caller
     * only clears the parent, leaving the start's pathValue as it was.
     */
    private void addStartsToPropagationList() {
        for (int i = 0; i < list.size(); i++) {
            AimCell aimCell = list.get(i);
            if (aimCell.start) {
                addToPropagationList(aimCell);
                onCellReached(aimCell, null);
                aimCell.root = aimCell;
            }
        }
    }


    private void addToPropagationList(AimCell aimCell) {
        aimCell.waveFlag = true;
        propagationList.add(aimCell);
    }


    /**
     * Cells are linked only to their 8 neighbours, so a shared x or y means an orthogonal step
     * costing 1, and anything else is a diagonal costing about the square root of 2.
     */
    private float calculateRelativeDistance(AimCell from, AimCell to) {
        if (from.x == to.x || from.y == to.y) return 1;
        return 1.414f;
    }


    private void clear() {
        for (int i = 0; i < list.size(); i++) {
            AimCell aimCell = list.get(i);
            aimCell.setType(AimType.empty);
        }
    }


    /**
     * Counts entries of starts that still carry the start flag and whose road node belongs to the
     * given faction, skipping cells with no road node.
     */
    private int countStarts(int faction) {
        int counter = 0;
        for (int j = 0; j < starts.size(); j++) {
            AimCell aimCell = starts.get(j);
            if (!aimCell.start) continue;
            if (aimCell.roadNode == null) continue;
            if (aimCell.roadNode.faction != faction) continue;
            counter++;
        }
        return counter;
    }


    private RectangleYio getLevelBounds() {
        return getObjectsLayer().gameController.sizeManager.levelBounds;
    }


    private ObjectsLayer getObjectsLayer() {
        return aiManager.objectsLayer;
    }


    /**
     * The +1 covers the partial cell at the far edge, e.g. a level 10.3 cells wide gets 11
     * columns; each cell's position is its lower-left corner at levelBounds plus index times
     * cellSize.
     */
    private void initArray() {
        RectangleYio levelBounds = getLevelBounds();
        width = (int) (levelBounds.width / cellSize) + 1;
        height = (int) (levelBounds.height / cellSize) + 1;

        array = new AimCell[width][height];

        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                array[i][j] = new AimCell(this, i, j);
                list.add(array[i][j]);
                array[i][j].position.x = levelBounds.x + i * cellSize;
                array[i][j].position.y = levelBounds.y + j * cellSize;
                array[i][j].updateCenter();
                array[i][j].originalPosition.setBy(array[i][j].position);
            }
        }
    }


    /**
     * Links each cell to up to 8 neighbours; getCell returns null past the grid, so edge cells get
     * 5 links and corner cells 3.
     */
    private void linkCells() {
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                AimCell aim = array[i][j];
                linkCells(aim, i, j + 1);
                linkCells(aim, i + 1, j);
                linkCells(aim, i, j - 1);
                linkCells(aim, i - 1, j);
                linkCells(aim, i + 1, j + 1);
                linkCells(aim, i + 1, j - 1);
                linkCells(aim, i - 1, j - 1);
                linkCells(aim, i - 1, j + 1);
            }
        }
    }


    private void linkCells(AimCell one, int kx, int ky) {
        AimCell two = getCell(kx, ky);
        if (two == null) return;
        one.linkTo(two);
    }


    /**
     * Cost of the new cell = caller's pathValue + step cost + magnet penalty at the new cell +
     * water penalty when leaving the caller; e.g. a caller at 2 on water, a diagonal step and no
     * magnet give 2 + 1.414 + 0 + 6 = 9.414.
     */
    private void onCellReached(AimCell aim, AimCell caller) {
        aim.parent = caller;
        if (caller == null) return;
        float relativeDistance = calculateRelativeDistance(aim, caller);
        float magnetDeltaValue = getMagnetDeltaValue(aim.center);
        float waterDeltaValue = getWaterDeltaValue(caller);
        aim.pathValue = caller.pathValue + relativeDistance + magnetDeltaValue + waterDeltaValue;
        aim.root = caller.root;
    }


    /**
     * Linear scan of the frontier, so each pick costs O(frontier); on ties the earliest entry
     * wins.
     */
    private AimCell pickCellToExpand() {
        AimCell best = null;
        float minValue = 0;

        // choose the cell with the lowest path value
        for (int i = 0; i < propagationList.size(); i++) {
            AimCell aimCell = propagationList.get(i);
            float amVal = aimCell.pathValue;

            // The null test is what lets the first cell be taken, since minValue starts at 0 and
            // would otherwise reject every positive value.
            if (best == null || amVal < minValue) {
                best = aimCell;
                minValue = amVal;
            }
        }

        return best;
    }


    /**
     * Fallback for a faction with no usable dead-end start: any of its node cells may become a
     * start unless it is already a start, touches a start or belongs to a human faction;
     * canBeStartCell's checks are not applied here.
     */
    private void prepareStartsAtTheBeginning(ArrayList<RoadNode> rawStarts) {
        for (int i = 0; i < rawStarts.size(); i++) {
            RoadNode roadNode = rawStarts.get(i);
            AimCell aimCell = getCell(roadNode.position.center);

            if (aimCell == null) continue;
            if (aimCell.start) continue;
            if (isAdjacentToStartCell(aimCell)) continue;

            if (getObjectsLayer().factionsManager.isHuman(roadNode.faction)) continue;

            tagAsStartCell(roadNode, aimCell);
        }
    }


    /**
     * Clears only waveFlag and algoValue; parent, root and pathValue are overwritten only on cells
     * the next wave reaches.
     */
    private void resetFlags() {
        for (int i = 0; i < list.size(); i++) {
            AimCell aimCell = list.get(i);
            aimCell.waveFlag = false;
            aimCell.algoValue = 0;
        }
    }


    /**
     * Samples the obstacle at each cell's center; obstacle types other than water, rock and forest
     * leave the type that clear set.
     */
    private void scanNature() {
        NaturalObstaclesManager naturalObstaclesManager = getObjectsLayer().naturalObstaclesManager;

        for (int i = 0; i < list.size(); i++) {
            AimCell aimCell = list.get(i);
            ObstacleCell obstacleCell = naturalObstaclesManager.getCell(aimCell.center);

            if (obstacleCell == null) continue;

            switch (obstacleCell.type) {
                case water:
                    aimCell.setType(AimType.water);
                    break;
                case rock:
                    aimCell.setType(AimType.rock);
                    break;
                case forest:
                    aimCell.setType(AimType.forest);
                    break;
            }
        }
    }


    /**
     * Only non-human factions get start cells.
     */
    private void scanStarts() {
        for (int i = 0; i < getObjectsLayer().factionsManager.factionsQuantity; i++) {
            if (getObjectsLayer().factionsManager.isHuman(i)) continue;

            scanStarts(i);
        }
    }


    /**
     * Starts are cells on dead-end road nodes that pass canBeStartCell; if none of the faction's
     * nodes qualify, prepareStartsAtTheBeginning tags starts with looser rules.
     */
    private void scanStarts(int faction) {
        ArrayList<RoadNode> rawStarts = getObjectsLayer().factionsManager.getNodes(faction);
        int tagsCounter = 0;
        for (RoadNode roadNode : rawStarts) {
            if (!isStartNode(roadNode)) continue;
            AimCell aimCell = getCell(roadNode.position.center);
            if (aimCell == null) continue;
            if (!canBeStartCell(aimCell)) continue;

            tagAsStartCell(roadNode, aimCell);
            tagsCounter++;
        }

        if (tagsCounter == 0) {
            prepareStartsAtTheBeginning(rawStarts);
        }
    }


    /**
     * Every cell without a road node is moved so that its center lies 0.015 screen widths (30% of
     * a cell) from its grid-cell center in a random direction; getCell still maps by grid index,
     * so only center-based checks such as magnets and distances see the jitter.
     */
    private void shakeCells() {
        RectangleYio levelBounds = getLevelBounds();
        for (int i = 0; i < list.size(); i++) {
            AimCell aim = list.get(i);
            if (aim.roadNode != null) continue;
            tempPoint.x = levelBounds.x;
            tempPoint.x += cellSize / 2;
            tempPoint.x += aim.x * cellSize;
            tempPoint.y = levelBounds.y;
            tempPoint.y += cellSize / 2;
            tempPoint.y += aim.y * cellSize;
            tempPoint.relocateRadial(GraphicsYio.width * 0.015f, random.nextDouble() * 2 * Math.PI);
            aim.position.x = tempPoint.x - aim.position.width / 2;
            aim.position.y = tempPoint.y - aim.position.height / 2;
            aim.updateCenter();
        }
    }


    /**
     * Does nothing if the cell is already a start; the road node is attached before the start flag
     * is set.
     */
    private void tagAsStartCell(RoadNode roadNode, AimCell aimCell) {
        if (aimCell.start) return;
        aimCell.setRoadNode(roadNode);
        aimCell.setStart(true);
        aimCell.setType(AimType.road);
    }


    /**
     * Flags every neighbour of industrial, rock and forest cells so that condition rejects them
     * and the wave keeps one cell away; starts were already queued, so a start beside such a cell
     * still expands.
     */
    private void tagCellsNearObstacles() {
        for (int i = 0; i < list.size(); i++) {
            AimCell aimCell = list.get(i);

            switch (aimCell.type) {
                case industrial:
                case rock:
                case forest:
                    for (int j = 0; j < aimCell.adjacentCells.size(); j++) {
                        AimCell adjCell = aimCell.adjacentCells.get(j);
                        adjCell.waveFlag = true;
                    }
                    break;
            }
        }
    }


    /**
     * Sets the faction on a square block around the domain cell's center, of half-size ks =
     * width*0.66/cellSize + 1 cells, clamped to the grid; e.g. a domain cell 3 cells wide gives ks
     * = (int)2.98 = 2, a 5x5 block.
     */
    private void updateFaction(CdmCell cdmCell) {
        tempPoint.set(cdmCell.position.x + cdmCell.position.width / 2, cdmCell.position.y + cdmCell.position.height / 2);
        AimCell aimCell = getCell(tempPoint);
        if (aimCell == null) return;

        int ks = (int) (cdmCell.position.width * 0.66f / cellSize + 1);
        int x1, y1, dx1, dy1;
        x1 = Math.max(0, aimCell.x - ks);
        dx1 = Math.min(width - 1, aimCell.x + ks);
        y1 = Math.max(0, aimCell.y - ks);
        dy1 = Math.min(height - 1, aimCell.y + ks);

        for (int i = x1; i <= dx1; i++) {
            for (int j = y1; j <= dy1; j++) {
                AimCell aim = array[i][j];
                aim.faction = cdmCell.faction;
            }
        }
    }


    /**
     * Every empty cell is first marked as available, then each idea node removes a disc of radius
     * 3.2 cells around it.
     */
    private void updateFarmAvailability() {
        int x, y;

        for (x = 0; x < width; x++) {
            for (y = 0; y < height; y++) {
                AimCell aim = array[x][y];
                aim.farmAvailable = aim.type == AimType.empty;
            }
        }

        ArrayList<IdeaNode> ideaNodes = aiManager.ideasGraph.nodes;
        for (int i = 0; i < ideaNodes.size(); i++) {
            IdeaNode ideaNode = ideaNodes.get(i);
            tagNearbyAreaAsNotAvailableForFarms(ideaNode.position, 3.2f);
        }
    }


    /**
     * Rejects cells beside industrial, house, forest or rock cells or beside another start, and
     * allows at most two road neighbours.
     */
    boolean canBeStartCell(AimCell aimCell) {
        int roadsCounter = 0;

        for (int j = 0; j < aimCell.adjacentCells.size(); j++) {
            AimCell adjCell = aimCell.adjacentCells.get(j);
            if (adjCell.type == AimType.industrial) return false;
            if (adjCell.type == AimType.house) return false;
            if (adjCell.type == AimType.forest) return false;
            if (adjCell.type == AimType.rock) return false;
            if (adjCell.start) return false;
            if (adjCell.type == AimType.road) roadsCounter++;
        }

        return roadsCounter <= 2;
    }


    /**
     * Acts only when the domain cell has no free neighbour, then clears deadEnd on cells within
     * width*0.5/cellSize + 1 cells of its center.
     */
    void checkToDeactivateDeadEnds(CdmCell cdmCell) {
        if (cdmCell.isAdjacentToFreeCell()) return;
        tempPoint.set(cdmCell.position.x + cdmCell.position.width / 2, cdmCell.position.y + cdmCell.position.height / 2);
        AimCell aimCell = getCell(tempPoint);
        if (aimCell == null) return;

        int ks = (int) (cdmCell.position.width * 0.5f / cellSize + 1);
        int x1, y1, dx1, dy1;
        x1 = Math.max(0, aimCell.x - ks);
        dx1 = Math.min(width - 1, aimCell.x + ks);
        y1 = Math.max(0, aimCell.y - ks);
        dy1 = Math.min(height - 1, aimCell.y + ks);
        tempPoint.reset();

        for (int i = x1; i <= dx1; i++) {
            for (int j = y1; j <= dy1; j++) {
                AimCell aim = array[i][j];
                if (aim.deadEnd)
                    aim.setDeadEnd(false);
            }
        }
    }


    /**
     * Depends only on the target cell: it must not be flagged yet and must be empty or water, so
     * roads, houses, industrial and obstacle cells stop the wave.
     */
    boolean condition(AimCell one, AimCell two) {
        if (two.waveFlag) return false;
        switch (two.type) {
            default:
                return false;
            case empty:
            case water:
                return true;
        }
    }


    /**
     * Expects a position inside the grid. Sums the offsets to cells within 3 indices that were
     * reached from the same root start with a pathValue within 1 of this cell's, and returns the
     * angle of that summed vector.
     */
    public double detectHorizontalAngle(PointYio cursorPosition) {
        AimCell aim = getCell(cursorPosition);

        int ks = 3;
        int x1, y1, dx1, dy1;
        x1 = Math.max(0, aim.x - ks);
        dx1 = Math.min(width - 1, aim.x + ks);
        y1 = Math.max(0, aim.y - ks);
        dy1 = Math.min(height - 1, aim.y + ks);
        tempPoint.reset();

        for (int i = x1; i <= dx1; i++) {
            for (int j = y1; j <= dy1; j++) {
                AimCell neighbour = array[i][j];
                if (neighbour.parent == null) continue;
                if (neighbour.root != aim.root) continue;
                if (Math.abs(aim.pathValue - neighbour.pathValue) > 1) continue;
                tempPoint.x += neighbour.center.x - aim.center.x;
                tempPoint.y += neighbour.center.y - aim.center.y;
            }
        }

        return tempPoint.getAngle();
    }


    /**
     * Returns null for any index outside the grid instead of throwing.
     */
    public AimCell getCell(int index_x, int index_y) {
        if (index_x < 0) return null;
        if (index_x > width - 1) return null;
        if (index_y < 0) return null;
        if (index_y > height - 1) return null;
        return array[index_x][index_y];
    }


    /**
     * The int cast truncates toward zero, so points up to one cell left of or below the level
     * bounds still map to column or row 0.
     */
    public AimCell getCell(PointYio position) {
        RectangleYio levelBounds = getLevelBounds();
        return getCell((int) ((position.x - levelBounds.x) / cellSize), (int) ((position.y - levelBounds.y) / cellSize));
    }


    /**
     * Penalty is 5*(1 - f²) with f = dist/radius: 5 at the magnet's center, 3.75 at half the
     * radius and 0 at or beyond the edge, so waves bend around magnets.
     */
    float getMagnetDeltaValue(PointYio position) {
        CircleYio closestMagnet = aiManager.ideasGraph.getClosestMagnet(position);
        float dist = closestMagnet.center.distanceTo(position);
        if (dist > closestMagnet.radius) return 0;

        float factor = dist / closestMagnet.radius;

        float maxVal = 5;

        return maxVal * (1 - factor * factor);
    }


    /**
     * Leaving a water cell adds 6, so waves cross water only when the route on land is much
     * longer.
     */
    float getWaterDeltaValue(AimCell from) {
        if (from.type == AimType.water) return 6;
        return 0;
    }


    /**
     * Clears the start flag of every start without an idea node; it walks backwards so that, if
     * clearing removes the cell from starts through onStartStateChanged, the remaining indices
     * stay valid.
     */
    void invalidateStarts() {
        for (int i = starts.size() - 1; i >= 0; i--) {
            AimCell aimCell = starts.get(i);
            if (aimCell.ideaNode != null) continue;
            aimCell.setStart(false);
        }
    }


    boolean isAdjacentToStartCell(AimCell aimCell) {
        for (int j = 0; j < aimCell.adjacentCells.size(); j++) {
            AimCell adjCell = aimCell.adjacentCells.get(j);
            if (adjCell.start) {
                return true;
            }
        }

        return false;
    }


    /**
     * A dead end is a road node with exactly one neighbour.
     */
    boolean isStartNode(RoadNode roadNode) {
        return roadNode.adjacentNodes.size() == 1;
    }


    /**
     * The rescan must come before sendWaves, because the wave reads the fresh types and starts.
     */
    void onAdvancedStuffCreated() {
        update();
        sendWaves();
        resetScanFlags();
    }


    /**
     * array is null until this runs, so it must come before any other method that reads the grid.
     */
    public void onBasicStuffCreated() {
        initArray();
        linkCells();
    }


    /**
     * Adjacent domain cells are checked too, since this change may leave them without a free
     * neighbour.
     */
    void onDomainFactionChanged(CdmCell cdmCell) {
        updateFaction(cdmCell);
        for (CdmCell adjacentCell : cdmCell.adjacentCells) {
            checkToDeactivateDeadEnds(adjacentCell);
        }
    }


    void onIdeasGraphUpdated() {
        updateFarmAvailability();
        updateResourceLinks();
    }


    /**
     * Houses mark only their center cell. Other buildings mark every cell of the square from
     * center - collisionRadius to center + collisionRadius, skipping road cells; e.g. a center
     * 10.5 cells from the origin on both axes with radius 1.2 cells covers cells 9..11, a 3x3
     * block. If either corner falls outside the grid, only the center cell is marked.
     */
    public void onSpawned(Building building) {
        if (building.type == BType.house) {
            getCell(building.position.center).setType(AimType.house);
            return;
        }

        float collisionRadius = getObjectsLayer().buildingsManager.getCollisionRadius(building.type);

        tempPoint.setBy(building.position.center);
        tempPoint.x -= collisionRadius;
        tempPoint.y -= collisionRadius;
        AimCell aimCellA = getCell(tempPoint);

        tempPoint.setBy(building.position.center);
        tempPoint.x += collisionRadius;
        tempPoint.y += collisionRadius;
        AimCell aimCellB = getCell(tempPoint);

        if (aimCellA == null || aimCellB == null) {
            getCell(building.position.center).setType(AimType.industrial);
            return;
        }

        int x1, y1, x2, y2;
        x1 = aimCellA.x;
        x2 = aimCellB.x;
        y1 = aimCellA.y;
        y2 = aimCellB.y;

        for (int i = x1; i <= x2; i++) {
            for (int j = y1; j <= y2; j++) {
                AimCell aimCell = getCell(i, j);
                if (aimCell == null) continue;
                if (aimCell.type == AimType.road) continue;
                aimCell.faction = building.faction;
                aimCell.setType(AimType.industrial);
            }
        }
    }


    /**
     * Besides keeping starts in step, a new start is reported to the worker of the cell's faction
     * if that faction has one.
     */
    void onStartStateChanged(AimCell aimCell) {
        if (aimCell.start) {
            starts.add(aimCell);
            AiFactionWorker amWorker = aiManager.mapWorkers.get(aimCell.faction);
            if (amWorker != null) amWorker.buildingsWorker.onCellTaggedAsStart(aimCell);
        } else {
            starts.remove(aimCell);
        }
    }


    void resetScanFlags() {
        for (AimCell aimCell : list) {
            Arrays.fill(aimCell.ewScan, false);
        }
    }


    /**
     * Refreshes occupied states for houses, then marks each occupied node's cell industrial; road
     * cells keep their type.
     */
    void scanBuildings() {
        BmGraph graph = getObjectsLayer().buildingsManager.graph;
        graph.updateOccupiedStates(BType.house);
        for (BmNode bmNode : graph.nodes) {
            if (!bmNode.occupied) continue;
            AimCell aimCell = getCell(bmNode.position);
            if (aimCell == null) continue;
            if (aimCell.type == AimType.road) continue;
            aimCell.setType(AimType.industrial);
        }
    }


    /**
     * Each road cell with linked nodes marks the grid cell under its center as road, using its
     * first linked node; a start cell found this way is reported again to that node's faction
     * worker.
     */
    void scanRoads() {
        RoadMatrix matrix = getObjectsLayer().roadsManager.matrix;

        for (int x = 0; x < matrix.width; x++) {
            for (int y = 0; y < matrix.height; y++) {
                RoadCell roadCell = matrix.array[x][y];

                if (!roadCell.hasLinkedNodes()) continue;

                tempPoint.x = roadCell.position.x + roadCell.position.width / 2;
                tempPoint.y = roadCell.position.y + roadCell.position.height / 2;
                AimCell aimCell = getCell(tempPoint);

                if (aimCell == null) continue;

                aimCell.setRoadNode(roadCell.linkedNodes.get(0));
                aimCell.setType(AimType.road);

                if (aimCell.start) {
                    aiManager.mapWorkers.get(roadCell.linkedNodes.get(0).faction).buildingsWorker.onCellTaggedAsStart(aimCell);
                }
            }
        }
    }


    /**
     * Dijkstra-style expansion: the cheapest frontier cell is taken, and every admissible
     * neighbour is queued with its cost, parent and root. Because a cell is flagged when queued
     * rather than when expanded, its first cost is final even if a cheaper route turns up later.
     */
    public void sendWaves() {
        resetFlags();
        propagationList.clear();
        addStartsToPropagationList();
        tagCellsNearObstacles();

        while (propagationList.size() > 0) {
            AimCell aimToExpand = pickCellToExpand();
            if (aimToExpand == null) break;
            // Removal by object is another linear scan of the frontier.
            propagationList.remove(aimToExpand);

            for (int i = 0; i < aimToExpand.adjacentCells.size(); i++) {
                AimCell adjacentCell = aimToExpand.adjacentCells.get(i);
                if (condition(aimToExpand, adjacentCell)) {
                    addToPropagationList(adjacentCell);
                    onCellReached(adjacentCell, aimToExpand);
                }
            }
        }
    }


    /**
     * R is in cells: r converts it to world distance, and ks = (int)R + 1 bounds the index search,
     * e.g. 4 for R = 3.2.
     */
    void tagNearbyAreaAsNotAvailableForFarms(PointYio center, float R) {
        AimCell aim = getCell(center);
        float r = R * cellSize;

        int ks = (int) R + 1;
        int x1, y1, dx1, dy1;
        x1 = aim.x - ks;
        dx1 = aim.x + ks;
        y1 = aim.y - ks;
        dy1 = aim.y + ks;

        for (int i = x1; i <= dx1; i++) {
            for (int j = y1; j < dy1; j++) {
                AimCell aimCell = getCell(i, j);

                if (aimCell == null) continue;
                if (!aimCell.farmAvailable) continue;
                if (aimCell.center.distanceTo(center) > r) continue;

                aimCell.farmAvailable = false;
            }
        }
    }


    /**
     * Magnets are spawned first so the next wave uses them; clear resets types before the scans;
     * roads are scanned after nature and buildings so they overwrite them; starts come after roads
     * because canBeStartCell reads road types; shaking comes last.
     */
    public void update() {
        aiManager.ideasGraph.spawnMagnets();
        clear();
        scanNature();
        scanBuildings();
        scanRoads();
        scanStarts();
        shakeCells();
    }


    /**
     * Links a resource cell under a cell's center only if that cell suits it: empty resources need
     * a farm-available cell, and forest or rock resources need a neighbouring forest or rock cell.
     */
    void updateResourceLinks() {
        NaturalResourcesManager naturalResourcesManager = aiManager.objectsLayer.naturalResourcesManager;

        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                AimCell aimCell = array[x][y];
                ResourceCell resourceCell = naturalResourcesManager.getCell(aimCell.center);
                if (resourceCell == null) continue;
                if (resourceCell.type == ObstacleType.empty && !aimCell.farmAvailable) continue;
                if (resourceCell.type == ObstacleType.forest && !aimCell.isAdjacentTo(AimType.forest)) continue;
                if (resourceCell.type == ObstacleType.rock && !aimCell.isAdjacentTo(AimType.rock)) continue;
                aimCell.resourceCell = resourceCell;
            }
        }
    }
}
