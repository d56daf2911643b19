/*
 * Builds a graph of idea nodes over the cells of the AI ideas matrix and then reshapes it. update
 * runs the steps in a fixed order. First, vertical chains follow parent pointers back from the
 * unflagged land cell with the highest pathValue. Next, horizontal links join pairs of cells found
 * by probing both ways from random unflagged cells. Last, pass-through nodes are removed,
 * positions are clamped into the level and dead ends are marked. Cell algoFlag records area
 * already used by a pass, and tempPoint, tempDelta and bounds are scratch objects shared by
 * several methods.
 */
package yio.tro.meow.game.general.ai;

import java.util.ArrayList;
import java.util.Random;

import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.LineYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;

public class AiIdeasGraph {

    AiManager aiManager;
    Random random;
    public ArrayList<IdeaNode> nodes;
    LineYio tempLine;
    PointYio tempPoint;
    PointYio tempDelta;
    public ArrayList<CircleYio> magnets;
    RectangleYio bounds;
    private ArrayList<AimSector> sectors;
    int debugCounter;


    public AiIdeasGraph(AiManager aiManager, Random random) {
        this.aiManager = aiManager;
        this.random = random;
        nodes = new ArrayList<>();
        tempLine = new LineYio();
        tempPoint = new PointYio();
        tempDelta = new PointYio();
        magnets = new ArrayList<>();
        bounds = new RectangleYio();
        sectors = new ArrayList<>();
    }


    // share of flagged cells along the parent chain starting at the given cell
    private float countTaggedCellsRatio(AimCell cell) {
        int total = 0;
        int tagged = 0;
        // The start cell always counts, so total is at least 1 and the division is safe from zero.
        // The 9999 cap ends the walk if a parent chain loops. Example: a 10-cell chain with 9
        // flagged cells gives 0.9.
        do {
            total++;
            if (cell.algoFlag) tagged++;
            cell = cell.parent;
            if (cell == null) {
                break;
            }
        } while (total < 9999);

        return ((float) tagged) / total;
    }


    private void cutNodes() {
        // Iterates backwards so removing a node does not shift the indices still to be visited.
        // The two neighbours are read before removeNode unlinks them and are then joined directly,
        // so the path stays connected with one vertex fewer.
        for (int i = nodes.size() - 1; i >= 0; i--) {
            IdeaNode node = nodes.get(i);
            if (shouldBeCut(node)) {
                IdeaNode a = node.adjacentNodes.get(0);
                IdeaNode b = node.adjacentNodes.get(1);
                removeNode(node);
                a.linkTo(b);
            }
        }
    }


    private RectangleYio getLevelBounds() {
        return aiManager.objectsLayer.gameController.sizeManager.levelBounds;
    }


    /**
     * bounds is refilled from the level bounds on each call and given a negative margin of 0.4
     * cell sizes, so nodes are clamped slightly inside the level edge.
     */
    private void limitByLevelBounds() {
        bounds.setBy(aiManager.objectsLayer.gameController.sizeManager.levelBounds);
        bounds.increase(-0.4f * aiManager.ideasMatrix.cellSize);
        for (IdeaNode node : nodes) {
            if (node.position.x < bounds.x) {
                node.position.x = bounds.x;
            }
            if (node.position.x > bounds.x + bounds.width) {
                node.position.x = bounds.x + bounds.width;
            }
            if (node.position.y < bounds.y) {
                node.position.y = bounds.y;
            }
            if (node.position.y > bounds.y + bounds.height) {
                node.position.y = bounds.y + bounds.height;
            }
        }
    }


    /**
     * Single-node form of the same clamp, used after onSpawned pushes a node outward.
     */
    private void limitByLevelBounds(IdeaNode node) {
        bounds.setBy(aiManager.objectsLayer.gameController.sizeManager.levelBounds);
        bounds.increase(-0.4f * aiManager.ideasMatrix.cellSize);
        if (node.position.x < bounds.x) {
            node.position.x = bounds.x;
        }
        if (node.position.x > bounds.x + bounds.width) {
            node.position.x = bounds.x + bounds.width;
        }
        if (node.position.y < bounds.y) {
            node.position.y = bounds.y;
        }
        if (node.position.y > bounds.y + bounds.height) {
            node.position.y = bounds.y + bounds.height;
        }
    }


