/*
 * Tracks where one faction's AI may build, using cells of the shared ideas matrix. Cells become
 * available next to road cells and around the faction's road nodes, but only if they are untouched
 * and clear of start and dead-end cells within a safety radius. The on...Changed callbacks keep
 * availableCells, potentialHousingCells and industrialCells in step with each cell's type,
 * construction availability and housing state. requestConstruction picks a cell from these lists,
 * asks the buildings manager to build there and then forbids the cell. Repeat timers made in
 * initRepeats run the periodic scans that moveActually ticks.
 */
package yio.tro.meow.game.general.ai;

import java.util.ArrayList;

import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.game.general.city.BType;
import yio.tro.meow.game.general.city.BuildingsManager;
import yio.tro.meow.game.general.city.RoadNode;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RepeatYio;

public class AiBuildingsWorker {

    public ArrayList<AimCell> availableCells;
    public ArrayList<AimCell> potentialHousingCells;
    public ArrayList<AimCell> industrialCells;
    /**
     * Raised once per scan and stamped into each visited cell, so a cell that lies in the 3x3
     * windows of several road nodes is checked only once per pass.
     */
    int operationId;
    AiFactionWorker factionWorker;
    PointYio tempPoint;
    RepeatYio<AiBuildingsWorker> repeatSearchForAvailable;
    /**
     * Radius around start cells, at 22% of the screen width; dead ends use two thirds of it.
     */
    float safetyDistance;
    RepeatYio<AiBuildingsWorker> repeatPlaceRandomHouses;
    RepeatYio<AiBuildingsWorker> repeatUpdatePotentialHousing;
    /**
     * Set only when stutter detection is on, at the start of spawnRandomHouses.
     */
    long startTime;


    public AiBuildingsWorker(AiFactionWorker factionWorker) {
        this.factionWorker = factionWorker;
        tempPoint = new PointYio();
        safetyDistance = 0.22f * GraphicsYio.width;
        availableCells = new ArrayList<>();
        operationId = 0;
        potentialHousingCells = new ArrayList<>();
        industrialCells = new ArrayList<>();

        initRepeats();
    }


    private void checkForStutter() {
        if (!DebugFlags.detectAiStutters) return;

        // Measures from the startTime set in spawnRandomHouses and reports runs of 2 ms or more.
        long delta = System.currentTimeMillis() - startTime;
        if (delta < 2) return;
        System.out.println("AiBuildingsWorker.checkForStutter: " + delta + "ms");
        Scenes.notification.show("Stutter detected: " + delta + "ms");
    }


    private boolean checkIfStartIsNearby(AimCell cell) {
        AiIdeasMatrix ideasMatrix = getIdeasMatrix();
        // Converts the radius to whole cells to bound a square search window clamped to the
        // matrix; for example a 220 px radius with 50 px cells gives d = 4, a 9x9 window. Exact
        // distances are checked inside it.
        int d = (int) (safetyDistance / ideasMatrix.cellSize);
        int x, y;
        float distance;
        AimCell near;
        int x1 = Math.max(0, cell.x - d);
        int x2 = Math.min(ideasMatrix.width - 1, cell.x + d);
        int y1 = Math.max(0, cell.y - d);
        int y2 = Math.min(ideasMatrix.height - 1, cell.y + d);

        for (x = x1; x <= x2; x++) {
            for (y = y1; y <= y2; y++) {
                near = ideasMatrix.array[x][y];
                if (!near.start && !near.deadEnd) continue;
                distance = cell.center.distanceTo(near.center);
                // A start counts within the full radius and a dead end only within 0.66 of it,
                // e.g. 145 px of a 220 px radius.
                if (near.start && distance > safetyDistance) continue;
                if (near.deadEnd && distance > safetyDistance * 0.66f) continue;
                return true;
            }
        }

        return false;
    }


    private BuildingsManager getBuildingsManager() {
        return factionWorker.aiManager.objectsLayer.buildingsManager;
    }


