/*
 * Keeps, for one AI faction, a list of resource cells reachable over empty or road cells, and
 * builds extractors from that list. After loading, each new road cell of the faction starts
 * waveScan, which flood-fills through unscanned empty or road cells, marks them in the faction's
 * ewScan slot and collects those holding a resource. buildExtractor takes the first valid cell of
 * the wanted type and checks start distance, path reachability and permission before asking the
 * buildings manager to build. The list is also pruned by waveRemove, by a periodic validity pass
 * and around each spawned extractor.
 */
package yio.tro.meow.game.general.ai;

import java.util.ArrayList;
import java.util.Arrays;

import yio.tro.meow.game.general.city.BType;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.game.general.city.BuildingsManager;
import yio.tro.meow.game.general.nature.AbstractNode;
import yio.tro.meow.game.general.nature.NaturalResourcesManager;
import yio.tro.meow.game.general.nature.ObstacleType;
import yio.tro.meow.game.general.nature.WaveWorker;
import yio.tro.meow.stuff.Direction;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RepeatYio;

public class AiExtractionWorker {

    AiFactionWorker factionWorker;
    public ArrayList<AimCell> reachableCells; // cells from which it is possible to build an extractor
    WaveWorker waveScan; // for scanning map for reachable cells
    WaveWorker waveRemove; // for removing cells that cannot be reached
    boolean loading;
    RepeatYio<AiExtractionWorker> repeatSpawnRandom;
    RepeatYio<AiExtractionWorker> repeatInvalidate;
    /**
     * Radius, 16% of the screen width, around start cells inside which no extractor is placed.
     */
    private final float safetyDistance;


    public AiExtractionWorker(AiFactionWorker factionWorker) {
        this.factionWorker = factionWorker;
        reachableCells = new ArrayList<>();
        loading = true;
        safetyDistance = GraphicsYio.width * 0.16f;
        initRepeats();
        initWaves();
    }


    private BuildingsManager getBuildingsManager() {
        return factionWorker.aiManager.objectsLayer.buildingsManager;
    }


    private void initRepeats() {
        repeatSpawnRandom = new RepeatYio<AiExtractionWorker>(this, 12 * 60) {
            @Override
            public void performAction() {
                parent.spawnRandomExtractor();
            }
        };
        // moveActually advances only this repeat, so the list is revalidated once every 900 moves.
        repeatInvalidate = new RepeatYio<AiExtractionWorker>(this, 900) {
            @Override
            public void performAction() {
                parent.invalidateCells();
            }
        };
    }


    private void initWaves() {
        waveScan = new WaveWorker() {
            @Override
            protected boolean condition(AbstractNode node, AbstractNode tail) {
                AimCell cell = (AimCell) node;
                // Marking in onNodeReached makes a scanned cell stop later waves, so each cell is
                // visited once per faction and scanning adds no duplicates.
                if (cell.ewScan[factionWorker.faction]) return false;
                return cell.type == AimType.empty || cell.type == AimType.road;
            }

            @Override
            protected ArrayList<? extends AbstractNode> getNodes() {
                return factionWorker.aiManager.ideasMatrix.list;
            }

            @Override
            protected boolean onNodeReached(AbstractNode node, AbstractNode tail) {
                AimCell cell = (AimCell) node;
                cell.ewScan[factionWorker.faction] = true;
                if (cell.hasResource()) {
                    reachableCells.add(cell);
                }
                return true;
            }
        };
        waveRemove = new WaveWorker() {
            @Override
            protected boolean condition(AbstractNode node, AbstractNode tail) {
                AimCell cell = (AimCell) node;
                // Spreads only over scanned empty resource cells, so it clears the whole connected
                // patch around a failed cell but never crosses roads.
                if (!cell.ewScan[factionWorker.faction]) return false;
                if (cell.type != AimType.empty) return false;
                if (!cell.hasResource()) return false;
                return true;
            }

            @Override
            protected ArrayList<? extends AbstractNode> getNodes() {
                return factionWorker.aiManager.ideasMatrix.list;
            }

            @Override
            protected boolean onNodeReached(AbstractNode node, AbstractNode tail) {
                AimCell cell = (AimCell) node;
                // Removes the first equal element and does nothing if the cell is absent.
                reachableCells.remove(cell);
                return true;
            }
        };
    }


    /**
     * Pre-marking empty cells beside water as scanned for every faction keeps waveScan out of
     * them, so they never enter reachableCells.
     */
    private void tagCellsNearWaterAsScanned() {
        for (AimCell cell : factionWorker.aiManager.ideasMatrix.list) {
            if (cell.type != AimType.empty) continue;
            if (!cell.isNearWater()) continue;
            Arrays.fill(cell.ewScan, true);
        }
    }


    /**
     * A null type accepts any resource. The cell leaves the list on every path after picking, so a
     * rejected cell is not retried: near a start it is dropped alone, when unreachable its
     * connected patch is dropped, and when extraction is disallowed it is already gone.
     */
    void buildExtractor(ObstacleType type) {
        AimCell cell = pickCellForExtractor(type);
        if (cell == null) return;
        NaturalResourcesManager naturalResourcesManager = factionWorker.aiManager.objectsLayer.naturalResourcesManager;

        if (checkIfStartIsNearby(cell)) {
            reachableCells.remove(cell);
            return;
        }

        BType extractorType = naturalResourcesManager.detectBuildingType(cell.center);

        // if cannot reach these cells for some reason, then they should not be included as
        // reachable for all upcoming processings
        if (!canBeReachedCurrently(cell, extractorType)) {
            // Starting the removal wave at the failed cell also drops its scanned neighbours,
            // which the path check would reject in the same way.
            waveRemove.apply(cell);
            return;
        }

        reachableCells.remove(cell);

        if (!getBuildingsManager().isExtractionAllowed(factionWorker.faction, cell.center)) {
            return;
        }

        getBuildingsManager().onAiRequestedConstruction(
                factionWorker.faction,
                cell.center,
                extractorType,
                1
        );
    }


