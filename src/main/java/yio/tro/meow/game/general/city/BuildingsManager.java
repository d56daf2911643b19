/*
 * Keeps every building on the map and spawns them. Spawning sets the position, radius, faction and
 * angle, registers the building in a sector position map for nearby queries, then has onSpawned
 * notify other managers, charge the price and assign an id. Cores are kept first in the general
 * list, and only buildings in the dynamic list are moved each frame. Three zoom-driven factors
 * (fog, icons, detailed info) are advanced here and read back as alphas. The scratch fields
 * tempPoint and nearbyBuildings are overwritten by later calls, so their contents last only until
 * the next query.
 */
package yio.tro.meow.game.general.city;

import java.util.ArrayList;

import yio.tro.meow.SettingsManager;
import yio.tro.meow.Yio;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.general.AbstractGameplayManager;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.nature.NaturalObstaclesManager;
import yio.tro.meow.game.general.nature.ObstacleCell;
import yio.tro.meow.game.general.nature.ObstacleType;
import yio.tro.meow.game.general.nature.WaterMatrix;
import yio.tro.meow.game.general.nature.WmCell;
import yio.tro.meow.game.touch_modes.TouchMode;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;
import yio.tro.meow.stuff.posmap.AbstractPmObjectYio;
import yio.tro.meow.stuff.posmap.PmLooper;
import yio.tro.meow.stuff.posmap.PmSectorIndex;
import yio.tro.meow.stuff.posmap.PosMapYio;

public class BuildingsManager extends AbstractGameplayManager{

    /**
     * Buildings that still receive moveActually and moveVisually each frame; a building leaves
     * once its appear animation completes, if its type traits allow removal.
     */
    public ArrayList<Building> dynamicList;
    /**
     * Base radius: 2% of screen width, scaled per type by getRadius; the sector size of posMap is
     * four times this value.
     */
    public float defRadius;
    public PosMapYio posMap;
    public BmGraph graph;
    public ArrayList<Building> buildings;
    public FactorYio fogFactor;
    /**
     * Fog switches around this zoom level with a 0.02 margin on each side, so small zoom jitter
     * does not flip it back and forth.
     */
    private float fogZoomValue;
    public FactorYio iconFactor;
    public ArrayList<Building> extractors; // building must be in this list if it has extraction block
    public BmOptimizedConstructionWorker optimizedConstructionWorker;
    public FactorYio detailedInfoFactor;
    float sectorSize;
    /**
     * Result buffer of updateNearbyBuildings; it is cleared and refilled on each call.
     */
    ArrayList<Building> nearbyBuildings;
    PmLooper<BuildingsManager> loopUpdateNearby;
    /**
     * Shared scratch point; the water checks, spawn helpers and recreateBuilding all overwrite it.
     */
    PointYio tempPoint;
    /**
     * Reused to locate the sector of a point in countBuildingsNearby.
     */
    private PmSectorIndex pmSectorIndex;


    /**
     * The sector map covers the level bounds with sectors of 4×defRadius. initLoopers must run
     * here, or updateNearbyBuildings has no looper.
     */
    public BuildingsManager(ObjectsLayer objectsLayer) {
        super(objectsLayer);
        dynamicList = new ArrayList<>();
        defRadius = GraphicsYio.width * 0.02f;
        sectorSize = defRadius * 4;
        posMap = new PosMapYio(getLevelBounds(), sectorSize);
        graph = new BmGraph(this);
        nearbyBuildings = new ArrayList<>();
        tempPoint = new PointYio();
        buildings = new ArrayList<>();
        fogFactor = new FactorYio();
        fogZoomValue = 1.65f;
        iconFactor = new FactorYio();
        extractors = new ArrayList<>();
        optimizedConstructionWorker = new BmOptimizedConstructionWorker(this);
        detailedInfoFactor = new FactorYio();
        pmSectorIndex = new PmSectorIndex();

        initLoopers();
    }


