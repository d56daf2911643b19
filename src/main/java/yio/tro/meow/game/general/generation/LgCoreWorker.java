/*
 * Places one core building per faction on open grass cells and then points the camera at faction
 * 0's core. `execute` first gathers empty cells from large areas, then computes the level center,
 * then filters to cells with room around them near enough to the center. Each faction's cell is
 * picked from that filtered list. The first core goes to the cell nearest the center if there is
 * one faction, or farthest from it otherwise. Each later core takes the cell with the largest
 * summed distance to the cores already placed, which are tracked in `spawnPoints`.
 */
package yio.tro.meow.game.general.generation;

import java.util.ArrayList;

import yio.tro.meow.RefreshRateDetector;
import yio.tro.meow.game.general.CameraController;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.city.BType;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.game.general.city.BuildingsManager;
import yio.tro.meow.game.general.nature.ObstacleCell;
import yio.tro.meow.game.general.nature.ObstacleType;
import yio.tro.meow.game.general.nature.TwArea;
import yio.tro.meow.game.general.news.NewsType;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;

public class LgCoreWorker extends AbstractLgWorker {

    ArrayList<ObstacleCell> grassCells;
    ArrayList<ObstacleCell> validCells;
    CircleYio tempCircle;
    ArrayList<PointYio> spawnPoints;
    PointYio center;
    private float maxAllowedDistanceToCenter;
    /**
     * Scratch point reused by the max-distance and center searches, so its value does not persist
     * between calls.
     */
    PointYio tempPoint;


    public LgCoreWorker(ObjectsLayer objectsLayer) {
        super(objectsLayer);

        grassCells = new ArrayList<>();
        validCells = new ArrayList<>();
        tempCircle = new CircleYio();
        spawnPoints = new ArrayList<>();
        center = new PointYio();
        tempPoint = new PointYio();
    }


    @Override
    protected void execute() {
        // The order matters: `updateValidCells` reads both `grassCells` and `center`.
        updateGrassCells();
        updateCenter();
        updateValidCells();
        int n = objectsLayer.factionsManager.factionsQuantity;
        for (int i = 0; i < n; i++) {
            ObstacleCell cell = getCellForNewCore();
            // A null cell means no valid cell exists, so that faction gets no core.
            if (cell == null) continue;
            spawnCore(i, cell);
        }

        focusCamera();
        objectsLayer.newsManager.add(NewsType.first_edition);
    }


    private void focusCamera() {
        Building core = objectsLayer.buildingsManager.getCore(0);
        if (core == null) return;
        CameraController cameraController = objectsLayer.gameController.cameraController;
        cameraController.focusOnPoint(core.position.center);
        // 300 steps scaled by the refresh multiplier; for example, a multiplier of 0.5 gives 150
        // calls to `move`.
        int moves = (int) (RefreshRateDetector.getInstance().multiplier * 300);
        for (int i = 0; i < moves; i++) {
            cameraController.move();
        }
    }


    private BuildingsManager getBuildingsManager() {
        return objectsLayer.buildingsManager;
    }


    private void spawnCore(int faction, ObstacleCell obstacleCell) {
        Building core = getBuildingsManager().spawnBuilding(BType.core, faction, obstacleCell.center, true);
        objectsLayer.roadsManager.onCoreGenerated(core);
        // A copy of the cell center is stored, and every later pick measures its distance from
        // these points.
        PointYio pointYio = new PointYio();
        pointYio.setBy(obstacleCell.center);
        spawnPoints.add(pointYio);
    }


    private void updateCenter() {
        RectangleYio rectangle = objectsLayer.gameController.sizeManager.levelBounds;
        center.x = rectangle.x + rectangle.width / 2;
        center.y = rectangle.y + rectangle.height / 2;
    }


    private void updateGrassCells() {
        grassCells.clear();
        ArrayList<TwArea> areas = objectsLayer.tornadoWorker.areas;
        for (TwArea area : areas) {
            // Areas with fewer than 10 cells are skipped entirely.
            if (area.cells.size() < 10) continue;
            for (int i = 0; i < area.cells.size(); i++) {
                ObstacleCell cell = area.cells.get(i);
                if (cell.type != ObstacleType.empty) continue;
                grassCells.add(cell);
            }
        }
    }


