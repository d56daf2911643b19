/*
 * Shows mineral transfers for the selected building as snakes along the road path. It also warns
 * the human player when the human faction's storage buildings get messy. onSelected and
 * onDeselected record the selection and show or hide the layer through appearFactor.
 * onMineralTransferred launches a snake only for transfers that start or end at the selection, or
 * for all transfers under DebugFlags.showAllTransfers. moveVisually advances both pools, their
 * items and the periodic chaos check.
 */
package yio.tro.meow.game.general.city;

import java.util.ArrayList;

import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.game.general.AbstractGameplayManager;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.tutorial.FeatureType;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.elements.gameplay.MessageType;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.RepeatYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;
import yio.tro.meow.stuff.object_pool.ObjectPoolYio;

public class LogisticsViewManager extends AbstractGameplayManager {

    public ArrayList<LvmSnake> snakes;
    Building currentlySelectedBuilding;
    public FactorYio appearFactor;
    public ArrayList<LvmIcon> icons;
    ObjectPoolYio<LvmIcon> poolIcons;
    ObjectPoolYio<LvmSnake> poolSnakes;
    RepeatYio<LogisticsViewManager> repeatCheckChaos;
    long lastTimeShownChaosMessage;


    public LogisticsViewManager(ObjectsLayer objectsLayer) {
        super(objectsLayer);

        snakes = new ArrayList<>();
        currentlySelectedBuilding = null;
        appearFactor = new FactorYio();
        icons = new ArrayList<>();
        // With this debug flag the layer fades in at creation, and onDeselected never hides it.
        if (DebugFlags.showAllTransfers) {
            appearFactor.appear(MovementType.approach, 3);
        }
        lastTimeShownChaosMessage = 0;

        initPools();
        initRepeats();
    }


    private void initPools() {
        poolSnakes = new ObjectPoolYio<LvmSnake>(snakes) {
            @Override
            public LvmSnake createObject() {
                return new LvmSnake(LogisticsViewManager.this);
            }
        };
        poolIcons = new ObjectPoolYio<LvmIcon>(icons) {
            @Override
            public LvmIcon createObject() {
                return new LvmIcon(LogisticsViewManager.this);
            }
        };
    }


    private void initRepeats() {
        repeatCheckChaos = new RepeatYio<LogisticsViewManager>(this, 300) {
            @Override
            public void performAction() {
                parent.checkToShowChaosMessage();
            }
        };
    }


    private void moveIcons() {
        for (LvmIcon icon : icons) {
            icon.move();
        }
    }


    private void moveSnakes() {
        for (LvmSnake snake : snakes) {
            snake.move();
        }
    }


    /**
     * Averages chaos over faction 0's storage buildings only, and returns 0 when there are none,
     * which avoids dividing by zero. For example, storages at 0.4 and 0.7 average 0.55.
     */
    float calculateAverageChaos() {
        float result = 0;
        int count = 0;

        for (Building building : objectsLayer.factionsManager.getBuildings(0)) {
            if (building.isNot(BType.storage)) continue;
            result += building.chaosComponent.chaos;
            count++;
        }

        if (count == 0) return 0;
        return result / count;
    }


    /**
     * Shown only when there is a human player and the chaos feature is enabled, at most once per
     * 120 units of match time, and only when the average chaos reaches 0.5. For example, after a
     * message at time 200, none appears before 320.
     */
    void checkToShowChaosMessage() {
        if (objectsLayer.factionsManager.aiOnly) return;
        if (objectsLayer.simplificationManager.isDisabled(FeatureType.chaos)) return;
        if (objectsLayer.timeSinceMatchStarted < lastTimeShownChaosMessage + 120) return;
        if (calculateAverageChaos() < 0.5f) return;

        lastTimeShownChaosMessage = objectsLayer.timeSinceMatchStarted;
        Scenes.simulationOverlay.say(MessageType.bad, LanguagesManager.getInstance().getString("mess_in_warehouses"));
    }


    @Override
    public void dispose() {

    }


    @Override
    public String encode() {
        return null;
    }


    Building getCurrentlySelectedBuilding() {
        return currentlySelectedBuilding;
    }


    @Override
    public void moveActually() {

    }


    @Override
    public void moveVisually() {
        // Each pool is moved before its items are moved, for snakes and for icons alike.
        poolSnakes.move();
        moveSnakes();
        appearFactor.move();
        poolIcons.move();
        moveIcons();

        repeatCheckChaos.move();
    }


    @Override
    public void onAdvancedStuffCreated() {

    }


    public void onDeselected() {
        currentlySelectedBuilding = null;

        if (!DebugFlags.showAllTransfers) {
            // Deselecting fades the layer out over time rather than hiding it at once.
            appearFactor.destroy(MovementType.simple, 1);
        }
    }


    public void onMineralTransferred(ArrayList<RoadNode> nodeList, Building start, Building finish, MineralType mineralType) {
        if (!shouldTransferBeIndicated(start, finish)) return;

        LvmSnake snake = poolSnakes.getFreshObject();
        snake.launch(nodeList, mineralType, finish);
    }


    /**
     * Selecting shows the layer at full strength at once and stops any fade that is running.
     */
    public void onSelected(Building building) {
        currentlySelectedBuilding = building;
        appearFactor.setValue(1);
        appearFactor.stop();
    }


    /**
     * With nothing selected the selection is null, so a transfer matches only if its start or
     * finish is null.
     */
    boolean shouldTransferBeIndicated(Building start, Building finish) {
        if (DebugFlags.showAllTransfers) return true;
        Building selectedBuilding = getCurrentlySelectedBuilding();
        if (selectedBuilding == start || selectedBuilding == finish) return true;
        return false;
    }

}
