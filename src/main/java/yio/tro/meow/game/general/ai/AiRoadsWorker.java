/*
 * Grows an AI faction's road network one sector at a time. paveRandomWay() collects the faction's
 * start cells that touch roads, builds one AimSector from each start's idea node to each adjacent
 * node, and picks the pavable sector closest to the faction core. It paves that sector through the
 * faction's RoadPathWorker. A wave then flags every new road node as taggedByAi and writes it into
 * the ideas matrix as road, telling the buildings worker when such a cell is a start. Sectors are
 * pooled and rebuilt on every call.
 */
package yio.tro.meow.game.general.ai;

import java.util.ArrayList;

import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.game.general.city.RoadNode;
import yio.tro.meow.game.general.city.RoadPathWorker;
import yio.tro.meow.game.general.nature.AbstractNode;
import yio.tro.meow.game.general.nature.WaveWorker;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RepeatYio;
import yio.tro.meow.stuff.object_pool.ObjectPoolYio;

public class AiRoadsWorker {

    ArrayList<AimSector> sectors;
    ObjectPoolYio<AimSector> poolSectors;
    WaveWorker waveTag;
    AiFactionWorker factionWorker;
    RoadPathWorker pathWorker;
    private ArrayList<AimCell> localStarts;
    RepeatYio<AiRoadsWorker> repeatPaveRandomWay;
    PointYio tempPoint;
    private float reachOffset;


    public AiRoadsWorker(AiFactionWorker factionWorker) {
        this.factionWorker = factionWorker;

        localStarts = new ArrayList<>();
        sectors = new ArrayList<>();
        tempPoint = new PointYio();
        pathWorker = getObjectsLayer().roadsManager.getPathWorker(getFaction());
        // Only non-human factions switch the shared per-faction path worker into AI mode.
        if (!getObjectsLayer().factionsManager.isHuman(getFaction())) {
            pathWorker.setAiMode(true);
        }
        // Margin of 5% of screen width, passed negated to isOutOfReach when testing a sector's end
        // node.
        reachOffset = 0.05f * GraphicsYio.width;

        initWaves();
        initPools();
        initRepeats();
    }


    private AiManager getAiManager() {
        return factionWorker.aiManager;
    }


    private int getFaction() {
        return factionWorker.faction;
    }


    private ObjectsLayer getObjectsLayer() {
        return getAiManager().objectsLayer;
    }


    private void initPools() {
        poolSectors = new ObjectPoolYio<AimSector>(sectors) {
            @Override
            public AimSector createObject() {
                return new AimSector(getAiManager());
            }
        };
    }


    private void initRepeats() {
        repeatPaveRandomWay = new RepeatYio<AiRoadsWorker>(this, 120) {
            @Override
            public void performAction() {
                parent.paveRandomWay();
            }
        };
    }


    private void initWaves() {
        waveTag = new WaveWorker() {
            @Override
            protected boolean condition(AbstractNode pointer, AbstractNode nodeCandidate) {
                // The test is on the pointer node, not the candidate, so spreading stops from
                // nodes already tagged by the AI.
                if (((RoadNode) pointer).taggedByAi) return false;
                return true;
            }

            @Override
            protected ArrayList<? extends AbstractNode> getNodes() {
                return getObjectsLayer().factionsManager.getNodes(getFaction());
            }

            @Override
            protected boolean onNodeReached(AbstractNode baseNode, AbstractNode algoPointer) {
                RoadNode roadNode = (RoadNode) baseNode;
                roadNode.taggedByAi = true;
                // Each reached road node is mirrored into the ideas matrix as a road cell with a
                // link back to the node. Start cells additionally notify this faction's buildings
                // worker.
                AimCell cell = getAiManager().ideasMatrix.getCell(roadNode.position.center);
                cell.setRoadNode(roadNode);
                cell.setType(AimType.road);
                if (cell.start) {
                    getAiManager().mapWorkers.get(getFaction()).buildingsWorker.onCellTaggedAsStart(cell);
                }
                return true;
            }
        };
    }


    /**
     * The sector argument is not used; every untagged road node of the faction seeds a wave, which
     * picks up whatever the last pave created.
     */
    private void tagRoadsQuickly(AimSector sector) {
        ArrayList<RoadNode> roadNodes = getObjectsLayer().factionsManager.getNodes(getFaction());
        for (int i = 0; i < roadNodes.size(); i++) {
            RoadNode roadNode = roadNodes.get(i);
            if (roadNode.taggedByAi) continue;
            waveTag.apply(roadNode);
        }
    }


    private void updateLocalStarts() {
        localStarts.clear();
        for (AimCell start : getAiManager().ideasMatrix.starts) {
            // A usable start must be road or next to road, belong to this faction, and have an
            // idea node with at least one neighbour, since updateSectors() builds sectors from
            // those neighbours.
            if (start.type != AimType.road && !start.isAdjacentTo(AimType.road)) continue;
            if (start.getFaction() != getFaction()) continue;
            if (start.ideaNode == null) continue;
            if (start.ideaNode.adjacentNodes.size() == 0) continue;
            localStarts.add(start);
        }
    }


    private void updateSectors() {
        // Returns the previous call's sectors to the pool before rebuilding them from scratch.
        poolSectors.clearExternalList();
        for (AimCell localStart : localStarts) {
            IdeaNode startNode = localStart.ideaNode;
            for (IdeaNode adjacentNode : startNode.adjacentNodes) {
                poolSectors.getFreshObject().update(startNode, adjacentNode);
            }
        }
    }


    boolean canSectorBePaved(AimSector sector) {
        IdeaNode lastNode = sector.getLastNode();

        // Pavability is judged only at the sector's last node, on reach and on domain construction
        // rights.
        if (getObjectsLayer().reachManager.isOutOfReach(getFaction(), lastNode.position, -reachOffset)) {
            // do not add road in unreachable spot
            return false;
        }

        if (!getObjectsLayer().domainManager.isConstructionAllowed(getFaction(), lastNode.position)) {
            return false;
        }

        return true;
    }


    AimSector findClosestToCoreSector() {
        Building core = getAiManager().objectsLayer.factionsManager.getCore(getFaction());
        float bestDistance = 0;
        AimSector bestSector = null;
        float distance;
        for (AimSector sector : sectors) {
            if (!canSectorBePaved(sector)) continue;
            // Distance is measured to the first node, while pavability was checked at the last.
            // Water sectors get their distance divided by 10, so a water sector at 300 scores 30
            // and beats a land sector at 50.
            distance = core.position.center.distanceTo(sector.getFirstNode().position);
            if (sector.goesThroughWater) distance /= 10;
            if (bestSector == null || distance < bestDistance) {
                bestDistance = distance;
                bestSector = sector;
            }
        }
        return bestSector;
    }


    void moveActually() {
        // do nothing
    }


    void moveVisually() {
        // do nothing
    }


    void onCellTypeChanged(AimCell cell) {
        // do nothing
    }


    void pave(AimSector sector) {
        sector.pave(pathWorker);
        tagRoadsQuickly(sector);
    }


    public void paveRandomWay() {
        updateLocalStarts();
        if (localStarts.size() == 0) return;
        updateSectors();
        AimSector sector = findClosestToCoreSector();
        // Returns null when every sector fails canSectorBePaved().
        if (sector == null) return;

        pave(sector);
    }
}
