/*
 * Simulates one city building: it is spawned, then built, then found a road entry, and then,
 * depending on its type, extracts minerals, turns recipe inputs into outputs as a factory, or
 * stores goods, while paying maintenance. Each game tick calls moveActually for logic and
 * moveVisually for animation. Periodic work (road scanning, factory work, unloading stock,
 * maintenance) runs through RepeatYio timers driven from moveActually. Timed work is tracked by
 * processFactor: it grows from 0 to 1 and, on reaching 1, onProcessingFinished restarts the cycle.
 * The shared scratch list tempMinerals holds the recipe inputs still missing and is rebuilt before
 * each use.
 */
package yio.tro.meow.game.general.city;

import java.util.ArrayList;
import java.util.Map;

import yio.tro.meow.Yio;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.export.Encodeable;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.laws.LawsManager;
import yio.tro.meow.game.general.laws.ModType;
import yio.tro.meow.game.touch_modes.TouchMode;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.JumpEngineYio;
import yio.tro.meow.stuff.RepeatYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;
import yio.tro.meow.stuff.posmap.AbstractPmObjectYio;

public class Building extends AbstractPmObjectYio implements Encodeable {

    public BuildingsManager buildingsManager;
    public BType type;
    public CircleYio position;
    public int faction;
    public int viewIndex; // starts from 0
    public boolean cached;
    public float collisionRadius;
    public CircleYio viewPosition;
    public FactorYio appearFactor;
    public boolean built;
    public PlanComponent planComponent;
    public boolean dynamic;
    public boolean iconEnabled;
    public InventoryComponent inventoryComponent;
    public BufferComponent bufferComponent;
    public FactorYio processFactor;
    public RoadNode entryNode;
    CircleYio tempCircle;
    public FactorYio activeFactor;
    RepeatYio<Building> repeatScanForRoad;
    /**
     * Scratch list rebuilt from the current recipe's inputs, then shrunk by what is already held,
     * so whatever remains is still missing.
     */
    public int specialty; // this is index in recipes list, '-1' means no specialty
    ArrayList<MineralType> tempMinerals;
    RepeatYio<Building> repeatFactoryWork;
    JumpEngineYio jumpEngineYio;
    RepeatYio<Building> repeatUnloadStock;
    public LogisticsComponent logisticsComponent;
    public boolean bankrupt;
    public int id;
    public StrikeComponent strikeComponent;
    public DbInfoWorker dbInfoWorker;
    RepeatYio<Building> repeatMaintenance;
    public ChaosComponent chaosComponent;


    public Building(BuildingsManager buildingsManager, BType type) {
        this.buildingsManager = buildingsManager;
        this.type = type;
        position = new CircleYio();
        faction = -1;
        viewIndex = 0;
        cached = false;
        collisionRadius = 0;
        viewPosition = new CircleYio();
        appearFactor = new FactorYio();
        built = false;
        planComponent = new PlanComponent(this);
        dynamic = true;
        iconEnabled = false;
        inventoryComponent = new InventoryComponent(this);
        bufferComponent = new BufferComponent(this);
        processFactor = new FactorYio();
        entryNode = null;
        tempCircle = new CircleYio();
        activeFactor = new FactorYio();
        specialty = -1;
        tempMinerals = new ArrayList<>();
        jumpEngineYio = new JumpEngineYio();
        logisticsComponent = new LogisticsComponent(this);
        id = -1;
        strikeComponent = new StrikeComponent(this);
        dbInfoWorker = new DbInfoWorker(this);
        chaosComponent = new ChaosComponent(this);

        // Here faction is still -1; if no city data exists for it, bankrupt stays false.
        updateBankrupt();
        initRepeats();
    }


    private void activate() {
        activeFactor.appear(MovementType.approach, 1.2);
    }


    /**
     * Every deactivatable type starts inactive once built. Types with guaranteed road proximity
     * (other than houses) then look within 6 default radii for an entry road. The result is stored
     * even when null, and the building stays inactive if the road belongs to another faction.
     */
    private void checkToDeactivateOnBuilt() {
        if (!BTraits.canBeDeactivated(type)) return;

        deactivate();

        if (BTraits.isRoadProximityGuaranteed(type) && isNot(BType.house)) {
            RoadNode node = getObjectsLayer().roadsManager.matrix.findClosestRoadNearbyForEntry(
                    position.center, buildingsManager.defRadius * 6
            );
            setEntryNode(node);

            if (node == null) return;

            if (node.faction != faction) {
                deactivate();
            }
        }
    }


