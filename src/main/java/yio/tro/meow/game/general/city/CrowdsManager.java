/*
 * Keeps a fixed ring of 700 crowd units and spawns into it on a timer. Every 30 ticks repeatSpawn
 * calls spawnMultipleUnits, which launches a number of units scaled to the road node count. Each
 * unit starts at a random built node and walks to a node of the same faction. The spawn slot
 * advances round-robin, and a slot that is still alive is skipped, not overwritten. encode returns
 * null, so no crowd state is written.
 */
package yio.tro.meow.game.general.city;

import java.util.ArrayList;
import java.util.Arrays;

import yio.tro.meow.RefreshRateDetector;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.general.AbstractGameplayManager;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.nature.PathFinder;
import yio.tro.meow.stuff.RepeatYio;

public class CrowdsManager extends AbstractGameplayManager{

    public CrowdUnit[] units;
    int currentSpawnIndex;
    PathFinder<RoadNode> pathFinder;
    RepeatYio<CrowdsManager> repeatSpawn;


    public CrowdsManager(ObjectsLayer objectsLayer) {
        super(objectsLayer);
        // All units are made and reset to the dead state up front, so spawning later only reuses
        // existing objects.
        units = new CrowdUnit[700];
        for (int i = 0; i < units.length; i++) {
            units[i] = new CrowdUnit(this);
            units[i].reset();
        }
        currentSpawnIndex = 0;
        pathFinder = new PathFinder<>();
        initRepeats();
    }


    private void increaseCurrentSpawnIndex() {
        currentSpawnIndex++;
        if (currentSpawnIndex < units.length) return;
        currentSpawnIndex = 0;
    }


    private void initRepeats() {
        repeatSpawn = new RepeatYio<CrowdsManager>(this, 30) {
            @Override
            public void performAction() {
                parent.spawnMultipleUnits();
            }
        };
    }


    private void moveUnitsActually() {
        for (int i = 0; i < units.length; i++) {
            units[i].moveActually();
        }
    }


    @Override
    public void dispose() {
        Arrays.fill(units, null);
    }


    @Override
    public String encode() {
        return null;
    }


    /**
     * Fast-forwards about 50 seconds of simulation, spawns included (e.g. refresh rate 60 gives
     * 3000 ticks). walkValue is backed up first and restored afterwards, so the node counters end
     * as they were.
     */
    public void forceCrowds() {
        for (RoadNode roadNode : objectsLayer.roadsManager.nodes) {
            roadNode.backupValue = roadNode.walkValue;
        }

        int framesCount = RefreshRateDetector.getInstance().refreshRate * 50;
        for (int i = 0; i < framesCount; i++) {
            moveActually();
        }

        for (RoadNode roadNode : objectsLayer.roadsManager.nodes) {
            roadNode.walkValue = roadNode.backupValue;
        }
    }


    /**
     * Tries up to 500 random picks for a built node, then falls back to one more random node that
     * may be unbuilt.
     */
    RoadNode getRandomBuiltNode(int faction) {
        int triesLeft = 500;
        while (triesLeft-- > 0) {
            RoadNode randomNode = getRandomNode(faction);
            if (randomNode.built) return randomNode;
        }
        return getRandomNode(faction);
    }


    /**
     * A negative faction means any road node. The list must not be empty, because
     * Random.nextInt(0) throws.
     */
    RoadNode getRandomNode(int faction) {
        ArrayList<RoadNode> nodes = objectsLayer.roadsManager.nodes;
        if (faction >= 0) {
            nodes = objectsLayer.factionsManager.getNodes(faction);
        }
        return nodes.get(YioGdxGame.random.nextInt(nodes.size()));
    }


    @Override
    public void moveActually() {
        repeatSpawn.move();
        moveUnitsActually();
    }


    @Override
    public void moveVisually() {

    }

    @Override
    public void onAdvancedStuffCreated() {

    }


    void spawnMultipleUnits() {
        // A level with no roads (a new editor level) has nowhere to spawn.
        if (objectsLayer.roadsManager.nodes.size() == 0) return;
        // About 1.5% of the node count, at least one: 200 nodes give 3 units, and 50 nodes give
        // 0.75, which is raised to 1.
        int unitsCount = (int) Math.max(1, objectsLayer.roadsManager.nodes.size() * 0.015);
        for (int i = 0; i < unitsCount; i++) {
            spawnUnit();
        }
    }


    void spawnUnit() {
        RoadNode initNode = getRandomBuiltNode(-1);
        // A start node in a dead city spawns a unit only 1 time in 25.
        if (!objectsLayer.factionsManager.getCityData(initNode.faction).alive) {
            if (YioGdxGame.random.nextInt(25) != 0) return;
        }

        RoadNode finishNode = getRandomBuiltNode(initNode.faction);

        // The index moves on even when the slot is still alive, so when the ring is crowded that
        // spawn is simply dropped.
        CrowdUnit unit = units[currentSpawnIndex];
        increaseCurrentSpawnIndex();
        if (unit.alive) return;
        unit.reset();
        unit.spawn(initNode, finishNode);
    }
}