    private void makeHorizontalIdeas() {
        // Clears the flags left by the vertical pass so they do not block horizontal links. Up to
        // 500 attempts are made, ending early once random sampling finds no unflagged cell.
        resetCellFlags();
        debugCounter = 0;
        int tries = 500;
        while (tries > 0) {
            tries--;
            if (!spawnHorizontalIdea()) {
                return;
            }
        }
    }


    private void makeVerticalIdeas() {
        // Each chain flags the area around itself, so the next findFurthestCell call picks a new
        // region. The pass ends when no unflagged land cell remains or after 500 chains.
        resetCellFlags();

        int tries = 500;
        while (tries > 0) {
            tries--;
            if (!paveLongestRoadIdea()) {
                return;
            }
        }
    }


    private boolean paveLongestRoadIdea() {
        AimCell cell = findFurthestCell();
        if (cell == null) return false;
        int loopCounter = 0;
        // If more than 90% of the chain is already flagged, the walk creates no nodes and only
        // tags area, including the extra smaller radius. That still consumes the area, so the next
        // search moves elsewhere.
        boolean doNotLeaveHome = countTaggedCellsRatio(cell) > 0.9;

        AimCell lastCell = null;
        do {
            AimCell previousCell = lastCell;
            lastCell = cell;

            // Caps a single walk at 9999 steps in case the parent chain is cyclic.
            if (loopCounter >= 9999) return true;
            loopCounter++;

            if (!doNotLeaveHome) lastCell.ideaNode = createNode(lastCell);

            // Tags only on even steps: step 1 tags nothing, step 2 tags a radius of 0.2 screen
            // widths.
            if (loopCounter % 2 == 0) tagNearbyArea(lastCell, doNotLeaveHome);

            // Links each node to the node made on the previous step, so nodes form a path along
            // the parent pointers. createNode reuses a cell's existing node, so chains that meet
            // share nodes.
            if (!doNotLeaveHome)
                if (previousCell != null)
                    if (lastCell.ideaNode != null)
                        lastCell.ideaNode.linkTo(previousCell.ideaNode);

            cell = lastCell.parent;
        } while (cell != null);

        return true;
    }


    private void resetCellFlags() {
        ArrayList<AimCell> list = aiManager.ideasMatrix.list;
        for (int i = 0; i < list.size(); i++) {
            AimCell cell = list.get(i);
            cell.algoFlag = false;
        }
    }


    private void resetNodeFlags() {
        for (IdeaNode node : nodes) {
            node.algoFlag = false;
        }
    }


    private void splitLongSectors() {
        updateSectors();
        for (AimSector sector : sectors) {
            if (sector.list.size() < 5) continue;
            System.out.println("sector.list.size() = " + sector.list.size());
        }
    }


    private void tag(AimSector sector) {
        // Marks every node of the sector so updateSectors starts no further sector from an already
        // covered neighbour.
        for (IdeaNode node : sector.list) {
            node.algoFlag = true;
        }
    }


    private void tagDeadEnds() {
        // Nodes with zero or one link mark as dead end the cell found from their current position,
        // which may differ from node.cell after clamping or pushing.
        for (IdeaNode node : nodes) {
            if (node.adjacentNodes.size() > 1) continue;
            AimCell cell = aiManager.ideasMatrix.getCell(node.position);
            if (cell == null) continue;
            cell.setDeadEnd(true);
        }
    }


    private void updateSectors() {
        // Starts a sector from each junction node with three or more links toward each neighbour
        // not yet in a sector. AimSector.update fills the sector's list.
        resetNodeFlags();
        sectors.clear();
        for (IdeaNode node : nodes) {
            if (node.adjacentNodes.size() < 3) continue;
            for (IdeaNode node2 : node.adjacentNodes) {
                if (node2.algoFlag) continue;
                AimSector sector = new AimSector(aiManager);
                sectors.add(sector);
                sector.update(node, node2);
                tag(sector);
            }
        }
    }


    IdeaNode createNode(AimCell cell) {
        // Returns the cell's existing node if there is one, so a cell gets at most one node.
        // Callers store the result in cell.ideaNode themselves.
        if (cell.ideaNode != null) return cell.ideaNode;

        IdeaNode ideaNode = new IdeaNode(this);
        ideaNode.cell = cell;
        ideaNode.updatePosition();
        nodes.add(ideaNode);
        return ideaNode;
    }