    private AiIdeasMatrix getIdeasMatrix() {
        return factionWorker.aiManager.ideasMatrix;
    }


    private void initRepeats() {
        repeatPlaceRandomHouses = new RepeatYio<AiBuildingsWorker>(this, 180) {
            @Override
            public void performAction() {
                parent.spawnRandomHouses();
            }
        };

        repeatSearchForAvailable = new RepeatYio<AiBuildingsWorker>(this, 600) {
            @Override
            public void performAction() {
                parent.searchForAdditionalAvailableCells();
            }
        };

        repeatUpdatePotentialHousing = new RepeatYio<AiBuildingsWorker>(this, 480) {
            @Override
            public void performAction() {
                parent.updatePotentialHousing();
            }
        };
    }


    /**
     * Adds a cell when it becomes industrial and removes it when it stops being industrial; other
     * type changes leave the list alone.
     */
    private void lazilyUpdateIndustrialCells(AimCell cell, AimType oldType) {
        if (cell.type == AimType.industrial) {
            industrialCells.add(cell);
            return;
        }

        if (oldType == AimType.industrial) {
            industrialCells.remove(cell);
            return;
        }
    }


    private void spawnHouses(AimCell cell, int quantity) {
        getBuildingsManager().onAiRequestedConstruction(
                factionWorker.faction,
                cell.center, BType.house,
                quantity
        );
    }


    /**
     * Neighbours of a road cell inherit its faction when they qualify.
     */
    private void tagAdjacentCellsAsAvailable(AimCell cell) {
        AimCell adjacentCell;
        ArrayList<AimCell> adjacentCells = cell.adjacentCells;
        for (int i = 0; i < adjacentCells.size(); i++) {
            adjacentCell = adjacentCells.get(i);
            if (!canCellBeTaggedAsAvailable(adjacentCell)) continue;
            adjacentCell.faction = cell.getFaction();
            adjacentCell.setConstructionAvailability(AiCaType.available);
        }
    }


    /**
     * A housing candidate needs an owning faction (-1 means none), no earlier housing state, no
     * water, rock or forest type, at least one start in the matrix, no start or dead end nearby,
     * and no adjacent idea.
     */
    boolean canBePotentialHousing(AimCell cell) {
        if (cell.faction == -1) return false;
        if (cell.potentialHousing != AiPhType.none) return false;
        if (cell.type == AimType.water) return false;
        if (cell.type == AimType.rock) return false;
        if (cell.type == AimType.forest) return false;

        if (getIdeasMatrix().starts.size() == 0) return false;

        if (checkIfStartIsNearby(cell)) return false;

        if (cell.isAdjacentToIdea()) return false;

        return true;
    }


    boolean canCellBeTaggedAsAvailable(AimCell cell) {
        // Only untouched cells qualify, so forbidden or already available cells are never
        // retagged.
        if (cell.constructionAvailability != AiCaType.none) return false;

        if (getIdeasMatrix().starts.size() == 0) return false;

        if (checkIfStartIsNearby(cell)) return false;

        if (cell.isAdjacentToIdea()) return false;

        return true;
    }


    /**
     * Other types take the first available cell not next to industrial; houses skip that search.
     * Both then fall back to the first available housing cell, and null means neither list has
     * one.
     */
    AimCell getCellForConstruction(BType bType) {
        int i;

        switch (bType) {
            default:
                if (availableCells.size() == 0) return null;
                for (i = 0; i < availableCells.size(); i++) {
                    AimCell cell = availableCells.get(i);
                    if (cell.constructionAvailability != AiCaType.available) continue;
                    if (cell.isAdjacentTo(AimType.industrial)) continue;
                    return cell;
                }
                // Breaking here falls through to the housing search, so a non-house building can
                // land on a potential-housing cell when no ordinary cell fits.
                break;
            case house:
                break;
        }

        if (potentialHousingCells.size() == 0) return null;
        for (i = 0; i < potentialHousingCells.size(); i++) {
            AimCell cell = potentialHousingCells.get(i);
            if (cell.potentialHousing != AiPhType.available) continue;
            return cell;
        }

        return null;
    }