    /**
     * Cores are inserted at index 0, so getCore and encode reach them before other buildings; the
     * rest are appended in spawn order.
     */
    private void addToGeneralList(Building building) {
        if (building.type == BType.core) {
            buildings.add(0, building);
        } else {
            buildings.add(building);
        }
    }


    /**
     * Uses the same steps as checkToStickToWater without moving anything. The point is shifted
     * onto land if it sits in water, then a nearby water cell is searched. Fails when none is
     * found, or when the road cell over that water has linked nodes.
     */
    private boolean canStickToWater(PointYio point) {
        WaterMatrix waterMatrix = objectsLayer.riversManager.waterMatrix;
        tempPoint.setBy(point);
        checkToRelocateTempPointToNearbyLand();
        WmCell nearbyWaterCell = waterMatrix.findNearbyWaterCell(tempPoint);
        if (nearbyWaterCell == null) return false;
        tempPoint.setBy(nearbyWaterCell.center);
        RoadCell roadCell = objectsLayer.roadsManager.matrix.getCell(tempPoint);
        if (roadCell.hasLinkedNodes()) return false;
        return true;
    }


    /**
     * Only fisherman huts are affected. The center moves onto the nearby water cell, and the angle
     * comes from the water matrix plus a small random tweak of 0.1×getRTSV. With no water nearby,
     * the position from updateAngleOnSpawn is kept.
     */
    private void checkToStickToWater(Building building) {
        if (building.isNot(BType.fisherman_hut)) return;
        WaterMatrix waterMatrix = objectsLayer.riversManager.waterMatrix;
        tempPoint.setBy(building.position.center);
        checkToRelocateTempPointToNearbyLand();
        WmCell nearbyWaterCell = waterMatrix.findNearbyWaterCell(tempPoint);
        if (nearbyWaterCell == null) return;
        tempPoint.setBy(nearbyWaterCell.center);
        building.position.center.setBy(tempPoint);
        building.position.angle =
                waterMatrix.findAngleForFishermanHut(nearbyWaterCell) +
                0.1 * Yio.getRTSV();
    }


    /**
     * Stops at the first match; every sector entry is cast to Building, so the map must hold only
     * buildings.
     */
    private boolean containsFactionBuildings(ArrayList<AbstractPmObjectYio> buildings, int faction) {
        for (AbstractPmObjectYio abstractPmObjectYio : buildings) {
            Building building = (Building) abstractPmObjectYio;
            if (building.faction == faction) return true;
        }
        return false;
    }


    private void initLoopers() {
        // Visits the sectors around a point (the offset is set per call) and appends each building
        // found to nearbyBuildings.
        loopUpdateNearby = new PmLooper<BuildingsManager>(this, 1) {
            @Override
            public void process(ArrayList<AbstractPmObjectYio> list) {
                for (AbstractPmObjectYio abstractPmObjectYio : list) {
                    Building building = (Building) abstractPmObjectYio;
                    nearbyBuildings.add(building);
                }
            }
        };
    }


    private void moveBuildingsActually() {
        for (int i = 0; i < dynamicList.size(); i++) {
            dynamicList.get(i).moveActually();
        }
    }


    /**
     * Iterates backwards so removing the current element does not skip the next one. A building
     * stays while appearFactor progress is below 1.
     */
    private void moveBuildingsVisually() {
        for (int i = dynamicList.size() - 1; i >= 0; i--) {
            Building building = dynamicList.get(i);
            building.moveVisually();

            if (BTraits.canBeRemovedFromDynamicList(building.type)) {
                if (building.appearFactor.getProgress() < 1) continue;
                dynamicList.remove(building);
                building.dynamic = false;
            }
        }
    }


