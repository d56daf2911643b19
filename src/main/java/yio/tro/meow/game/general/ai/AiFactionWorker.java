/*
 * Runs the AI of one faction by owning its sub-workers and forwarding ticks and events to them.
 * active becomes true in onAdvancedStuffCreated only for a non-human faction and is cleared when
 * checkForBankruptcy sees the city dead; while false, ticks, cell changes and extractor spawns are
 * ignored. Every 180 moves it frees storage, paves roads, tries an extractor of any type and
 * applies contracts.
 */
package yio.tro.meow.game.general.ai;

import java.util.HashMap;

import yio.tro.meow.Yio;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.city.BType;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.game.general.city.CityStatistics;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.game.general.nature.ObstacleType;
import yio.tro.meow.stuff.RepeatYio;

public class AiFactionWorker {

    public AiManager aiManager;
    public AiRoadsWorker roadsWorker;
    public AiBuildingsWorker buildingsWorker;
    public AiExtractionWorker extractionWorker;
    public AiProblemsWorker problemsWorker;
    public int faction;
    public boolean active;
    RepeatYio<AiFactionWorker> repeatUnconditionalActions;
    RepeatYio<AiFactionWorker> repeatCheckForBankruptcy;
    public AiContractsWorker contractsWorker;
    public AiLawsWorker lawsWorker;
    public AiNewspaperWorker newspaperWorker;


    public AiFactionWorker(AiManager aiManager, int faction) {
        this.aiManager = aiManager;
        this.faction = faction;
        roadsWorker = new AiRoadsWorker(this);
        buildingsWorker = new AiBuildingsWorker(this);
        extractionWorker = new AiExtractionWorker(this);
        problemsWorker = new AiProblemsWorker(this);
        // Problems are set up here because freeStorageSpace and getTypeForNewExtractor read the
        // city report kept by problemsWorker.
        problemsWorker.initProblems();
        active = false;
        contractsWorker = new AiContractsWorker(this);
        lawsWorker = new AiLawsWorker(this);
        newspaperWorker = new AiNewspaperWorker(this);
        initRepeats();
    }


    /**
     * Acts only when stored minerals reach 95% of capacity. Example: 96 of 100 gives 0.96 and goes
     * on, 94 of 100 returns. Statistics are updated first so the most-stored mineral is current,
     * and nothing is sold while a contract exists for that mineral.
     */
    private void freeStorageSpace() {
        AiCityReport cityReport = getCityReport();
        float fullness = (float) cityReport.storedMinerals / (float) cityReport.overallStorageCapacity;
        if (fullness < 0.95f) return;

        ObjectsLayer objectsLayer = getObjectsLayer();
        CityStatistics cityStatistics = objectsLayer.factionsManager.getStatistics(faction);
        cityStatistics.update();
        MineralType mostAccumulatedMineralType = cityStatistics.getMaxStoredMineralType();
        if (cityReport.cityData.containsContract(mostAccumulatedMineralType)) return;

        cityStatistics.onSellHalfMineralsRequested();
    }


    private AiCityReport getCityReport() {
        return problemsWorker.cityReport;
    }


    private void initRepeats() {
        repeatUnconditionalActions = new RepeatYio<AiFactionWorker>(this, 180) {
            @Override
            public void performAction() {
                parent.performUnconditionalActions();
            }
        };
        // Checks the city's alive flag every 60 moves, more often than the other periodic actions.
        repeatCheckForBankruptcy = new RepeatYio<AiFactionWorker>(this, 60) {
            @Override
            public void performAction() {
                parent.checkForBankruptcy();
            }
        };
    }


    /**
     * Paves only while 140 or fewer cells are available for buildings, and paves a second way
     * while less than 60 units of match time have passed.
     */
    private void paveSomeRoads() {
        if (buildingsWorker.availableCells.size() > 140) return;
        roadsWorker.paveRandomWay();
        ObjectsLayer objectsLayer = getObjectsLayer();
        if (objectsLayer.timeSinceMatchStarted < 60) roadsWorker.paveRandomWay();
    }