    AimCell findFurthestCell() {
        // Chooses the unflagged non-water cell with the highest pathValue; on ties the earliest
        // cell in the list wins. Returns null when none remain.
        ArrayList<AimCell> list = aiManager.ideasMatrix.list;
        AimCell result = null;
        for (int i = 0; i < list.size(); i++) {
            AimCell cell = list.get(i);
            if (cell.algoFlag) continue;
            if (cell.type == AimType.water) continue;
            if (result == null) {
                result = cell;
                continue;
            }
            if (cell.pathValue > result.pathValue) {
                result = cell;
            }
        }
        return result;
    }


    CircleYio getClosestMagnet(PointYio point) {
        // Returns null when there are no magnets; fastDistanceTo is used only to compare
        // distances.
        CircleYio result = null;
        float resultDistance = 0;
        for (int i = 0; i < magnets.size(); i++) {
            CircleYio magnet = magnets.get(i);
            float distance = point.fastDistanceTo(magnet.center);
            if (result == null) {
                result = magnet;
                resultDistance = distance;
                continue;
            }
            if (distance < resultDistance) {
                result = magnet;
                resultDistance = distance;
            }
        }
        return result;
    }


    AimCell getRandomCell() {
        ArrayList<AimCell> list = aiManager.ideasMatrix.list;
        int index = random.nextInt(list.size());
        return list.get(index);
    }


    AimCell getRandomNonFlaggedCell() {
        // Takes up to 250 random samples, so it can return null while a few unflagged cells
        // remain. That null is what ends the horizontal pass.
        int tries = 250;
        while (tries > 0) {
            tries--;
            AimCell cell = getRandomCell();
            if (!cell.algoFlag) return cell;
        }
        return null;
    }


    public void onSpawned(Building spawnedBuilding) {
        // Scans a square of r = radius / cellSize + 2 cells around the building's cell. Example: a
        // radius of 3.5 cells gives r = 5, an 11x11 window. Each node inside the collision radius
        // is moved along the ray from the building centre to 1.01 times the radius, then clamped.
        float collisionRadius = aiManager.objectsLayer.buildingsManager.getCollisionRadius(spawnedBuilding.type);
        AiIdeasMatrix matrix = aiManager.ideasMatrix;
        int r = (int) (collisionRadius / matrix.cellSize + 2);
        AimCell central = matrix.getCell(spawnedBuilding.position.center);

        int startX = central.x - r;
        int endX = central.x + r;
        int startY = central.y - r;
        int endY = central.y + r;

        for (int x = startX; x <= endX; x++) {
            for (int y = startY; y <= endY; y++) {
                AimCell cell = matrix.getCell(x, y);
                if (cell == null) continue;
                IdeaNode ideaNode = cell.ideaNode;
                if (ideaNode == null) continue;
                if (ideaNode.position.distanceTo(spawnedBuilding.position.center) > collisionRadius) continue;

                double angle = spawnedBuilding.position.center.angleTo(ideaNode.position);
                tempPoint.setBy(spawnedBuilding.position.center);
                tempPoint.relocateRadial(collisionRadius * 1.01f, angle);
                ideaNode.position.setBy(tempPoint);
                limitByLevelBounds(ideaNode);
            }
        }
    }


    AimCell probe(AimCell start, double angle) {
        // Walks from the start centre in half-cell steps along the angle, for at most 500 steps.
        // It stops at the matrix edge, a parentless cell or water, returning the last cell passed.
        // It stops at and returns a cell holding a node. The result can be start itself.
        AimCell result = start;
        tempPoint.setBy(start.center);
        tempDelta.reset();
        tempDelta.relocateRadial(0.5f * aiManager.ideasMatrix.cellSize, angle);
        int tries = 500;
        while (tries > 0) {
            tries--;
            AimCell cell = aiManager.ideasMatrix.getCell(tempPoint);
            if (cell == null) break;
            if (cell.parent == null) break;
            if (cell.type == AimType.water) break;
            if (cell.ideaNode != null) {
                result = cell;
                break;
            }
            tempPoint.add(tempDelta);
            result = cell;
        }
        return result;
    }


    void removeNode(IdeaNode node) {
        // Iterates backwards so the index stays valid if unlinkFrom shrinks adjacentNodes. The
        // cell's node reference and start flag are cleared only if the cell still points to this
        // node.
        for (int i = node.adjacentNodes.size() - 1; i >= 0; i--) {
            IdeaNode adjacentNode = node.adjacentNodes.get(i);
            node.unlinkFrom(adjacentNode);
        }
        nodes.remove(node);
        if (node.cell.ideaNode == node) {
            node.cell.ideaNode = null;
            node.cell.setStart(false);
        }
    }