    /**
     * The threshold is zoomMinimum + 0.15; with zoomMinimum 0.5 it is 0.65. Zooming out past it
     * fades details out, and at quality 0 reset makes them vanish at once. Zooming in below it
     * fades them back. Exactly at the threshold the state is kept.
     */
    private void moveDetailedInfoFactor() {
        detailedInfoFactor.move();
        float currentZoomValue = objectsLayer.gameController.cameraController.viewZoomLevel;
        float zoomMinimum = objectsLayer.gameController.cameraController.zoomMinimum;
        double threshold = (zoomMinimum + 0.15);

        if (currentZoomValue > threshold && !detailedInfoFactor.isInDestroyState()) {
            detailedInfoFactor.destroy(MovementType.approach, 1.2);
            if (SettingsManager.getInstance().graphicsQuality == 0) {
                detailedInfoFactor.reset();
            }
        }

        if (currentZoomValue < threshold && !detailedInfoFactor.isInAppearState()) {
            detailedInfoFactor.appear(MovementType.approach, 1.4);
        }
    }


    /**
     * At quality 0 the fog factor is never moved. With fogZoomValue 1.65, fog appears above 1.67
     * and clears below 1.63; in between it keeps its current direction.
     */
    private void moveFogFactor() {
        if (SettingsManager.getInstance().graphicsQuality == 0) return;
        fogFactor.move();
        float currentZoomValue = objectsLayer.gameController.cameraController.viewZoomLevel;
        if (currentZoomValue > fogZoomValue + 0.02f && !fogFactor.isInAppearState()) {
            fogFactor.appear(MovementType.simple, 0.6);
        }
        if (currentZoomValue < fogZoomValue - 0.02f && !fogFactor.isInDestroyState()) {
            fogFactor.destroy(MovementType.simple, 0.6);
        }
    }


    /**
     * Same scheme as the detailed info factor, but with a fixed zoom threshold of 1.5.
     */
    private void moveIconFactor() {
        iconFactor.move();
        double currentZoomValue = objectsLayer.gameController.cameraController.viewZoomLevel;
        if (currentZoomValue > 1.5 && !iconFactor.isInDestroyState()) {
            iconFactor.destroy(MovementType.approach, 1.2);
            if (SettingsManager.getInstance().graphicsQuality == 0) {
                iconFactor.reset();
            }
        }
        if (currentZoomValue < 1.5 && !iconFactor.isInAppearState()) {
            iconFactor.appear(MovementType.approach, 1.4);
        }
    }


    /**
     * Extractors always get a random processFactor in [0, 1); factories get one only if
     * canLaunchProcessing. Restored buildings therefore do not all start their cycle at zero.
     */
    private void randomizeProcess(Building building) {
        if (building.isExtractor() || building.type == BType.factory) {
            if (building.canLaunchProcessing() || building.isExtractor()) building.processFactor.setValue(YioGdxGame.random.nextDouble());
        }
    }


    /**
     * A zero price, as for noPrice spawns, leaves both the money and the expense records
     * untouched.
     */
    private void subtractConstructionPrice(Building building, int constructionPrice) {
        if (constructionPrice == 0) return;
        CityData cityData = objectsLayer.factionsManager.getCityData(building.faction);
        cityData.subtractMoney(constructionPrice);
        objectsLayer.expensesManager.onMoneySpent(building.faction, ExpenseType.construction, constructionPrice);
    }


    /**
     * Quarries and sawmills face their own faction's core, with a small random tweak. Houses,
     * wastelands, factories and storages follow a road, and farms use the align manager. Any other
     * type gets a random angle.
     */
    private void updateAngleOnSpawn(Building building) {
        switch (building.type) {
            default:
                building.position.angle = Yio.getRandomAngle();
                break;
            case quarry:
            case sawmill:
                Building core = objectsLayer.factionsManager.getCore(building.faction);
                building.position.angle = building.position.center.angleTo(core.position.center) + 0.1f * Yio.getRTSV();
                break;
            case house:
            case wasteland:
            case factory:
            case storage:
                alignWithNearbyRoad(building);
                break;
            case farm:
                building.position.angle = objectsLayer.alignManager.getAlignAngle(building.position.center);
                break;
        }
    }