    void moveActually() {
        repeatSearchForAvailable.move();
        repeatUpdatePotentialHousing.move();
    }


    void moveVisually() {

    }


    public void onAdvancedStuffCreated() {

    }


    /**
     * Resets available cells within the safety radius of a new start to none, so
     * getCellForConstruction no longer offers them.
     */
    void onCellTaggedAsStart(AimCell cell) {
        AiIdeasMatrix ideasMatrix = getIdeasMatrix();
        int d = (int) (safetyDistance / ideasMatrix.cellSize);
        int x, y;
        int x1 = Math.max(0, cell.x - d);
        int x2 = Math.min(ideasMatrix.width - 1, cell.x + d);
        int y1 = Math.max(0, cell.y - d);
        int y2 = Math.min(ideasMatrix.height - 1, cell.y + d);

        for (x = x1; x <= x2; x++) {
            for (y = y1; y <= y2; y++) {
                AimCell near = ideasMatrix.array[x][y];
                if (near.constructionAvailability != AiCaType.available) continue;
                if (cell.center.distanceTo(near.center) > safetyDistance) continue;
                near.setConstructionAvailability(AiCaType.none);
            }
        }
    }


    /**
     * Roads forbid their own cell but open their neighbours; blocking terrain and industry only
     * forbid the cell; houses also close it to housing. Other types leave availability unchanged.
     */
    void onCellTypeChanged(AimCell cell, AimType oldType) {
        lazilyUpdateIndustrialCells(cell, oldType);

        switch (cell.type) {
            default:
                break;
            case road:
                cell.setConstructionAvailability(AiCaType.forbidden);
                tagAdjacentCellsAsAvailable(cell);
                break;
            case industrial:
            case forest:
            case rock:
            case water:
                cell.setConstructionAvailability(AiCaType.forbidden);
                break;
            case house:
                cell.setConstructionAvailability(AiCaType.forbidden);
                cell.setPotentialHousing(AiPhType.forbidden);
                break;
        }
    }


    /**
     * Adds on entering available and removes on leaving it; any other transition leaves the list
     * unchanged.
     */
    void onConstructionAvailabilityChanged(AimCell cell, AiCaType oldType) {
        if (cell.constructionAvailability == AiCaType.available) {
            availableCells.add(cell);
            return;
        }

        if (oldType == AiCaType.available) {
            availableCells.remove(cell);
            return;
        }
    }


    /**
     * The same add-on-enter and remove-on-leave rule, applied to the housing list.
     */
    void onPotentialHousingChanged(AimCell cell, AiPhType oldType) {
        if (cell.potentialHousing == AiPhType.available) {
            potentialHousingCells.add(cell);
            return;
        }

        if (oldType == AiPhType.available) {
            potentialHousingCells.remove(cell);
            return;
        }
    }


    void quicklyTagBuilding(AimCell cell) {
        // A cell is marked industrial only when the position-map sector containing its center
        // holds any object.
        if (getBuildingsManager().posMap.getSectorByPosition(cell.center).size() == 0) return;

        cell.setType(AimType.industrial);
    }


    void quicklyTagBuildings() {
        int i;
        // Walks backwards and clamps i in case the list shrinks during the loop. For example, with
        // 5 cells, if two are removed at i = 4, the next pass finds i = 3 > 2 and resets it to 2;
        // an empty list ends the loop.
        for (i = availableCells.size() - 1; i >= 0; i--) {
            if (i > availableCells.size() - 1) {
                i = availableCells.size() - 1;
                if (i == -1) break;
            }
            AimCell cell = availableCells.get(i);

            // Road cells keep their type.
            if (cell.type == AimType.road) continue;

            quicklyTagBuilding(cell);
        }
    }