    boolean canBeReachedCurrently(AimCell cell, BType extractorType) {
        return factionWorker.aiManager.objectsLayer.autoPathManager.isReachable(cell.center, extractorType, factionWorker.faction);
    }


    /**
     * First clamps a square window of rCells around the cell to the grid, then tests true distance
     * to each start cell. Example: safetyDistance 160 and cellSize 40 give rCells 4, so at most a
     * 9 by 9 window is checked.
     */
    public boolean checkIfStartIsNearby(AimCell cell) {
        AiIdeasMatrix ideasMatrix = factionWorker.aiManager.ideasMatrix;
        int rCells = (int) (safetyDistance / ideasMatrix.cellSize);
        int xStart = Math.max(0, cell.x - rCells);
        int xEnd = Math.min(ideasMatrix.width - 1, cell.x + rCells);
        int yStart = Math.max(0, cell.y - rCells);
        int yEnd = Math.min(ideasMatrix.height - 1, cell.y + rCells);

        for (int x = xStart; x <= xEnd; x++) {
            for (int y = yStart; y <= yEnd; y++) {
                AimCell mCell = ideasMatrix.array[x][y];
                if (!mCell.start) continue;

                if (cell.center.distanceTo(mCell.center) > safetyDistance) continue;

                return true;
            }
        }

        return false;
    }


    void invalidateCells() {
        // Walking backwards keeps indices of unchecked elements stable when one is removed.
        for (int i = reachableCells.size() - 1; i >= 0; i--) {
            AimCell cell = reachableCells.get(i);
            if (isValid(cell)) continue;
            reachableCells.remove(i);
        }
    }


    /**
     * Counts water cells among the neighbours in every Direction and returns true for two or more.
     */
    boolean isCellNearDiagonalWater(AimCell cell) {
        Direction[] values = Direction.values();
        int n = 0;
        for (Direction direction : values) {
            AimCell adjacentCell = cell.getAdjacentCell(direction);
            if (adjacentCell == null) continue;
            if (adjacentCell.type != AimType.water) continue;
            n++;
        }
        return n > 1; // when more than one water cell present
    }


    /**
     * A cell must be empty and carry a resource cell; a resource of type empty is accepted
     * outright, any other type is rejected when the cell is next to an idea.
     */
    boolean isValid(AimCell cell) {
        if (cell.type != AimType.empty) return false;
        if (cell.resourceCell == null) return false;
        if (cell.resourceCell.type == ObstacleType.empty) return true;
        if (cell.isAdjacentToIdea()) return false;
        return true;
    }


    void moveActually() {
        repeatInvalidate.move();
    }


    void moveVisually() {

    }


    /**
     * Ends loading, so from now on road changes start scans, and water-side cells are tagged
     * before any scan runs.
     */
    public void onAdvancedStuffCreated() {
        loading = false;
        tagCellsNearWaterAsScanned();
    }


    /**
     * Only a new road of this faction that has not been scanned yet starts a wave.
     */
    void onCellTypeChanged(AimCell cell) {
        if (loading) return;
        if (cell.type != AimType.road) return;
        if (cell.ewScan[factionWorker.faction]) return;
        if (cell.getFaction() != factionWorker.faction) return;
        waveScan.apply(cell);
    }


    /**
     * Drops scanned cells that fall inside the new extractor's block radius plus one cell.
     * Example: radius 100 and cellSize 40 give cellRadius (int) 3.5 = 3, a 7 by 7 window, and
     * cells within 140 of the building are removed.
     */
    public void onExtractorSpawned(Building building) {
        PointYio buildingPos = building.position.center;
        float extractionBlockRadius = getBuildingsManager().getExtractionBlockRadius(building.type);
        AiIdeasMatrix ideasMatrix = factionWorker.aiManager.ideasMatrix;
        int broCenterX = ideasMatrix.getCell(buildingPos).x;
        int broCenterY = ideasMatrix.getCell(buildingPos).y;
        int cellRadius = (int) (extractionBlockRadius / ideasMatrix.cellSize + 1);

        for (int i = broCenterX - cellRadius; i <= broCenterX + cellRadius; i++) {
            for (int j = broCenterY - cellRadius; j <= broCenterY + cellRadius; j++) {
                AimCell cell = ideasMatrix.getCell(i, j);
                if (cell == null) continue;

                if (!cell.ewScan[factionWorker.faction]) continue;

                if (cell.center.distanceTo(buildingPos) > ideasMatrix.cellSize + extractionBlockRadius) continue;

                reachableCells.remove(cell);
            }
        }
    }


    /**
     * Returns the first match in list order, so cells found by earlier scans are used first.
     */
    AimCell pickCellForExtractor(ObstacleType type) {
        for (int i = 0; i < reachableCells.size(); i++) {
            AimCell cell = reachableCells.get(i);
            if (!isValid(cell)) continue;
            if (cell.resourceCell == null) continue;
            if (type == null || cell.resourceCell.type == type) {
                return cell;
            }
        }
        return null;
    }


    void spawnRandomExtractor() {
        buildExtractor(null);
    }

}