    /**
     * The angle follows the road segment from the closest node to that node's adjacent node
     * nearest the building, or points toward the node if it has none. It is then rotated by a
     * random multiple of 90°; with a segment angle of 0.3 and nextInt returning 2, the result is
     * 0.3 + π.
     */
    void alignWithNearbyRoad(Building building) {
        RoadNode node = objectsLayer.roadsManager.matrix.findClosestNodeNearby(building.position.center, 3);
        if (node == null) {
            building.position.angle = Yio.getRandomAngle();
            return;
        }
        double handmade = building.position.center.angleTo(node.position.center);
        RoadNode closestAdjacentNode = node.findClosestAdjacentNode(building.position.center);
        double angle = (closestAdjacentNode != null) ? node.position.center.angleTo(closestAdjacentNode.position.center) : handmade;
        building.position.angle = angle + YioGdxGame.random.nextInt(4) * 0.5 * Math.PI;
    }


    /**
     * Area is measured in posMap sectors: each sector holding at least one building of the faction
     * counts once.
     */
    public int calculateFilledArea(int faction) {
        int count = 0;
        for (int x = 0; x < posMap.width; x++) {
            for (int y = 0; y < posMap.height; y++) {
                if (containsFactionBuildings(posMap.getSector(x, y), faction)) count++;
            }
        }
        return count;
    }


    /**
     * If tempPoint lies in a water cell, it snaps to the closest land cell center in a window of up
     * to 21×21 cells, clamped at the map edges. It stays put when the window holds only water.
     */
    void checkToRelocateTempPointToNearbyLand() {
        NaturalObstaclesManager mo = objectsLayer.naturalObstaclesManager;
        ObstacleCell cell = mo.getCell(tempPoint);
        if (cell.type != ObstacleType.water) return;
        int cx = cell.x;
        int cy = cell.y;
        int off = 10;
        int left = Math.max(0, cx - off);
        int right = Math.min(mo.width - 1, cx + off);
        int down = Math.max(0, cy - off);
        int up = Math.min(mo.height - 1, cy + off);
        ObstacleCell bestCandidate = null;
        // Stays unused until the first land cell is found, because bestCandidate == null accepts
        // that cell whatever its distance.
        float distance = 0;
        for (int x = left; x <= right; x++) {
            for (int y = down; y <= up; y++) {
                ObstacleCell candidate = mo.map[x][y];
                if (candidate.type == ObstacleType.water) continue;
                float d = candidate.center.distanceTo(tempPoint);
                if (bestCandidate == null || d < distance) {
                    bestCandidate = candidate;
                    distance = d;
                }
            }
        }
        if (bestCandidate == null) return;
        tempPoint.setBy(bestCandidate.center);
    }


    /**
     * Scans a square of sectors, not a circle of radius v. With v equal to 2.5 sector sizes, off =
     * 3 and a 7×7 window is checked. Buildings of every faction count, and some may be farther
     * than v. A null sector is skipped.
     */
    public int countBuildingsNearby(PointYio position, BType type, float v) {
        pmSectorIndex.updateByPoint(posMap, position);
        int off = (int) (v / posMap.sectorSize) + 1;
        int left = pmSectorIndex.x - off;
        int right = pmSectorIndex.x + off;
        int down = pmSectorIndex.y - off;
        int up = pmSectorIndex.y + off;
        int count = 0;
        for (int x = left; x <= right; x++) {
            for (int y = down; y <= up; y++) {
                ArrayList<AbstractPmObjectYio> list = posMap.getSector(x, y);
                if (list == null) continue;
                for (int k = 0; k < list.size(); k++) {
                    Building building = (Building) list.get(k);
                    if (building.isNot(type)) continue;
                    count++;
                }
            }
        }
        return count;
    }


    @Override
    public void dispose() {
        posMap.dispose();
        dynamicList.clear();
        buildings.clear();
        extractors.clear();
        nearbyBuildings.clear();
    }