    void requestConstruction(BType type) {
        AimCell cell = getCellForConstruction(type);
        if (cell == null) return;

        // Houses are requested in pairs and other buildings singly. The cell is then forbidden,
        // and a house cell is also retyped and closed to housing.
        int quantity = type == BType.house ? 2 : 1;
        getBuildingsManager().onAiRequestedConstruction(factionWorker.faction, cell.center, type, quantity);
        cell.setConstructionAvailability(AiCaType.forbidden);
        if (type == BType.house) {
            cell.setType(AimType.house);
            cell.setPotentialHousing(AiPhType.forbidden);
        }
    }


    void searchForAdditionalAvailableCells() {
        operationId++;
        AimCell cell, near;
        ArrayList<RoadNode> nodes = factionWorker.aiManager.objectsLayer.factionsManager.getNodes(factionWorker.faction);
        for (int i = 0; i < nodes.size(); i++) {
            RoadNode node = nodes.get(i);
            // The 3x3 block around each road node's cell is scanned, clamped at the matrix edges.
            cell = factionWorker.aiManager.ideasMatrix.getCell(node.position.center);

            AiIdeasMatrix ideasMatrix = getIdeasMatrix();
            int x, y;

            int x1 = Math.max(0, cell.x - 1);
            int x2 = Math.min(ideasMatrix.width - 1, cell.x + 1);
            int y1 = Math.max(0, cell.y - 1);
            int y2 = Math.min(ideasMatrix.height - 1, cell.y + 1);

            for (x = x1; x <= x2; x++) {
                for (y = y1; y <= y2; y++) {
                    near = ideasMatrix.array[x][y];
                    if (near.operationId == operationId) continue;
                    near.operationId = operationId;
                    if (canCellBeTaggedAsAvailable(near)) {
                        // New cells take the faction of the node's cell.
                        near.faction = cell.getFaction();
                        near.setConstructionAvailability(AiCaType.available);
                    }
                }
            }
        }
    }


    void spawnRandomHouses() {
        if (availableCells.size() == 0) return;

        if (DebugFlags.detectAiStutters) {
            startTime = System.currentTimeMillis();
        }

        int i;
        int created = 0;
        // Walks from the end with the same clamp as quicklyTagBuildings. Each still-available cell
        // gets two houses and is forbidden, and the loop stops after the third such cell, so one
        // call requests at most 6 houses.
        for (i = availableCells.size() - 1; i >= 0; i--) {
            if (i > availableCells.size() - 1) {
                i = availableCells.size() - 1;
                if (i == -1) break;
            }
            AimCell cell = availableCells.get(i);
            if (cell.constructionAvailability != AiCaType.available) continue;
            spawnHouses(cell, 2);
            created++;

            cell.setConstructionAvailability(AiCaType.forbidden);

            if (created > 2) break;
        }

        checkForStutter();
    }


    /**
     * Only untouched neighbours are forbidden; cells already available or forbidden keep their
     * state.
     */
    void tagAdjacentCellsAsForbidden(AimCell cell) {
        AimCell adjacentCell;
        ArrayList<AimCell> adjacentCells = cell.adjacentCells;
        for (int i = 0; i < adjacentCells.size(); i++) {
            adjacentCell = adjacentCells.get(i);
            if (adjacentCell.constructionAvailability != AiCaType.none) continue;
            adjacentCell.setConstructionAvailability(AiCaType.forbidden);
        }
    }


    /**
     * Available cells become housing candidates only next to industry or houses, while industrial
     * cells qualify on their own. Because canBePotentialHousing rejects cells that already have a
     * housing state, repeated runs change nothing further.
     */
    void updatePotentialHousing() {
        int i;
        AimCell cell;
        for (i = 0; i < availableCells.size(); i++) {
            cell = availableCells.get(i);
            if (!canBePotentialHousing(cell)) continue;
            if (!cell.isAdjacentTo(AimType.industrial) && !cell.isAdjacentTo(AimType.house)) continue;
            cell.setPotentialHousing(AiPhType.available);
        }

        for (i = 0; i < industrialCells.size(); i++) {
            cell = industrialCells.get(i);
            if (!canBePotentialHousing(cell)) continue;
            cell.setPotentialHousing(AiPhType.available);
        }
    }
}
