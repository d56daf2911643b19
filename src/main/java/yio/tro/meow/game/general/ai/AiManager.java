/*
 * Holds the AI for every faction: one AiFactionWorker per faction index, plus a shared ideas
 * matrix, ideas graph, queue worker and forced bankruptcy worker. Game events fan out from here:
 * creation of the advanced stuff rebuilds the workers, and spawned buildings update the ideas
 * structures, reaching the workers too when they are extractors. Each logic tick moves the
 * workers, then the queue, then forced bankruptcy.
 */
package yio.tro.meow.game.general.ai;

import java.util.HashMap;
import java.util.Random;

import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.general.AbstractGameplayManager;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.game.general.city.CdmCell;
import yio.tro.meow.game.tests.AbstractTest;

public class AiManager extends AbstractGameplayManager {

    public HashMap<Integer, AiFactionWorker> mapWorkers; // key = faction
    public AiIdeasMatrix ideasMatrix;
    public AiIdeasGraph ideasGraph;
    public AiQueueWorker queueWorker;
    private ForcedBankruptcyWorker forcedBankruptcyWorker;
    /**
     * Seed shared by the ideas matrix and graph, printed at creation unless an instant test is
     * running.
     */
    public int seed;


    public AiManager(ObjectsLayer objectsLayer) {
        super(objectsLayer);
        mapWorkers = new HashMap<>();
        seed = Math.abs(YioGdxGame.random.nextInt());
        if (!isInstantTestRunning()) System.out.println("AiManager.AiManager: " + seed);
        // Matrix and graph each get their own Random built from the same seed, so their draws
        // depend only on the seed and not on the global generator.
        ideasMatrix = new AiIdeasMatrix(this, new Random(seed));
        ideasGraph = new AiIdeasGraph(this, new Random(seed));
        queueWorker = new AiQueueWorker(this);
        forcedBankruptcyWorker = new ForcedBankruptcyWorker(this);
    }


    /**
     * Rebuilds the workers from scratch, keyed 0 to factionsQuantity - 1; earlier workers are
     * discarded.
     */
    private void initMapWorkers() {
        mapWorkers.clear();
        for (int i = 0; i < objectsLayer.factionsManager.factionsQuantity; i++) {
            mapWorkers.put(i, new AiFactionWorker(this, i));
        }
    }


    private void moveWorkersActually() {
        for (AiFactionWorker factionWorker : mapWorkers.values()) {
            factionWorker.moveActually();
        }
    }


    private void moveWorkersVisually() {
        for (AiFactionWorker factionWorker : mapWorkers.values()) {
            factionWorker.moveVisually();
        }
    }


    private void notifyWorkersAboutAdvancedStuffCreation() {
        for (AiFactionWorker factionWorker : mapWorkers.values()) {
            factionWorker.onAdvancedStuffCreated();
        }
    }


    @Override
    public void dispose() {

    }


    /**
     * Nothing is encoded for the AI here.
     */
    @Override
    public String encode() {
        return null;
    }


    /**
     * Used only to silence the seed printout; false when no test is running.
     */
    boolean isInstantTestRunning() {
        AbstractTest currentTest = objectsLayer.gameController.yioGdxGame.currentTest;
        if (currentTest == null) return false;
        return currentTest.isInstant();
    }


    @Override
    public void moveActually() {
        moveWorkersActually();
        queueWorker.moveActually();
        forcedBankruptcyWorker.moveActually();
    }


    @Override
    public void moveVisually() {
        moveWorkersVisually();
    }


    /**
     * Order matters: workers are created before they are notified, and the graph is updated after
     * the matrix has processed the new stuff and before its starts are invalidated.
     */
    @Override
    public void onAdvancedStuffCreated() {
        initMapWorkers();
        ideasMatrix.onAdvancedStuffCreated();
        notifyWorkersAboutAdvancedStuffCreation();
        ideasGraph.update();
        ideasMatrix.invalidateStarts();
    }


    public void onBasicStuffCreated() {
        ideasMatrix.onBasicStuffCreated();
    }


    void onCellTypeChanged(AimCell aimCell, AimType previousType) {
        for (AiFactionWorker factionWorker : mapWorkers.values()) {
            factionWorker.onCellTypeChanged(aimCell, previousType);
        }
    }


    public void onDomainFactionChanged(CdmCell cdmCell) {
        ideasMatrix.onDomainFactionChanged(cdmCell);
    }


    public void onImported() {

    }


    public void onNewspaperGenerated() {
        for (AiFactionWorker factionWorker : mapWorkers.values()) {
            factionWorker.newspaperWorker.onNewspaperGenerated();
        }
    }


    public void onSpawned(Building building) {
        ideasGraph.onSpawned(building);
        ideasMatrix.onSpawned(building);

        // Buildings that are not extractors only reach the ideas structures.
        if (!building.isExtractor()) return;
        for (AiFactionWorker worker : mapWorkers.values()) {
            worker.onExtractorSpawned(building);
        }
    }
}
