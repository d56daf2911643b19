/*
 * Shows a modal list of the level's uncompleted goals under a title naming the difficulty. The
 * list is rebuilt on each appearance, and the simulation is paused fully until the scene is
 * destroyed, when the recorded speed is restored. A full-screen touch trigger closes the scene.
 */
package yio.tro.meow.menu.scenes.gameplay;

import yio.tro.meow.Fonts;
import yio.tro.meow.game.general.Difficulty;
import yio.tro.meow.game.general.goals.Goal;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.meow.menu.elements.customizable_list.DifficultyViewItem;
import yio.tro.meow.menu.elements.customizable_list.GoalViewItem;
import yio.tro.meow.menu.elements.customizable_list.NoGoalsItem;
import yio.tro.meow.menu.elements.customizable_list.TitleListItem;
import yio.tro.meow.menu.scenes.ModalSceneYio;

public class SceneGoals extends ModalSceneYio {

    private CustomizableListYio customizableListYio;
    int backupSpeedValue;


    @Override
    protected void initialize() {
        createDarken();
        createTdCloseTrigger();
        createList();
    }


    /**
     * Size 1 by 1 spans the whole screen, so a touch anywhere runs the close reaction.
     */
    private void createTdCloseTrigger() {
        uiFactory.getSimpleTdTriggerElement()
                .setSize(1, 1)
                .setReaction(getCloseReaction());
    }


    private void createList() {
        customizableListYio = uiFactory
                .getCustomizableListYio()
                .setSize(0.92, 0.27)
                .centerHorizontal()
                .alignTop(0.1)
                .setBorderEnabled(false)
                .setConvexEnabled(false)
                .setAnimation(AnimationYio.up);
    }


    /**
     * Unlike the economics menu, this always sets speed 0, whatever the settings say.
     */
    private void pauseSimulation() {
        backupSpeedValue = getGameController().speedManager.currentSpeed;
        getGameController().speedManager.setCurrentSpeed(0);
    }


    @Override
    protected void onAppear() {
        super.onAppear();
        loadValues();
        pauseSimulation();
    }


    /**
     * Checks the whole goals list, so if every goal is completed the list shows only the title and
     * no placeholder.
     */
    private void checkToAddNoGoalsItem() {
        if (getObjectsLayer().goalsManager.goals.size() != 0) return;

        NoGoalsItem noGoalsItem = new NoGoalsItem();
        customizableListYio.addItem(noGoalsItem);
        noGoalsItem.setTitle("there_are_no_goals");
    }


    /**
     * Clearing first keeps repeated appearances from piling up items. Completed goals are skipped
     * without flipping darken, so three open goals get shading true, false, true.
     */
    private void loadValues() {
        customizableListYio.clearItems();
        addTitleItem();
        boolean darken = true;
        for (Goal goal : getObjectsLayer().goalsManager.goals) {
            if (goal.completed) continue;
            GoalViewItem goalViewItem = new GoalViewItem();
            customizableListYio.addItem(goalViewItem);
            goalViewItem.setGoal(goal);
            goalViewItem.setDarken(darken);
            darken = !darken;
        }
        checkToAddNoGoalsItem();
    }


    private void addDifficultyItem() {
        DifficultyViewItem difficultyViewItem = new DifficultyViewItem();
        customizableListYio.addItem(difficultyViewItem);
        difficultyViewItem.initString();
    }


    private void addTitleItem() {
        TitleListItem titleListItem = new TitleListItem();
        titleListItem.setFont(Fonts.miniFont);
        String title = LanguagesManager.getInstance().getString("goals");
        // Builds a suffix such as " (name)" from the lowercased translation of the difficulty's
        // string form; it is built every time but added only when the difficulty is not absent.
        String difficulty = " (" + languagesManager.getString("" + getObjectsLayer().getDifficulty()).toLowerCase() + ")";
        titleListItem.setTitle(title + (getObjectsLayer().getDifficulty() == Difficulty.absent ? "" : difficulty));
        customizableListYio.addItem(titleListItem);
    }


    private void restoreSpeed() {
        getGameController().speedManager.setCurrentSpeed(backupSpeedValue);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        restoreSpeed();
    }

}