    /**
     * Runs every 60 ticks once built, for iconed buildings that still lack an entry road. It looks
     * twice as far as checkToDeactivateOnBuilt, within 12 default radii. An unbuilt road is
     * ignored, so the scan retries later; on success the building becomes active.
     */
    private void checkToFindEntryNode() {
        if (entryNode != null) return;
        if (!hasIcon()) return;
        if (!getObjectsLayer().lawsManager.canBeActivated(this)) return;

        RoadNode node = getObjectsLayer().roadsManager.matrix.findClosestRoadNearbyForEntry(
                position.center, buildingsManager.defRadius * 12
        );

        if (node == null) return;
        if (!node.built) return;

        setEntryNode(node);
        activate();
    }


    private int getExtractionTime() {
        int res = 4000;

        // Compound assignment casts back to int: 4000 * 1.25 gives 5000 ms during a holiday.
        if (LawsManager.holiday) res *= 1.25;

        return res;
    }


    private ObjectsLayer getObjectsLayer() {
        return buildingsManager.objectsLayer;
    }


    private int getProcessingTime() {
        int res = 5000;

        // Likewise 5000 * 1.25 gives 6250 ms during a holiday.
        if (LawsManager.holiday) res *= 1.25;

        return res;
    }


    private Recipe getRecipe() {
        return getObjectsLayer().recipesManager.getRecipe(specialty);
    }


    private void initRepeats() {
        // Interval counts are in calls to move(), i.e. ticks of moveActually, which stops entirely
        // while the building is bankrupt.
        repeatScanForRoad = new RepeatYio<Building>(this, 60) {
            @Override
            public void performAction() {
                if (!built) return;

                parent.checkToFindEntryNode();
            }
        };

        // Each pass first tries to start a cycle, then requests inputs for the next one, so the
        // next batch is delivered while the current one is processed.
        repeatFactoryWork = new RepeatYio<Building>(this, 25) {
            @Override
            public void performAction() {
                if (isNot(BType.factory)) return;
                if (!isActive()) return;
                if (!built) return;
                if (specialty == -1) return;

                launchProcessing();
                requestMineralsForProcessing();
            }
        };

        repeatUnloadStock = new RepeatYio<Building>(this, 120) {
            @Override
            public void performAction() {
                parent.unloadStock();
            }
        };

        repeatMaintenance = new RepeatYio<Building>(this, 300) {
            @Override
            public void performAction() {
                parent.subtractMaintenanceCost();
            }
        };
    }


    /**
     * Restarts the timer from 0; when it reaches 1 after getExtractionTime, onProcessingFinished
     * extracts and calls this again, forming an endless loop while an entry road exists.
     */
    private void launchExtraction() {
        if (!isExtractor()) return;
        if (entryNode == null) return;

        processFactor.reset();
        processFactor.appear(MovementType.simple, FactorYio.convertMillisToSpeed(getExtractionTime()));
    }


    /**
     * Inputs are removed when a cycle starts, not when it finishes, so they cannot be counted
     * twice by the next canLaunchProcessing check.
     */
    private void launchProcessing() {
        if (!canLaunchProcessing()) return;

        launchProcessFactor();
        removeRecipeInputFromInventory();
    }


    private void moveProcessing() {
        // A strike freezes the timer at its current progress rather than resetting it.
        if (strikeComponent.isOnStrike()) return;

        if (!processFactor.move()) return;

        if (processFactor.getProgress() == 1) {
            onProcessingFinished();
        }
    }


    private void onProcessingFinished() {
        if (isExtractor()) {
            extract();
            launchExtraction();
            return;
        }

        if (type == BType.factory) {
            produce();
            processFactor.reset();
            launchProcessing();
            Scenes.factoryUI.onProcessingFinished(this);
        }
    }


    private void onSpecialtySet() {
        if (specialty == -1) return;

        activate();
        launchProcessing();
    }