    boolean shouldBeCut(IdeaNode node) {
        // A node is redundant when it has exactly two links, its cell is not a start cell, and
        // that cell is linked directly to both neighbours' cells.
        if (node.adjacentNodes.size() != 2) return false;
        AimCell cell = node.cell;
        if (cell.start) return false;
        for (IdeaNode adjacentNode : node.adjacentNodes) {
            if (!cell.isLinkedTo(adjacentNode.cell)) {
                return false;
            }
        }
        return true;
    }


    boolean spawnHorizontalIdea() {
        // Returns false only when no unflagged cell is found. Every rejected attempt returns true
        // and still uses one of the 500 tries.
        AimCell insaneCell = getRandomNonFlaggedCell();
        if (insaneCell == null) return false;

        double angle = aiManager.ideasMatrix.detectHorizontalAngle(insaneCell.center);
        AimCell left = probe(insaneCell, angle);
        AimCell right = probe(insaneCell, angle + Math.PI);
        if (left == null) return true;
        if (right == null) return true;
        if (left == right) return true;
        if (left.ideaNode == null && right.ideaNode == null) return true;
        // A link requires two distinct probe ends, at least one holding a node, no more than 7
        // cell sizes apart, and neither flagged.
        if (left.center.distanceTo(right.center) > 7 * aiManager.ideasMatrix.cellSize) return true;
        if (left.algoFlag) return true;
        if (right.algoFlag) return true;

        left.ideaNode = createNode(left);
        IdeaNode leftNode = left.ideaNode;
        right.ideaNode = createNode(right);
        IdeaNode rightNode = right.ideaNode;
        if (!leftNode.isLinkedTo(rightNode)) {
            leftNode.linkTo(rightNode);
        } else {
            return true;
        }

        // Tags 0.1 screen widths around both ends and the origin, so later horizontal links are
        // not built right beside this one.
        float r = 0.1f * GraphicsYio.width;
        tagNearbyArea(left, r);
        tagNearbyArea(right, r);
        tagNearbyArea(insaneCell, r);

        debugCounter++;
        return true;
    }


    void spawnMagnets() {
        // The magnet count scales with level area: if area / screen width is 2000, amount is 6.
        // Each magnet's radius lies between 7 and 17.5 cell sizes.
        magnets.clear();
        RectangleYio levelBounds = getLevelBounds();
        int amount = (int) (levelBounds.getArea() / GraphicsYio.width * 0.003f);
        for (int i = 0; i < amount; i++) {
            CircleYio magnet = new CircleYio();
            magnet.center.x = levelBounds.x + random.nextFloat() * levelBounds.width;
            magnet.center.y = levelBounds.y + random.nextFloat() * levelBounds.height;
            magnet.radius = 7 * aiManager.ideasMatrix.cellSize * (1 + random.nextFloat() * 1.5f);
            magnets.add(magnet);
        }
    }


    void tagNearbyArea(AimCell cell, float r) {
        AiIdeasMatrix matrix = aiManager.ideasMatrix;
        // Widens the window by one cell past r / cellSize, clamps it to the matrix, then applies
        // the exact distance test. Example: r = 2.5 cells gives k = 3, a 7x7 window. Parentless
        // cells are never flagged.
        int k = (int) (r / matrix.cellSize) + 1;
        int startX = Math.max(0, cell.x - k);
        int endX = Math.min(matrix.width - 1, cell.x + k);
        int startY = Math.max(0, cell.y - k);
        int endY = Math.min(matrix.height - 1, cell.y + k);
        for (int i = startX; i <= endX; i++) {
            for (int j = startY; j <= endY; j++) {
                AimCell cellToTag = matrix.array[i][j];
                if (cellToTag.parent == null) continue;
                if (cellToTag.center.distanceTo(cell.center) > r) continue;
                cellToTag.algoFlag = true;
            }
        }
    }


    void tagNearbyArea(AimCell cell, boolean doNotLeaveHome) {
        if (doNotLeaveHome) {
            tagNearbyArea(cell, GraphicsYio.width * 0.07f);
        }
        tagNearbyArea(cell, GraphicsYio.width * 0.2f);
    }


    public void update() {
        // Order matters. Cutting runs after both passes have linked nodes. Clamping runs before
        // tagDeadEnds, which finds cells by node position. The matrix is notified last, once the
        // graph is final.
        makeVerticalIdeas();
        makeHorizontalIdeas();
        cutNodes();
        limitByLevelBounds();
        tagDeadEnds();

        aiManager.ideasMatrix.onIdeasGraphUpdated();
    }
}
