/*
 * Finds open regions of the obstacle grid and clears forest corridors between them. apply
 * flood-fills every non-forest, non-rock cell into connected areas and sorts them. It then cuts a
 * tree-free path from the first area toward each other area of at least five cells, and notifies
 * the trees manager only if a cut happened. The per-cell algoFlag is the shared visited mark, so
 * it is reset before areas are rebuilt.
 */
package yio.tro.meow.game.general.nature;

import java.util.ArrayList;
import java.util.Collections;

import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.Direction;
import yio.tro.meow.stuff.PointYio;

public class TornadoWorker {


    ObjectsLayer objectsLayer;
    public ArrayList<TwArea> areas;
    ArrayList<ObstacleCell> tempList;
    ArrayList<ObstacleCell> propagationList;
    CircleYio tempCircle;
    PointYio tempDelta;
    int cuts;


    public TornadoWorker(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        areas = new ArrayList<>();
        tempList = new ArrayList<>();
        propagationList = new ArrayList<>();
        tempCircle = new CircleYio();
        tempDelta = new PointYio();
    }


    /**
     * Breadth-first flood fill from startCell; cells are flagged when queued, so none enters the
     * queue twice. Forest and rock stop the spread, while every other cell type, water included,
     * joins the area.
     */
    private void addArea(ObstacleCell startCell) {
        addToPropagationList(startCell);

        tempList.clear();
        while (propagationList.size() > 0) {
            ObstacleCell currentCell = propagationList.get(0);
            propagationList.remove(0);
            tempList.add(currentCell);
            for (Direction direction : Direction.values()) {
                ObstacleCell adjacentCell = currentCell.getAdjacentCell(direction);
                if (adjacentCell == null) continue;
                if (adjacentCell.algoFlag) continue;
                if (adjacentCell.type == ObstacleType.forest) continue;
                if (adjacentCell.type == ObstacleType.rock) continue;
                addToPropagationList(adjacentCell);
            }
        }

        addAreaViaTempList();
    }


    /**
     * Copies the collected cells into a new area and computes its center from them.
     */
    private void addAreaViaTempList() {
        TwArea twArea = new TwArea();
        areas.add(twArea);
        twArea.cells.addAll(tempList);
        twArea.updateGeometricalCenter();
    }


    /**
     * Resets the visited flag on every cell of the full width × height grid.
     */
    private void clearFlags() {
        NaturalObstaclesManager noManager = getNoManager();
        for (int i = 0; i < noManager.width; i++) {
            for (int j = 0; j < noManager.height; j++) {
                noManager.map[i][j].algoFlag = false;
            }
        }
    }


    /**
     * Sweeps a circle of radius 15 cell widths from a toward b in steps of a third of that radius,
     * removing the trees reported near it. For example, a cell width of 1 gives radius 15 and step
     * 5, and centers 20 apart give 5 sweeps. The circle moves before its first check, so it starts
     * one step past a and ends one step beyond b.
     */
    private void cutCorridor(ObstacleCell a, ObstacleCell b) {
        tempCircle.radius = a.position.width * 15; // decides width, can be adjusted
        float step = tempCircle.radius / 3; // a third of radius

        int quantity = (int) (a.center.distanceTo(b.center) / step) + 1;
        tempCircle.center.setBy(a.center);

        tempDelta.reset();
        tempDelta.relocateRadial(step, a.center.angleTo(b.center));

        TreesManager treesManager = objectsLayer.treesManager;

        for (int i = 0; i < quantity; i++) {
            tempCircle.center.add(tempDelta);
            treesManager.updateNearbyTrees(tempCircle);
            for (Tree t : treesManager.nearbyTrees) {
                treesManager.removeTree(t);
            }
        }

    }


    /**
     * Uses the tree spawn point that best sits between both areas to pick each area's closest
     * cell, then cuts straight between those two cells. With no spawn points nothing is cut or
     * counted.
     */
    private void cutCorridor(TwArea a, TwArea b) {
        PointYio trieSpawn = findClosestTreeSpawn(a, b);
        if (trieSpawn == null) return;
        cutCorridor(a.findClosestCell(trieSpawn), b.findClosestCell(trieSpawn));
        cuts++;
    }


    /**
     * After sorting, each other area with at least five cells is joined to the first area; smaller
     * areas are skipped.
     */
    private void cutCorridors() {
        cuts = 0;
        if (areas.size() == 0) return;
        TwArea a = areas.get(0);
        for (int i = 1; i < areas.size(); i++) {
            TwArea b = areas.get(i);
            if (b.cells.size() < 5) continue;
            cutCorridor(a, b);
        }
    }


    private NaturalObstaclesManager getNoManager() {
        return objectsLayer.naturalObstaclesManager;
    }


    private void notifyTreesManager() {
        if (cuts == 0) return; // no need to update now
        objectsLayer.treesManager.onCorridorsCut();
    }


    private void sort() {
        Collections.sort(areas);
    }


    private void updateAreas() {
        areas.clear();
        clearFlags();

        NaturalObstaclesManager noManager = getNoManager();
        for (int i = 0; i < noManager.width; i++) {
            for (int j = 0; j < noManager.height; j++) {
                ObstacleCell obstacleCell = noManager.map[i][j];
                if (obstacleCell.algoFlag) continue;
                if (obstacleCell.type == ObstacleType.forest) continue;
                if (obstacleCell.type == ObstacleType.rock) continue;
                addArea(obstacleCell);
            }
        }
    }


    /**
     * Flagging on enqueue is what keeps addArea from revisiting cells.
     */
    void addToPropagationList(ObstacleCell obstacleCell) {
        propagationList.add(obstacleCell);
        obstacleCell.algoFlag = true;
    }


    /**
     * Flags are cleared and areas rebuilt before sorting, and cuts are counted before the trees
     * manager is notified.
     */
    public void apply() {
        updateAreas();
        sort();
        cutCorridors();
        notifyTreesManager();
    }


    /**
     * Minimises the sum of squared distances to both area centers, which favours points between
     * them. For example, distances 3 and 3 score 18 while 1 and 5 score 26.
     */
    PointYio findClosestTreeSpawn(TwArea a, TwArea b) {
        PointYio res = null;
        float bestD = 0;
        for (PointYio pointYio : objectsLayer.treesManager.spawnPoints) {
            float da = pointYio.distanceTo(a.geometricalCenter);
            float db = pointYio.distanceTo(b.geometricalCenter);
            float dCurrent = da * da + db * db; // square bias
            if (res != null && dCurrent >= bestD) continue;
            res = pointYio;
            bestD = dCurrent;
        }
        return res;
    }


    /**
     * Prints each area's cell count, space-separated, on one line.
     */
    void showInConsole() {
        System.out.println();
        System.out.println("TornadoWorker.showInConsole");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < areas.size(); i++) {
            sb.append(areas.get(i).cells.size());
            if (i < areas.size() - 1) sb.append(" ");
        }
        System.out.println("Areas: [" + sb + "]");
    }
}