    /**
     * Output goes to the nearest building that accepts a dump, through its buffer; otherwise it
     * goes into this factory's own inventory if there is room. If neither works, nothing is stored
     * and no production event fires.
     */
    private void produce() {
        if (!hasValidEntryNode()) return;
        if (strikeComponent.isOnStrike()) return;

        MineralType output = getRecipe().output;
        Building building = logisticsComponent.findNearestBuildingToDumpMineral();
        if (building != null) {
            building.bufferComponent.add(output, this);
            onMineralProduced(output);
        } else if (canFitMoreMinerals()) {
            inventoryComponent.add(output);
            onMineralProduced(output);
        }
    }


    private void removeInventoryAndBufferFromTempMinerals() {
        removeInventoryFromTempMinerals();
        for (BcItem item : bufferComponent.items) {
            removeFromTempMinerals(item.mineralType);
        }
    }


    /**
     * Removes one list entry per held unit. For example, with inputs [iron, iron, coal] and 1 iron
     * in inventory, [iron, coal] remains.
     */
    private void removeInventoryFromTempMinerals() {
        for (Map.Entry<MineralType, Integer> entry : inventoryComponent.getMap().entrySet()) {
            for (int i = 0; i < entry.getValue(); i++) {
                removeFromTempMinerals(entry.getKey());
            }
        }
    }


    private void removeRecipeInputFromInventory() {
        for (MineralType type : getRecipe().input) {
            inventoryComponent.take(type);
        }
    }


    /**
     * Each missing unit is taken from the source's inventory at once and queued in this building's
     * buffer with its source, so it counts toward capacity immediately.
     */
    private void requestTempMinerals() {
        for (MineralType type : tempMinerals) {
            Building building = logisticsComponent.findNearestBuildingToTakeMineral(type);
            if (building == null) continue;
            building.inventoryComponent.take(type);
            bufferComponent.add(type, building);
        }
    }


    private void subtractMaintenanceCost() {
        if (!built) return;
        if (!isActive()) return;

        ObjectsLayer objectsLayer = getObjectsLayer();

        // For example, a base cost of 100 with multipliers 1 and 0.8 (normal difficulty) gives 80,
        // and a strike cuts that to 20. With the earn_by_building_houses mod, k =
        // timeSinceMatchStarted / 300, so a value of 150 adds 100 * 0.25 = 25 through
        // int-truncating compound assignment.
        int cost = (int) (objectsLayer.priceManager.getMaintenanceCost(this) *
                objectsLayer.lawsManager.getMaintenanceMultiplier(this));

        cost = (int) (cost * getMaintenanceDifficultyMultiplier());

        if (strikeComponent.isOnStrike()) {
            cost /= 4;
        }

        if (LawsManager.isEnabled(ModType.earn_by_building_houses)) {
            float maxTime = 300;
            float k = objectsLayer.timeSinceMatchStarted / maxTime;
            cost += 100 * k * k;
        }

        if (cost == 0) return;

        objectsLayer.factionsManager.getCityData(faction).subtractMoney(cost);
        objectsLayer.expensesManager.onMoneySpent(faction, ExpenseType.maintenance, cost);
        objectsLayer.shoutsManager.onMaintenanceCostSubtracted(this, cost);
    }


    /**
     * For example, with radius 10, appear value 1 and jump value 0.2, the view radius becomes 10 *
     * 0.95 * 1.2 = 11.4.
     */
    private void updateViewPosition() {
        viewPosition.setBy(position);
        viewPosition.radius *= (float) (appearFactor.getValue() * 0.95f);

        if (jumpEngineYio.getValue() > 0) {
            viewPosition.radius *= 1 + jumpEngineYio.getValue();
        }
    }


    /**
     * Buffered items in transit count toward capacity along with inventory.
     */
    boolean canFitMoreMinerals() {
        return getCurrentMineralsQuantity() < inventoryComponent.capacity;
    }


    /**
     * Rejects a cycle still in progress (progress strictly between 0 and 1); a fresh or finished
     * timer is allowed. The building then checks that the inventory alone covers every recipe
     * input. This check overwrites tempMinerals.
     */
    boolean canLaunchProcessing() {
        if (isNot(BType.factory)) return false;
        if (processFactor.getProgress() > 0 && processFactor.getProgress() < 1) return false;
        if (!canFitMoreMinerals()) return false;

        Recipe recipe = getRecipe();

        if (recipe == null) return false;

        updateTempMineralsByRecipe(recipe);
        removeInventoryFromTempMinerals();

        return tempMinerals.size() <= 0;
    }


    public boolean canStoreMinerals() {
        return type == BType.storage || type == BType.core;
    }


