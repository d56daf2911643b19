/*
 * Touch mode for the logistics view of the human city's storage buildings. Entering resets the
 * appear factor, clears pooled transfers and effects, swaps overlays and creates one percentage
 * label per storage. Leaving swaps the overlays back and resets the appear factor, which stops
 * onMineralTransferred from spawning transfers. Each frame, move advances transfers, effects and
 * their pools, refreshes labels through a repeat set to 60, and fades labels in or out with the
 * zoom. Touching near a storage spawns a highlight effect, and clicking a built storage that is
 * not already cleaning launches its cleaning and plays a sound.
 */
package yio.tro.meow.game.touch_modes;

import java.util.ArrayList;

import yio.tro.meow.SoundManager;
import yio.tro.meow.SoundType;
import yio.tro.meow.game.general.GameController;
import yio.tro.meow.game.general.city.BType;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.game.general.city.ChaosComponent;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.game.view.game_renders.GameRender;
import yio.tro.meow.game.view.game_renders.GameRendersList;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RepeatYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;
import yio.tro.meow.stuff.object_pool.ObjectPoolYio;

public class TmLogistics extends TouchMode {

    public FactorYio appearFactor;
    public ArrayList<LogisticTransfer> transfers;
    /**
     * Each pool fills the public list beside it, and the move loops iterate those lists.
     */
    ObjectPoolYio<LogisticTransfer> poolTransfers;
    public ArrayList<TlEffect> effects;
    ObjectPoolYio<TlEffect> poolEffects;
    public boolean touchedCurrently;
    RepeatYio<TmLogistics> repeatUpdateLabels;
    public FactorYio labelsFactor;
    /**
     * Font scale for label metrics; TlLabel applies it while measuring and then restores 1.
     */
    public float scale;
    ObjectPoolYio<TlLabel> poolLabels;
    public ArrayList<TlLabel> labels;


    public TmLogistics(GameController gameController) {
        super(gameController);

        appearFactor = new FactorYio();

        transfers = new ArrayList<>();
        effects = new ArrayList<>();
        labels = new ArrayList<>();
        labelsFactor = new FactorYio();
        scale = 0.8f;

        initRepeats();
        initPools();
    }


    private void initLabels() {
        // Starts from an empty list, then adds one label per storage of the human city as it
        // stands now.
        poolLabels.clearExternalList();

        for (Building building : getObjectsLayer().factionsManager.getHumanCityData().buildings) {
            if (building.isNot(BType.storage)) continue;

            TlLabel tlLabel = poolLabels.getFreshObject();
            tlLabel.spawn(building);
        }
    }


    private void initPools() {
        poolTransfers = new ObjectPoolYio<LogisticTransfer>(transfers) {
            @Override
            public LogisticTransfer createObject() {
                return new LogisticTransfer();
            }
        };

        poolEffects = new ObjectPoolYio<TlEffect>(effects) {
            @Override
            public TlEffect createObject() {
                return new TlEffect();
            }
        };

        poolLabels = new ObjectPoolYio<TlLabel>(labels) {
            @Override
            public TlLabel createObject() {
                return new TlLabel();
            }
        };
    }


    private void initRepeats() {
        // Label text is refreshed periodically rather than every frame.
        repeatUpdateLabels = new RepeatYio<TmLogistics>(this, 60) {
            @Override
            public void performAction() {
                parent.updateLabels();
            }
        };
    }


    private void moveEffects() {
        for (TlEffect effect : effects) {
            effect.move();
        }
    }


    private void moveLabelsFactor() {
        labelsFactor.move();

        double currentZ = gameController.cameraController.viewZoomLevel;
        // With a minimum zoom of 1.0 the threshold is 1.1, so a zoom of 1.05 fades the labels in
        // and 1.2 fades them out. At exactly the threshold neither branch fires, and the factor
        // keeps its current direction.
        double minZ = gameController.cameraController.zoomMinimum + 0.1;

        // The state checks make each transition start once instead of restarting on every frame.
        if (currentZ > minZ && !labelsFactor.isInDestroyState()) {
            labelsFactor.destroy(MovementType.approach, 1.2);
        }

        if (currentZ < minZ && !labelsFactor.isInAppearState()) {
            labelsFactor.appear(MovementType.approach, 1.4);
        }
    }


