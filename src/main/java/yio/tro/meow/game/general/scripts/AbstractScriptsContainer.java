/*
 * Base for scripted level setups. A subclass's create() configures the level, for example money,
 * disabled features and goals, and appends steps to the step list owned by the objects layer's
 * scripts manager. Actions are added as SmAction objects, and waits as SmCondition objects that
 * carry a hint and an optional icon. The helpers here wrap common cases, such as showing a
 * localized message or waiting for a touch mode. setObjectsLayer must be called before create(),
 * because the constructor leaves objectsLayer null and almost every helper reads it.
 */
package yio.tro.meow.game.general.scripts;

import java.util.Arrays;

import yio.tro.meow.game.general.LevelSize;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.city.BType;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.game.general.city.GeneralStatisticsWorker;
import yio.tro.meow.game.general.city.MoneySymbol;
import yio.tro.meow.game.general.generation.LgPresetType;
import yio.tro.meow.game.general.goals.Goal;
import yio.tro.meow.game.general.goals.GoalsManager;
import yio.tro.meow.game.general.tutorial.FeatureType;
import yio.tro.meow.game.general.tutorial.SimplificationManager;
import yio.tro.meow.game.touch_modes.TouchMode;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.elements.gameplay.HveIconType;
import yio.tro.meow.menu.scenes.Scenes;

public abstract class AbstractScriptsContainer {

    /**
     * Null until setObjectsLayer is called; the helpers that use it throw a NullPointerException
     * if create() runs first.
     */
    ObjectsLayer objectsLayer;


    public AbstractScriptsContainer() {
        objectsLayer = null;
    }


    /**
     * Appends to the tail of the shared queue. The manager only ever runs the head step, so the
     * order of calls here is the order the player experiences.
     */
    protected void addAction(SmAction smAction) {
        objectsLayer.scriptsManager.steps.add(smAction);
    }


    /**
     * Each no-op action still takes up one step, and the manager advances at most one step per
     * check, so this delays the following steps by n checks; n of zero or less adds nothing.
     */
    protected void addBlankAction(int n) {
        for (int i = 0; i < n; i++) {
            addAction(new SmAction() {
                @Override
                public void apply() {

                }
            });
        }
    }


    protected void addCondition(String hintKey, SmCondition smCondition) {
        addCondition(hintKey, null, smCondition);
    }


    /**
     * The hint and icon are written onto the condition object itself before it is queued. The hint
     * may be a key such as press_button or text that is already built, as addEarnMoneyCondition
     * passes.
     */
    protected void addCondition(String hintKey, HveIconType iconType, SmCondition smCondition) {
        smCondition.hintKey = hintKey;
        smCondition.iconType = iconType;
        objectsLayer.scriptsManager.steps.add(smCondition);
    }


    /**
     * Empty hint and no icon.
     */
    protected void addCondition(SmCondition smCondition) {
        addCondition("", null, smCondition);
    }


    /**
     * The hint is built once, at queue time, by replacing [value] in the localized template with
     * the wrapped amount. The comparison is strict: with value 1000, earnings of exactly 1000 do
     * not satisfy it.
     */
    protected void addEarnMoneyCondition(final int value) {
        String hintString = LanguagesManager.getInstance().getString("earn_some_money");
        hintString = hintString.replace("[value]", MoneySymbol.getInstance().wrap(value));
        addCondition(hintString, new SmCondition() {
            @Override
            public boolean isReady() {
                return GeneralStatisticsWorker.getInstance().humanEarned > value;
            }
        });
    }


    /**
     * The text is looked up when the action runs, not when it is queued. While the dialog is
     * visible the manager does not advance, so later steps wait until it is closed.
     */
    protected void addMessage(final String key) {
        addAction(new SmAction() {
            @Override
            public void apply() {
                Scenes.messageDialog.create();
                String text = LanguagesManager.getInstance().getString(key);
                Scenes.messageDialog.updateText(text);
            }
        });
    }


    /**
     * Built at queue time as the localized press_button text, a space, and the currency symbol.
     */
    protected void addOpenEconomicsMenuCondition() {
        String hintString = LanguagesManager.getInstance().getString("press_button");
        String symbol = MoneySymbol.getInstance().value;
        String text = hintString + " " + symbol;
        addCondition(text, new SmCondition() {
            @Override
            public boolean isReady() {
                return Scenes.economicsMenu.isCurrentlyVisible();
            }
        });
    }


    /**
     * Sets completed on every goal currently in the goals manager; with no goals it does nothing.
     */
    protected void addTagCompletedAction() {
        addAction(new SmAction() {
            @Override
            public void apply() {
                for (Goal goal : objectsLayer.goalsManager.goals) {
                    goal.completed = true;
                }
            }
        });
    }


    /**
     * Hints with the apply icon and waits until the touch mode is back to tmDefault.
     */
    protected void addTmDefaultCondition() {
        addCondition("press_button", HveIconType.apply, new SmCondition() {
            @Override
            public boolean isReady() {
                return objectsLayer.gameController.touchMode == TouchMode.tmDefault;
            }
        });
    }


    /**
     * Counts human city buildings whose isNot check fails for the given type; returns 0 when the
     * city has none.
     */
    protected int countBuildings(BType bType) {
        int n = 0;
        for (Building building : objectsLayer.factionsManager.getHumanCityData().buildings) {
            if (building.isNot(bType)) continue;
            n++;
        }
        return n;
    }


    /**
     * Called by ScriptsManager.create after objectsLayer is set and the step list is cleared; it
     * fills the list through the helpers above.
     */
    protected abstract void create();


    /**
     * resetValues runs before the loop, so the listed features are disabled on top of the reset
     * state; with no arguments only the reset happens.
     */
    protected void disableFeatures(FeatureType... features) {
        SimplificationManager simplificationManager = objectsLayer.simplificationManager;
        simplificationManager.resetValues();
        for (FeatureType feature : features) {
            simplificationManager.disable(feature);
        }
    }


    public abstract int getFactionsQuantity();


    public abstract LevelSize getLevelSize();


    /**
     * Null unless a container overrides it to choose a generation preset.
     */
    public LgPresetType getPresetType() {
        return null;
    }


    /**
     * Clears first, so the given goals replace any existing ones, in argument order.
     */
    protected void setGoals(Goal... goals) {
        GoalsManager goalsManager = objectsLayer.goalsManager;
        goalsManager.clear();
        goalsManager.goals.addAll(Arrays.asList(goals));
    }


    /**
     * Overwrites the human city's money rather than adding to it.
     */
    protected void setMoney(int value) {
        objectsLayer.factionsManager.getHumanCityData().money = value;
    }


    public void setObjectsLayer(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
    }

}
