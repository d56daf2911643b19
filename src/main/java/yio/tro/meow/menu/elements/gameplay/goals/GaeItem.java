/*
 * Shows one alert row for a finished goal; GoalAlertsElement creates it and assigns its index.
 * Each move call advances the appear factor and eases the row toward the y slot of its index. It
 * then derives a view position that slides in from just above the screen top and lays out the two
 * texts under that position. About 2.5 seconds after construction the row starts destroying itself
 * and asks its owner to reindex the rows that remain. success must be set before setGoal, because
 * setGoal picks the status string from it.
 */
package yio.tro.meow.menu.elements.gameplay.goals;

import yio.tro.meow.Fonts;
import yio.tro.meow.RefreshRateDetector;
import yio.tro.meow.game.general.goals.Goal;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.elements.customizable_list.GoalViewItem;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

public class GaeItem {

    /**
     * Wall-clock time in milliseconds at which checkToDie starts the fade-out, set 2500 ms after
     * construction.
     */
    long targetDeathTime;
    public RectangleYio position;
    public RectangleYio viewPosition;
    public int index;
    float targetY;
    Goal goal;
    GoalAlertsElement goalAlertsElement;
    public boolean success;
    public FactorYio appearFactor;
    public RenderableTextYio statusText;
    public RenderableTextYio nameText;


    public GaeItem(GoalAlertsElement goalAlertsElement) {
        this.goalAlertsElement = goalAlertsElement;
        position = new RectangleYio();
        position.height = goalAlertsElement.iHeight;
        position.width = GraphicsYio.width;
        position.x = GraphicsYio.width / 2 - position.width / 2;
        viewPosition = new RectangleYio();
        index = 0;
        targetY = 0;
        goal = null;
        success = false;
        appearFactor = new FactorYio();
        appearFactor.appear(MovementType.approach, 2);
        statusText = new RenderableTextYio();
        statusText.setFont(Fonts.miniFont);
        nameText = new RenderableTextYio();
        nameText.setFont(Fonts.gameFont);
        targetDeathTime = System.currentTimeMillis() + 2500;
    }


    private void checkToDie() {
        // Returns once destroying, so destroy and the reindex run only once per item.
        if (appearFactor.isInDestroyState()) return;
        if (System.currentTimeMillis() < targetDeathTime) return;
        destroy();
        goalAlertsElement.updateIndexes();
    }


    private void moveToTarget() {
        // Exponential easing: each call closes 15% of the remaining gap, scaled by the refresh
        // multiplier. For example, a 100 px gap shrinks by 15 px at multiplier 1.
        position.y += 0.15f * (targetY - position.y) * RefreshRateDetector.getInstance().multiplier;
    }


    private void updateStatusPosition() {
        statusText.position.x = viewPosition.x + 0.04f * GraphicsYio.width;
        statusText.position.y = viewPosition.y + viewPosition.height - 0.012f * GraphicsYio.height;
        statusText.updateBounds();

        nameText.position.x = statusText.position.x;
        // Places the name line below the status line, one status height plus a small gap lower.
        nameText.position.y = statusText.position.y - statusText.height - 0.015f * GraphicsYio.height;
        nameText.updateBounds();
    }


    private void updateViewPosition() {
        viewPosition.setBy(position);
        float r = 1.01f * GraphicsYio.height;
        // At factor 0 the view sits at r, which is 1.01 times the screen height and so just above
        // the top. At factor 1 it sits at position.y, and at 0.5 it sits halfway between the two.
        viewPosition.y = viewPosition.y + (1 - appearFactor.getValue()) * (r - viewPosition.y);
    }


    public void destroy() {
        appearFactor.destroy(MovementType.lighty, 4);
    }


    void forceTarget() {
        position.y = targetY;
    }


    String getStatusKey() {
        if (success) {
            return "task_completed";
        } else {
            return "task_failed";
        }
    }


    void move() {
        appearFactor.move();
        moveToTarget();
        updateViewPosition();
        updateStatusPosition();
        checkToDie();
    }


    public void setGoal(Goal goal) {
        this.goal = goal;
        statusText.setString(LanguagesManager.getInstance().getString(getStatusKey()));
        statusText.updateMetrics();
        nameText.setString(GoalViewItem.generateName(goal));
        nameText.updateMetrics();
    }


    public void setIndex(int index) {
        this.index = index;
        // Stacks slots downward from the top of the screen. Index 0 has its bottom at height −
        // iHeight, and index 1 at height − 2·iHeight.
        targetY = GraphicsYio.height - (index + 1) * goalAlertsElement.iHeight;
    }
}