    /**
     * Each building is followed by a comma, including the last one. Order follows the buildings
     * list, so cores come first.
     */
    @Override
    public String encode() {
        StringBuilder stringBuilder = new StringBuilder();
        for (Building building : buildings) {
            stringBuilder.append(building.encode());
            stringBuilder.append(",");
        }
        return stringBuilder.toString();
    }


    /**
     * Entries take the form "id encodedBuffer," and only buildings with an inventory are written.
     */
    public String encodeBuffers() {
        StringBuilder stringBuilder = new StringBuilder();
        for (Building building : buildings) {
            if (!building.hasInventory()) continue;
            stringBuilder.append(building.id);
            stringBuilder.append(" ");
            stringBuilder.append(building.bufferComponent.encode());
            stringBuilder.append(",");
        }
        return stringBuilder.toString();
    }


    /**
     * Only storages of human factions are written. Unlike buffers and inventories, entries carry
     * no id prefix.
     */
    public String encodeChaos() {
        StringBuilder stringBuilder = new StringBuilder();
        for (Building building : buildings) {
            if (building.isNot(BType.storage)) continue;
            if (!objectsLayer.factionsManager.isHuman(building.faction)) continue;
            stringBuilder.append(building.chaosComponent.encode());
            stringBuilder.append(",");
        }
        return stringBuilder.toString();
    }


    public String encodeInventories() {
        StringBuilder stringBuilder = new StringBuilder();
        for (Building building : buildings) {
            if (!building.hasInventory()) continue;
            stringBuilder.append(building.id);
            stringBuilder.append(" ");
            stringBuilder.append(building.inventoryComponent.encode());
            stringBuilder.append(",");
        }
        return stringBuilder.toString();
    }


    /**
     * Linear scan over all buildings; on equal distance the earlier building wins. Returns null
     * when none qualify.
     */
    public Building findClosestBuilding(PointYio point, boolean onlyWithIcons) {
        Building bestCandidate = null;
        float distance = 0;
        for (Building building : buildings) {
            if (onlyWithIcons && !building.hasIcon()) continue;
            float d = point.distanceTo(building.position.center);
            if (bestCandidate != null && d >= distance) continue;
            bestCandidate = building;
            distance = d;
        }
        return bestCandidate;
    }


    /**
     * Only buildings within sectorOffset sectors of the point are considered. Returns null if
     * those sectors are empty. This call overwrites nearbyBuildings.
     */
    public Building findClosestBuildingNearby(PointYio point, int sectorOffset) {
        updateNearbyBuildings(point, sectorOffset);
        if (nearbyBuildings.size() == 0) return null;
        float distance = 0;
        Building bestBuilding = null;
        for (Building building : nearbyBuildings) {
            float d = point.distanceTo(building.position.center);
            if (bestBuilding == null || d < distance) {
                distance = d;
                bestBuilding = building;
            }
        }
        return bestBuilding;
    }


    /**
     * Linear search by id; returns null when no building has it.
     */
    public Building getBuilding(int buildingId) {
        for (Building building : buildings) {
            if (building.id == buildingId) return building;
        }
        return null;
    }


    public float getCollisionRadius(BType type) {
        return BTraits.getCollisionRadiusValue(type) * getRadius(type);
    }


    /**
     * Returns the first core of the faction in list order, or null if the faction has none.
     */
    public Building getCore(int faction) {
        for (Building building : buildings) {
            if (building.isNot(BType.core)) continue;
            if (building.faction != faction) continue;
            return building;
        }
        return null;
    }


    public float getDetailedInfoAlpha() {
        return detailedInfoFactor.getValue();
    }


    /**
     * Non-extractor types return 0, so they block no nearby extraction.
     */
    public float getExtractionBlockRadius(BType type) {
        switch (type) {
            default:
                return 0;
            case quarry:
                return 0.1f * GraphicsYio.width;
            case sawmill:
                return 0.4f * GraphicsYio.width;
            case fisherman_hut:
                return 0.25f * GraphicsYio.width;
        }
    }