    public void deactivate() {
        activeFactor.destroy(MovementType.approach, 0.6);
    }


    /**
     * Writes space-separated fields in the order id, type, rounded x, rounded y, faction,
     * viewIndex, specialty.
     */
    @Override
    public String encode() {
        return
                "" + id + " " +
                type + " " +
                Yio.roundUp(position.center.x) + " " +
                Yio.roundUp(position.center.y) + " " +
                faction + " " +
                viewIndex + " " +
                specialty;
    }


    /**
     * With no dump target, the unit is not produced; human players get a chat bubble asking where
     * the storages are.
     */
    void extract() {
        if (!isExtractor()) return;
        if (!hasValidEntryNode()) return;
        if (strikeComponent.isOnStrike()) return;

        Building building = logisticsComponent.findNearestBuildingToDumpMineral();

        if (building == null) {
            if (getObjectsLayer().factionsManager.isHuman(faction)) {
                getObjectsLayer().chatBubblesManager.doShowBubble(this, CbmMessageType.where_are_storages);
            }
            return;
        }

        MineralType extractedMineralType = BTraits.getExtractedMineralType(type);

        building.bufferComponent.add(extractedMineralType, this);

        getObjectsLayer().shoutsManager.onMineralExtracted(this, extractedMineralType);
        getObjectsLayer().statisticsManager.onMineralExtracted(this, extractedMineralType);
        GeneralStatisticsWorker.getInstance().onMineralExtracted();
        getObjectsLayer().goalsManager.onMineralExtracted(faction, extractedMineralType);
    }


    public int getCurrentMineralsQuantity() {
        int res = 0;

        for (int cnt : inventoryComponent.getMap().values()) {
            res += cnt;
        }

        res += bufferComponent.items.size();

        return res;
    }


    /**
     * Four fade terms are multiplied, so any one of them (inactive, striking, logistics touch mode
     * shown) can hide the icon completely.
     */
    public float getIconAlpha() {
        return buildingsManager.getIconsAlpha() *
                (1 - getInactiveAlpha()) *
                (1 - strikeComponent.factorYio.getValue()) *
                (1 - TouchMode.tmLogistics.appearFactor.getValue());
    }


    public float getInactiveAlpha() {
        return 1 - (float) activeFactor.getValue();
    }


    /**
     * Difficulties not listed fall to the default and pay the full cost.
     */
    double getMaintenanceDifficultyMultiplier() {
        switch (getObjectsLayer().getDifficulty()) {
            default:
                return 1;
            case normal:
                return 0.8;
            case easy:
                return 0.6;
            case absent:
                return 0.4;
        }
    }


    public boolean hasIcon() {
        return BTraits.hasIcon(type);
    }


    public boolean hasInventory() {
        return BTraits.hasInventory(type);
    }


    public boolean hasSpecialty() {
        return specialty != -1;
    }


    public boolean hasValidEntryNode() {
        return entryNode != null && entryNode.built;
    }


    /**
     * Turns false as soon as deactivate starts the fade-out, not when the fade ends.
     */
    public boolean isActive() {
        return !activeFactor.isInDestroyState();
    }


    public boolean isCurrentlyVisible() {
        return getObjectsLayer().gameController.cameraController.isCircleInViewFrame(position);
    }


    public boolean isExtractor() {
        return BTraits.isExtractor(type);
    }


    public boolean isNot(BType type) {
        return this.type != type;
    }


    public void jump() {
        jumpEngineYio.apply(1, 0.1);
    }


    public void launchProcessFactor() {
        processFactor.reset();
        processFactor.appear(MovementType.simple, FactorYio.convertMillisToSpeed(getProcessingTime()));
    }


    /**
     * Bankruptcy halts all logic, including maintenance, while moveVisually keeps animating.
     */
    void moveActually() {
        if (bankrupt) return;

        planComponent.moveActually();

        bufferComponent.move();
        moveProcessing();
        repeatScanForRoad.move();
        repeatUnloadStock.move();
        repeatFactoryWork.move();
        repeatMaintenance.move();
        logisticsComponent.move();
        strikeComponent.moveActually();
        dbInfoWorker.moveActually();
        chaosComponent.moveActually();
    }


