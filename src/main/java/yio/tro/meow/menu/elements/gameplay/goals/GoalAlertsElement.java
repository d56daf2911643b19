/*
 * Shows short-lived alerts at the top of the screen when watched goals become completed. onAppear
 * takes a snapshot of the goals that are still open. A repeat task driven from onMove checks that
 * snapshot for completions and removes items that have faded out. Each completion adds a GaeItem,
 * reindexes the live items so they stack from the top, and snaps the new item to its slot. The
 * element consumes no touch input.
 */
package yio.tro.meow.menu.elements.gameplay.goals;

import java.util.ArrayList;

import yio.tro.meow.game.general.goals.Goal;
import yio.tro.meow.game.general.tutorial.FeatureType;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RepeatYio;

public class GoalAlertsElement extends InterfaceElement<GoalAlertsElement> {

    public ArrayList<GaeItem> items;
    /**
     * Row height, 8% of the screen height. Items use it for their own height and for their slot
     * positions.
     */
    float iHeight;
    /**
     * Goals still being watched. An entry is removed when it is reported, so each goal produces at
     * most one alert.
     */
    ArrayList<Goal> goals;
    RepeatYio<GoalAlertsElement> repeatProcess;


    public GoalAlertsElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        items = new ArrayList<>();
        iHeight = 0.08f * GraphicsYio.height;
        goals = new ArrayList<>();

        initRepeats();
    }


    private void destroyAllItems() {
        for (GaeItem item : items) {
            item.destroy();
        }
    }


    private void initRepeats() {
        repeatProcess = new RepeatYio<GoalAlertsElement>(this, 6) {
            @Override
            public void performAction() {
                parent.checkToProcess();
                parent.checkToRemove();
            }
        };
    }


    private void loadGoals() {
        goals.clear();
        // When only AI factions play, the list stays empty and no alerts appear.
        if (getObjectsLayer().factionsManager.aiOnly) return;
        for (Goal goal : getObjectsLayer().goalsManager.goals) {
            if (goal.completed) continue;
            goals.add(goal);
        }
    }


    private void moveItems() {
        for (GaeItem item : items) {
            item.move();
        }
    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    void checkToProcess() {
        // While the goals feature is disabled, completed goals stay in the list and are reported
        // once the feature is enabled again.
        if (getObjectsLayer().simplificationManager.isDisabled(FeatureType.goals)) return;

        // Iterates backward so that removing an entry does not skip the one after it.
        for (int i = goals.size() - 1; i >= 0; i--) {
            Goal goal = goals.get(i);
            if (goal.completed) {
                goals.remove(goal);
                notifyAboutGoal(goal, true);
            }
        }
    }


    void checkToRemove() {
        for (int i = items.size() - 1; i >= 0; i--) {
            GaeItem item = items.get(i);
            if (item.appearFactor.isInDestroyState()) {
                // Removes only items that are destroying and whose factor has reached zero. Fading
                // items stay visible until then.
                if (item.appearFactor.getValue() > 0) continue;
                items.remove(item);
            }
        }
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderGoalAlertsElement;
    }


    @Override
    protected GoalAlertsElement getThis() {
        return this;
    }


    void notifyAboutGoal(Goal goal, boolean success) {
        // While the goals scene is open, no alert is shown. The goal has already left the watched
        // list, so it is never reported later.
        if (Scenes.goals.isCurrentlyVisible()) return;

        GaeItem item = new GaeItem(this);
        item.success = success;
        item.setGoal(goal);
        items.add(item);
        // Reindexes before forceTarget so the new item starts directly at its slot instead of
        // easing down from y 0. It still slides in through its appear factor.
        updateIndexes();
        item.forceTarget();
    }


    @Override
    public void onAppear() {
        loadGoals();
    }


    @Override
    public void onDestroy() {
        destroyAllItems();
    }


    @Override
    public void onMove() {
        repeatProcess.move();

        moveItems();
    }


    @Override
    public boolean touchDown() {
        return false;
    }


    @Override
    public boolean touchDrag() {
        return false;
    }


    @Override
    public boolean touchUp() {
        return false;
    }


    void updateIndexes() {
        int i = 0;
        for (GaeItem item : items) {
            // Skips destroying items so the live rows close the gap. If item 0 is dying, the
            // former item 1 takes slot 0.
            if (item.appearFactor.isInDestroyState()) continue;
            item.setIndex(i);
            i++;
        }
    }
}