    /**
     * While the fog is fully at rest, alpha is exactly 1. Otherwise it drops to 0.85 as the fog
     * value reaches 1.
     */
    public float getGlobalAlpha() {
        if (fogFactor.getProgress() == 0) return 1;
        return 1 - fogFactor.getValue() * 0.15f;
    }


    public float getIconsAlpha() {
        return iconFactor.getValue();
    }


    /**
     * Returns one more than the highest id in use. Ids 1, 4 and 2 give 5, and an empty list gives
     * 1. Cost is linear in the number of buildings.
     */
    int getIdForNewBuilding() {
        int maxId = 0;
        for (Building building : buildings) {
            if (building.id <= maxId) continue;
            maxId = building.id;
        }
        return maxId + 1;
    }


    RectangleYio getLevelBounds() {
        return objectsLayer.gameController.sizeManager.levelBounds;
    }


    float getRadius(BType type) {
        return defRadius * BTraits.getRadiusValue(type);
    }


    /**
     * Checks buildings one sector ring around the point; the point counts as close if it lies
     * inside any building's collisionRadius.
     */
    public boolean isCloseToBuilding(PointYio point) {
        updateNearbyBuildings(point, 1);
        if (nearbyBuildings.size() == 0) return false;
        for (Building building : nearbyBuildings) {
            float distanceToCenter = building.position.center.distanceTo(point);
            if (distanceToCenter < building.collisionRadius) return true;
        }
        return false;
    }


    /**
     * A spot is refused when it is out of reach, outside the faction's construction domain, or
     * inside the block radius of any existing extractor of any faction. The radius used is the one
     * of the existing extractor's type.
     */
    public boolean isExtractionAllowed(int faction, PointYio center) {
        if (objectsLayer.reachManager.isOutOfReach(faction, center)) return false;
        if (!objectsLayer.domainManager.isConstructionAllowed(faction, center)) return false;
        for (int i = 0; i < extractors.size(); i++) {
            Building e = extractors.get(i);
            float d = e.position.center.distanceTo(center);
            if (d < getExtractionBlockRadius(e.type)) return false;
        }
        return true;
    }


    @Override
    public void moveActually() {
        moveBuildingsActually();
    }


    /**
     * Buildings move first, then the three zoom factors.
     */
    @Override
    public void moveVisually() {
        moveBuildingsVisually();
        moveFogFactor();
        moveIconFactor();
        moveDetailedInfoFactor();
    }


    @Override
    public void onAdvancedStuffCreated() {
        graph.onAdvancedStuffCreated();
    }


    public void onAiRequestedConstruction(int faction, PointYio pos, BType type, int count) {
        optimizedConstructionWorker.apply(faction, pos, type, count, false);
    }


    public void onBuildingsRenderedToCache() {
        for (Building building : buildings) {
            building.cached = true;
        }
    }


    void onBuilt(Building building) {
        objectsLayer.roadsManager.onBuilt(building);
        objectsLayer.factionsManager.onBuilt(building);
        objectsLayer.lawsManager.onBuilt(building);
    }


    /**
     * Occupied states are updated for the type before the node search, so the batch avoids taken
     * nodes. The money difference is negative when money is spent, hence Math.abs for the shout,
     * and only faction 0 triggers a shout.
     */
    public void onMultipleBuildingsRequested(int faction, int count, PointYio position, BType type) {

        // update occupied states
        graph.updateOccupiedStates(type, true);

        BmNode node = graph.findClosestNodeForConstruction(position);
        CityData cityData = objectsLayer.factionsManager.getCityData(faction);
        int moneyWas = cityData.money;

        ArrayList<BmNode> batch = graph.emptyNodeFinder.findMultipleNodesInBatch(node, type, count, BTraits.isRoadProximityGuaranteed(type));

        for (BmNode bmNode : batch) {
            spawnBuilding(bmNode, type, faction, false);
        }

        int moneySpent = cityData.money - moneyWas;

        if (faction == 0) {
            objectsLayer.shoutsManager.onBuildingsPlaced(faction, position, Math.abs(moneySpent));
        }
    }