    void moveVisually() {
        activeFactor.move();
        jumpEngineYio.move();
        strikeComponent.moveVisually();
        planComponent.moveVisually();
        dbInfoWorker.moveVisually();
        chaosComponent.moveVisually();
        // The view position is recomputed only while the appear animation moves or a jump is
        // active.
        if (!appearFactor.move() && jumpEngineYio.getValue() == 0) return;

        updateViewPosition();
    }


    /**
     * activeFactor is forced to 1 before checkToDeactivateOnBuilt may fade it out. Re-applying the
     * current specialty at the end starts processing for factories whose recipe was chosen before
     * construction finished.
     */
    void onBuilt() {
        built = true;
        appearFactor.appear(MovementType.approach, 2.2);

        planComponent.onBuilt();
        buildingsManager.onBuilt(this);
        activeFactor.setValue(1);

        checkToDeactivateOnBuilt();
        checkToFindEntryNode();
        launchExtraction();
        setSpecialty(specialty);
    }


    void onMineralProduced(MineralType type) {
        ObjectsLayer objectsLayer = getObjectsLayer();
        objectsLayer.shoutsManager.onMineralProduced(this, type);
        objectsLayer.statisticsManager.onMineralProduced(this, type);
        GeneralStatisticsWorker.getInstance().onMineralProduced();
        objectsLayer.goalsManager.onMineralProduced(faction, type);
    }


    void onSpawned() {
        collisionRadius = buildingsManager.getCollisionRadius(type);
        updateViewPosition();
        planComponent.onSpawned();
        getObjectsLayer().particlesManager.spawnBuildingCelebration(this, 5, 1);
        iconEnabled = BTraits.hasIcon(type);
        inventoryComponent.onSpawned();
        chaosComponent.onSpawned();
    }


    /**
     * Picks a view index from 0 up to, but excluding, the type's view diversity.
     */
    public void randomizeViewIndex() {
        viewIndex = YioGdxGame.random.nextInt(BTraits.getViewDiversity(type));
    }


    /**
     * Removes only the first match, so duplicate inputs are subtracted one unit per call.
     */
    void removeFromTempMinerals(MineralType type) {
        for (int i = 0; i < tempMinerals.size(); i++) {
            if (tempMinerals.get(i) == type) {
                tempMinerals.remove(i);
                break;
            }
        }
    }


    /**
     * Unlike canLaunchProcessing, this also subtracts buffered items already on their way, so only
     * inputs not yet requested are asked for.
     */
    void requestMineralsForProcessing() {
        if (isNot(BType.factory)) return;

        updateTempMineralsByRecipe(getRecipe());
        removeInventoryAndBufferFromTempMinerals();
        if (tempMinerals.size() == 0) return;

        requestTempMinerals();
    }


    /**
     * Passing null clears the entry road without notifying logistics; a non-null road is linked
     * back to this building and also restarts extraction for extractors.
     */
    public void setEntryNode(RoadNode entryNode) {
        this.entryNode = entryNode;
        if (entryNode != null) {
            entryNode.linkedBuilding = this;
            logisticsComponent.onEntryNodeSet();
            launchExtraction();
        }
    }


    public void setSpecialty(int specialty) {
        this.specialty = specialty;
        onSpecialtySet();
    }


    @Override
    public String toString() {
        return "[id" + id + " " + type + "]";
    }


    /**
     * Moves at most one output unit per 120-tick call from inventory to a dump target, which
     * drains stock that produce kept locally when no target was found.
     */
    void unloadStock() {
        if (!built) return;
        if (isNot(BType.factory)) return;
        if (!hasSpecialty()) return;

        MineralType output = getRecipe().output;
        if (!inventoryComponent.contains(output)) return;

        Building building = logisticsComponent.findNearestBuildingToDumpMineral();
        if (building == null) {
            return;
        }

        inventoryComponent.take(output);
        building.bufferComponent.add(output, this);
    }


    public void updateBankrupt() {
        bankrupt = false;

        CityData cityData = getObjectsLayer().factionsManager.getCityData(faction);
        if (cityData == null) return;

        bankrupt = !cityData.alive;
    }


    @Override
    protected void updatePmPosition() {
        pmPosition.setBy(position.center);
    }


    /**
     * Assumes a non-null recipe; canLaunchProcessing checks this, but requestMineralsForProcessing
     * passes getRecipe() directly.
     */
    void updateTempMineralsByRecipe(Recipe recipe) {
        tempMinerals.clear();
        tempMinerals.addAll(recipe.input);
    }
}
