/*
 * Derives a resource map from the obstacle grid, using the same cell layout. update copies every
 * obstacle cell's type, then spreads each non-empty type outward through empty cells for a limited
 * number of steps, so a point near forest, rock or water reads as that resource.
 * detectBuildingType turns the resource at a point into a building type. The constructor reads
 * objectsLayer.naturalObstaclesManager, so that manager must exist first.
 */
package yio.tro.meow.game.general.nature;

import java.util.ArrayList;

import yio.tro.meow.game.general.AbstractGameplayManager;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.city.BType;
import yio.tro.meow.stuff.Direction;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;

public class NaturalResourcesManager extends AbstractGameplayManager {

    public ResourceCell[][] map;
    public int width, height;
    float cellSize;
    PointYio tempPoint;
    ArrayList<ResourceCell> propagationList;


    public NaturalResourcesManager(ObjectsLayer objectsLayer) {
        super(objectsLayer);

        NaturalObstaclesManager naturalObstaclesManager = getNaturalObstaclesManager();
        cellSize = naturalObstaclesManager.cellSize;
        width = naturalObstaclesManager.width;
        height = naturalObstaclesManager.height;
        tempPoint = new PointYio();
        propagationList = new ArrayList<>();
        initMap();
    }


    /**
     * Runs one breadth-first flood from all seeds at once: cells are taken from the front and
     * appended at the back. Each empty cell is therefore claimed by a nearest seed, and on ties by
     * whichever cell is dequeued first. algoFlag lets a cell be claimed only once.
     */
    private void expand() {
        prepareMap();
        preparePropagationList();

        while (propagationList.size() > 0){
            ResourceCell currentCell = propagationList.get(0);
            propagationList.remove(currentCell);
            // A value of 0 means the spread is used up, so the cell keeps its type but does not
            // pass it on. Seeds start at 7, so types reach 7 steps in the four directions; for
            // example, a cell 3 steps from a rock gets value 4.
            if (currentCell.algoValue == 0) continue;

            for (Direction direction : Direction.values()) {
                ResourceCell dCell = currentCell.getAdjacentCell(direction);
                if (dCell == null || dCell.algoFlag) continue;
                dCell.algoFlag = true;
                propagationList.add(dCell);
                onCellReached(currentCell, dCell);
            }
        }
    }


    private NaturalObstaclesManager getNaturalObstaclesManager() {
        return objectsLayer.naturalObstaclesManager;
    }


    private void initMap() {
        map = new ResourceCell[width][height];
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                map[i][j] = new ResourceCell(this, i, j);
                map[i][j].updatePosition(cellSize);
            }
        }
    }


    private void prepareMap() {
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                map[i][j].algoFlag = false;
                map[i][j].algoValue = 0;
            }
        }
    }


    private void preparePropagationList() {
        propagationList.clear();
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                ResourceCell cell = map[i][j];
                if (cell.type == ObstacleType.empty) continue;
                propagationList.add(cell);
                cell.algoFlag = true;
                onCellReached(null, cell);
            }
        }
    }


    private void syncWithObstacles() {
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                ResourceCell cell = map[i][j];
                // Also points each cell at its obstacle cell. Cells the flood never reaches keep
                // this parent and the empty type.
                cell.parent = getNaturalObstaclesManager().map[i][j];
                cell.type = cell.parent.type;
            }
        }
    }


    public BType detectBuildingType(PointYio point) {
        ObstacleType resourceType = getResourceType(point);
        switch (resourceType) {
            case empty:
                return BType.farm;
            case forest:
                return BType.sawmill;
            case rock:
                return BType.quarry;
            case water:
                return BType.fisherman_hut;
            default:
                return null;
        }
    }


    @Override
    public void dispose() {
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                map[i][j] = null;
            }
        }
    }


    @Override
    public String encode() {
        return null;
    }


    ResourceCell getCell(int dx, int dy) {
        if (dx < 0 || dx > width - 1 || dy < 0 || dy > height - 1) return null;
        return map[dx][dy];
    }


    public ResourceCell getCell(PointYio point) {
        return getCell((int) ((point.x - getLevelBounds().x) / cellSize), (int) ((point.y - getLevelBounds().y) / cellSize));
    }


    RectangleYio getLevelBounds() {
        return objectsLayer.gameController.sizeManager.levelBounds;
    }


    public ObstacleType getResourceType(PointYio point) {
        ResourceCell cell = getCell(point);
        // Points off the grid read as empty, so detectBuildingType gives a farm there.
        if (cell == null) return ObstacleType.empty;
        return cell.type;
    }


    @Override
    public void moveActually() {
        System.out.println("NaturalResourcesManager.moveActually: shouldn't be called");
    }


    @Override
    public void moveVisually() {
        System.out.println("NaturalResourcesManager.moveVisually: shouldn't be called");
    }


    @Override
    public void onAdvancedStuffCreated() {

    }


    /**
     * A null parent marks a seed, which keeps its own type and gets the full value 7. Any other
     * cell copies its parent's source obstacle cell and type, and gets one less value.
     */
    void onCellReached(ResourceCell parent, ResourceCell cell) {
        if (parent == null) {
            cell.algoValue = 7;
            return;
        }
        cell.parent = parent.parent;
        cell.type = parent.type;
        cell.algoValue = parent.algoValue - 1;
    }


    /**
     * The order matters, because expand picks its seeds from the fresh types that
     * syncWithObstacles sets.
     */
    public void update() {
        syncWithObstacles();
        expand();
    }
}