    private void updateValidCells() {
        // Testing a circle three times the core's collision radius means a cell qualifies only if
        // this wider zone lies inside the bounds and touches no natural obstacle.
        tempCircle.radius = 3 * getBuildingsManager().getCollisionRadius(BType.core);
        updateMaxAllowedDistance();
        validCells.clear();
        for (int i = 0; i < grassCells.size(); i++) {
            ObstacleCell cell = grassCells.get(i);
            tempCircle.center.setBy(cell.center);
            if (!getLevelBounds().contains(tempCircle)) continue;
            if (center.distanceTo(cell.center) > maxAllowedDistanceToCenter) continue;
            if (objectsLayer.naturalObstaclesManager.isInCollision(tempCircle)) continue;
            validCells.add(cell);
        }
    }


    private void updateMaxAllowedDistance() {
        RectangleYio rectangle = objectsLayer.gameController.sizeManager.levelBounds;
        tempPoint.set(rectangle.width / 2, rectangle.height / 2);
        // Half the diagonal minus a quarter of the width. For a 400x300 level, (200,150) has
        // length 250, and 250 - 100 gives a limit of 150.
        maxAllowedDistanceToCenter = tempPoint.getDistance() - rectangle.width / 4;
    }


    /**
     * Sums the distances to all placed cores, so the result is 0 when none are placed yet.
     */
    float calculateDistanceToSpawnPoints(PointYio pointYio) {
        float sum = 0;
        for (int i = 0; i < spawnPoints.size(); i++) {
            sum += spawnPoints.get(i).distanceTo(pointYio);
        }
        return sum;
    }


    ObstacleCell findClosestToCenterCell() {
        RectangleYio rectangle = getLevelBounds();
        tempPoint.x = rectangle.x + rectangle.width / 2;
        tempPoint.y = rectangle.y + rectangle.height / 2;
        ObstacleCell bestCell = null;
        float bestDistance = 0;
        for (int i = 0; i < validCells.size(); i++) {
            ObstacleCell currentCell = validCells.get(i);
            float dst = currentCell.center.distanceTo(tempPoint);
            // The first cell is always accepted, and on a tie the earlier cell is kept because the
            // comparison is strict.
            if (bestCell == null || dst < bestDistance) {
                bestCell = currentCell;
                bestDistance = dst;
            }
        }
        return bestCell;
    }


    ObstacleCell findFurthestToCenterCell() {
        RectangleYio rectangle = getLevelBounds();
        tempPoint.x = rectangle.x + rectangle.width / 2;
        tempPoint.y = rectangle.y + rectangle.height / 2;
        ObstacleCell bestCell = null;
        float bestDistance = 0;
        for (int i = 0; i < validCells.size(); i++) {
            ObstacleCell currentCell = validCells.get(i);
            float dst = currentCell.center.distanceTo(tempPoint);
            if (bestCell == null || dst > bestDistance) {
                bestCell = currentCell;
                bestDistance = dst;
            }
        }
        return bestCell;
    }


    /**
     * Maximizes the sum of distances rather than the nearest distance. For example, with cores at
     * 0 and 10 on a line, points 5 and 20 score 10 and 30, so 20 wins.
     */
    ObstacleCell findFurthestToSpawnPointsCell() {
        ObstacleCell bestCell = null;
        float bestDistance = 0;
        for (int i = 0; i < validCells.size(); i++) {
            ObstacleCell currentCell = validCells.get(i);
            float dst = calculateDistanceToSpawnPoints(currentCell.center);
            if (bestCell == null || dst > bestDistance) {
                bestCell = currentCell;
                bestDistance = dst;
            }
        }
        return bestCell;
    }


    ObstacleCell getCellForNewCore() {
        // Returns null when `validCells` is empty, since every search starts from a null best.
        if (spawnPoints.size() == 0) {
            if (objectsLayer.factionsManager.factionsQuantity == 1) {
                return findClosestToCenterCell();
            } else {
                return findFurthestToCenterCell();
            }
        } else {
            return findFurthestToSpawnPointsCell();
        }
    }
}