    /**
     * Requires the faction to have a core; getCore returns null otherwise.
     */
    public void onMultipleHousesRequested(int faction, int count) {
        Building core = getCore(faction);
        onMultipleBuildingsRequested(faction, count, core.position.center, BType.house);
    }


    /**
     * Listeners run before the price is charged and before the id is set. The domain and AI
     * managers run after the id is assigned.
     */
    void onSpawned(Building building, int constructionPrice) {
        objectsLayer.cityGroundManager.onSpawned(building);
        objectsLayer.wastelandsManager.onSpawned(building);
        objectsLayer.autoPathManager.onSpawned(building);
        objectsLayer.factionsManager.onSpawned(building);

        if (building.isExtractor()) extractors.add(building);

        if (objectsLayer.gameController.touchMode == TouchMode.tmPlaceBuildings){
            TouchMode.tmPlaceBuildings.onBuildingSpawned(building);
        }

        subtractConstructionPrice(building, constructionPrice);

        building.id = getIdForNewBuilding();

        objectsLayer.domainManager.onSpawned(building);
        objectsLayer.aiManager.onSpawned(building);
    }


    /**
     * The building is spawned free of charge. The saved id and view index then replace the ones
     * assigned during spawning.
     */
    public void recreateBuilding(int id, int faction, int viewIndex, int specialityType, BType type, float x, float y, String params) {
        tempPoint.set(x, y);
        Building building = spawnBuilding(type, faction, tempPoint, true);
        building.id = id;
        building.viewIndex = viewIndex;
        if (!PlanComponent.shouldSpawnWithoutGear(type)) building.planComponent.forceAppearance();

        // set factory specialty
        building.setSpecialty(specialityType);

        // randomize processing
        randomizeProcess(building);
    }


    /**
     * A fisherman hut with no usable water nearby is rejected before any list is touched, and null
     * is returned. The angle is set before the water check, which may override it. The building
     * enters posMap only once its position is final.
     */
    public Building spawnBuilding(BType type, int faction, PointYio position, boolean noPrice) {
        if (type == BType.fisherman_hut) {
            if (!canStickToWater(position)) return null;
        }
        int price = objectsLayer.priceManager.getConstructionPrice(faction, type);
        if (noPrice) price = 0;
        Building building = new Building(this, type);
        dynamicList.add(building);
        addToGeneralList(building);
        building.position.center.setBy(position);
        building.position.radius = getRadius(type);
        building.faction = faction;
        updateAngleOnSpawn(building);
        checkToStickToWater(building);
        building.randomizeViewIndex();
        building.onSpawned();
        posMap.addObject(building);

        onSpawned(building, price);

        return building;
    }


    /**
     * Faction 0 does not build on domain cells owned by another faction. The node position is
     * jittered by 10% of defRadius in a random direction. The spawned building is discarded and
     * may be null.
     */
    public void spawnBuilding(BmNode node, BType type, int faction, boolean noPrice) {
        CityDomainManager domainManager = objectsLayer.domainManager;
        if (faction == 0 && domainManager.getCell(node.position).faction > 0) return;
        tempPoint.setBy(node.position);
        tempPoint.relocateRadial(defRadius * 0.1, Yio.getRandomAngle());
        spawnBuilding(type, faction, tempPoint, noPrice);
    }


    /**
     * The previous contents are dropped; the results stay valid until the next nearby query.
     */
    public void updateNearbyBuildings(PointYio position, int sectorOffset) {
        nearbyBuildings.clear();
        loopUpdateNearby.setOffset(sectorOffset);
        loopUpdateNearby.apply(posMap, position);
    }
}
