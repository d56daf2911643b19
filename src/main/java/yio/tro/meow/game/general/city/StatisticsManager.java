/*
 * Collects per-faction production statistics. Extraction and production events bump counts in the
 * faction's SmPackage. Every FREQUENCY gameplay ticks, repeatTrace from moveActually calls
 * updateTraces. That pushes each count into its trace, resets it, sorts the package and notifies
 * the economics menu. Packages exist only after onAdvancedStuffCreated.
 */
package yio.tro.meow.game.general.city;

import java.util.HashMap;

import yio.tro.meow.game.general.AbstractGameplayManager;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.RepeatYio;

public class StatisticsManager extends AbstractGameplayManager {

    /**
     * Number of periods kept in each SmTrace.
     */
    public static final int TRACE_LENGTH = 15;
    public static final int FREQUENCY = 40;
    public HashMap<Integer, SmPackage> map;
    RepeatYio<StatisticsManager> repeatTrace;


    public StatisticsManager(ObjectsLayer objectsLayer) {
        super(objectsLayer);
        map = new HashMap<>();
        initRepeats();
    }


    private void initRepeats() {
        repeatTrace = new RepeatYio<StatisticsManager>(this, FREQUENCY) {
            @Override
            public void performAction() {
                parent.updateTraces();
            }
        };
    }


    @Override
    public void dispose() {
    }


    @Override
    public String encode() {
        return null;
    }


    /**
     * Package of faction 0.
     */
    public SmPackage getHumanPackage() {
        return map.get(0);
    }


    SmPackage getPackage(int faction) {
        return map.get(faction);
    }


    @Override
    public void moveActually() {
        repeatTrace.move();
    }


    @Override
    public void moveVisually() {
    }


    @Override
    public void onAdvancedStuffCreated() {
        for (int i = 0; i < objectsLayer.factionsManager.factionsQuantity; i++) {
            map.put(i, new SmPackage(i));
        }
    }


    /**
     * Relies on onAdvancedStuffCreated having created the faction's package.
     */
    public void onMineralExtracted(Building building, MineralType mineralType) {
        getPackage(building.faction).onProduced(mineralType);
    }


    public void onMineralProduced(Building building, MineralType mineralType) {
        getPackage(building.faction).onProduced(mineralType);
    }


    /**
     * Each count is stored and then zeroed, so every trace value covers exactly one period;
     * sorting afterwards orders each package by its new averages.
     */
    void updateTraces() {
        for (SmPackage smPackage : map.values()) {
            for (SmTrace trace : smPackage.traces) {
                trace.add(trace.count);
                trace.count = 0;
            }
            smPackage.sort();
        }

        Scenes.economicsMenu.onStatisticsUpdated();
    }
}