    private void moveTransfers() {
        for (LogisticTransfer transfer : transfers) {
            transfer.move();
        }
    }


    /**
     * Scans human storages for the one nearest the touch point. The first storage sets
     * minDistance, and later ones replace it only when strictly closer, so a tie keeps the earlier
     * building.
     */
    Building getCurrentlyTouchedBuilding(PointYio touchPoint) {
        Building result = null;
        float minDistance = 0;
        for (Building building : getObjectsLayer().factionsManager.getHumanCityData().buildings) {
            if (building.isNot(BType.storage)) continue;
            float distance = building.position.center.distanceTo(touchPoint);
            if (result != null && distance >= minDistance) continue;

            result = building;
            minDistance = distance;
        }

        if (result == null) return null;

        // Rejects touches farther than five radii away: a storage of radius 10 nearest at distance
        // 60 gives null.
        if (minDistance > 5 * result.position.radius) return null;

        return result;
    }


    @Override
    public String getNameKey() {
        return "logistics";
    }


    @Override
    public GameRender getRender() {
        return GameRendersList.getInstance().renderTmLogistics;
    }


    @Override
    public boolean isCameraMovementEnabled() {
        return true;
    }


    @Override
    public void move() {
        appearFactor.move();

        moveTransfers();

        poolTransfers.move();

        moveEffects();

        poolEffects.move();

        repeatUpdateLabels.move();

        moveLabelsFactor();
    }


    @Override
    public boolean onClick() {
        Building touchedBuilding = getCurrentlyTouchedBuilding(gameController.currentTouchConverted);

        if (touchedBuilding != null) {
            // Unbuilt storages, storages already cleaning and clicks away from any storage all
            // have no effect, yet every path returns true.
            if (!touchedBuilding.built) return true;
            ChaosComponent chaosComponent = touchedBuilding.chaosComponent;
            if (chaosComponent.isInCleaningMode()) return true;
            chaosComponent.launchCleaning();
            SoundManager.playSoundDirectly(SoundType.cleaning);
        }

        return true;
    }


    public void onMineralTransferred(Building start, Building finish, MineralType mineralType) {
        // After onModeEnd resets the factor to zero, transfer notices are ignored until the mode
        // begins again.
        if (appearFactor.getValue() == 0) return; // not active
        if (!getObjectsLayer().factionsManager.isHuman(start.faction)) return; // not human

        LogisticTransfer freshObject = poolTransfers.getFreshObject();
        freshObject.spawn(start, finish, mineralType);
    }


    @Override
    public void onModeBegin() {
        touchedCurrently = false;
        // Reset comes before appear so the fade-in starts from zero on every entry.
        appearFactor.reset();
        appearFactor.appear(MovementType.approach, 2);

        poolTransfers.clearExternalList();

        Scenes.mechanicsOverlay.destroy();
        Scenes.tmLogistics.create();

        poolEffects.clearExternalList();

        initLabels();
    }


    @Override
    public void onModeEnd() {
        touchedCurrently = false;

        Scenes.tmLogistics.destroy();
        Scenes.mechanicsOverlay.create();

        appearFactor.reset();
    }


    @Override
    public void onTouchDown() {
        // TlEffect.move reads this flag and holds its selection engine still while a finger is
        // down.
        touchedCurrently = true;
        Building currentlyTouchedBuilding = getCurrentlyTouchedBuilding(gameController.currentTouchConverted);
        if (currentlyTouchedBuilding != null) {
            TlEffect freshEffect = poolEffects.getFreshObject();
            freshEffect.spawn(currentlyTouchedBuilding);
        }
    }


    @Override
    public void onTouchDrag() {

    }


    @Override
    public void onTouchUp() {
        touchedCurrently = false;
    }


    /**
     * Runs through repeatUpdateLabels; each label rebuilds only when its percentage text has
     * changed.
     */
    void updateLabels() {
        for (TlLabel label : labels) {
            label.updateString();
        }
    }
}