    private void updateActive() {
        ObjectsLayer objectsLayer = getObjectsLayer();
        active = !objectsLayer.factionsManager.isHuman(faction);
    }


    void checkForBankruptcy() {
        ObjectsLayer objectsLayer = getObjectsLayer();
        // Once active is false, moveActually returns early, so this repeat also stops and the
        // faction is not revived here.
        if (objectsLayer.factionsManager.getCityData(faction).alive) return; // faction is still alive
        active = false; // faction is dead, so AI can stop
    }


    ObjectsLayer getObjectsLayer() {
        return aiManager.objectsLayer;
    }


    /**
     * Balances extractors against farms. Example: 3 farms and 2 quarries, sawmills or fisherman
     * huts in total give null; 3 and 3 give ObstacleType.empty.
     */
    ObstacleType getTypeForNewExtractor() {
        AiCityReport aiCityReport = getCityReport();

        HashMap<BType, Integer> mapBuildingQuantities = aiCityReport.mapBuildingQuantities;

        int nFarms = mapBuildingQuantities.get(BType.farm);

        int nIndustrialExtractors = 0;
        nIndustrialExtractors += mapBuildingQuantities.get(BType.quarry);
        nIndustrialExtractors += mapBuildingQuantities.get(BType.sawmill);
        nIndustrialExtractors += mapBuildingQuantities.get(BType.fisherman_hut);

        if (nIndustrialExtractors < nFarms) return null; // null means any resource type

        return ObstacleType.empty;
    }


    void moveActually() {
        if (!active) return;
        roadsWorker.moveActually();
        buildingsWorker.moveActually();
        extractionWorker.moveActually();
        problemsWorker.moveActually();
        repeatUnconditionalActions.move();
        repeatCheckForBankruptcy.move();
        lawsWorker.moveActually();
        newspaperWorker.moveActually();
    }


    void moveVisually() {
        if (!active) return;
        roadsWorker.moveVisually();
        buildingsWorker.moveVisually();
        extractionWorker.moveVisually();
        problemsWorker.moveVisually();
        lawsWorker.moveVisually();
        newspaperWorker.moveVisually();
    }


    public void onAdvancedStuffCreated() {
        updateActive();
        if (!active) return;
        buildingsWorker.onAdvancedStuffCreated();
        extractionWorker.onAdvancedStuffCreated();
        lawsWorker.onAdvancedStuffCreated();
    }


    void onCellTypeChanged(AimCell target, AimType prevType) {
        if (!active) return;

        // The cell is only logged, not rejected; the faction check below then skips it unless this
        // worker's faction is also -1.
        if (target.faction == -1) {
            System.out.println("AiFactionWorker.onCellTypeChanged: cell faction is -1, this probably shouldn't happen");
            Yio.printStackTrace();
        }

        if (target.faction != this.faction) return;

        roadsWorker.onCellTypeChanged(target);
        buildingsWorker.onCellTypeChanged(target, prevType);
        extractionWorker.onCellTypeChanged(target);
    }


    /**
     * Unlike the events above, this and onPotentialHousingChanged are forwarded even while the
     * faction is inactive.
     */
    void onConstructionAvailabilityChanged(AimCell target, AiCaType newValue) {
        buildingsWorker.onConstructionAvailabilityChanged(target, newValue);
    }


    public void onExtractorSpawned(Building building) {
        if (!active) return;
        extractionWorker.onExtractorSpawned(building);
    }


    public void onImported() {
        lawsWorker.onImported();
    }


    void onPotentialHousingChanged(AimCell target, AiPhType newValue) {
        buildingsWorker.onPotentialHousingChanged(target, newValue);
    }


    /**
     * Storage is freed before building so the sale happens on the same tick; the extractor call
     * passes null, so any resource type may be chosen.
     */
    void performUnconditionalActions() {
        freeStorageSpace();
        paveSomeRoads();
        extractionWorker.buildExtractor(null);
        contractsWorker.apply();
    }

}
