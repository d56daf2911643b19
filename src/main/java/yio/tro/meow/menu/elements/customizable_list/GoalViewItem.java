/*
 * Shows one goal as a list row, with a title on the left, a progress status on the right and a
 * strike-out line drawn over both once the goal is completed. setGoal fills both texts and then
 * trims the title to the space the status leaves, so it has to run before the item moves. Each
 * move repositions the texts, advances a repeat that calls update, and advances the strike-out
 * factor that stretches the line. update and generateStatus read live match state through the
 * list's objects layer, so the status follows the game while the list is shown.
 */
package yio.tro.meow.menu.elements.customizable_list;

import yio.tro.meow.Fonts;
import yio.tro.meow.Yio;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.city.MoneySymbol;
import yio.tro.meow.game.general.goals.Goal;
import yio.tro.meow.game.general.goals.GoalsManager;
import yio.tro.meow.game.general.laws.LawType;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.render_custom_list.AbstractRenderCustomListItem;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.LineYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.RepeatYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

public class GoalViewItem extends AbstractCustomListItem {

    public RenderableTextYio title;
    public RenderableTextYio status;
    public Goal goal;
    public FactorYio strikeOutFactor;
    public LineYio line;
    private float horOffset;
    RepeatYio<GoalViewItem> repeatUpdate;
    /**
     * Row height as a fraction of screen height; a screen 1000 pixels tall gives rows 50 pixels
     * tall.
     */
    public static final double h = 0.05;


    @Override
    public AbstractRenderCustomListItem getRender() {
        return MenuRenders.renderGoalViewItem;
    }


    @Override
    protected double getHeight() {
        return h * GraphicsYio.height;
    }


    @Override
    protected double getWidth() {
        return getDefaultWidth();
    }


    @Override
    protected void onPositionChanged() {

    }


    @Override
    protected void initialize() {
        title = new RenderableTextYio();
        title.setFont(Fonts.microFont);
        status = new RenderableTextYio();
        status.setFont(Fonts.microFont);
        goal = null;
        darken = false;
        // Gap kept at both row edges; checkToCutName reuses it when it trims the title.
        horOffset = GraphicsYio.width * 0.03f;
        strikeOutFactor = new FactorYio();
        line = new LineYio();
        line.setThickness(2.5f * GraphicsYio.borderThickness);
        initRepeats();
    }


    /**
     * Removes the last character of the title until it fits the width left after three offsets and
     * the status text. For example, a width of 600, an offset of 18 and a status of 120 leave 426.
     * It needs current status metrics, which is why setGoal measures the status before calling it.
     */
    private void checkToCutName() {
        float maxWidth = (float) (getWidth() - 3 * horOffset - status.width);

        while (title.width > maxWidth) {
            String newValue = title.string.substring(0, title.string.length() - 1);
            title.setString(newValue);
            title.updateMetrics();
        }
    }


    private void initRepeats() {
        // Calls update on the item each time the repeat fires, with 30 as its period, so the
        // status text is refreshed by the repeat rather than on every move.
        repeatUpdate = new RepeatYio<GoalViewItem>(this, 30) {
            @Override
            public void performAction() {
                parent.update();
            }
        };
    }


    @Override
    protected void move() {
        repeatUpdate.move();
        updateTitlePosition();
        updateStatusPosition();
        strikeOutFactor.move();
        updateLine();
    }


    private void updateLine() {
        // Skips the geometry while the strike-out has not started, since no line is drawn then.
        if (strikeOutFactor.getProgress() == 0) return;

        // The line sits below the title position by 0.6 of the title height, and runs from just
        // left of the title to just right of the status.
        line.start.y = title.position.y - title.height * 0.6f;
        line.start.x = title.position.x - GraphicsYio.width * 0.01f;
        line.finish.y = line.start.y;
        line.finish.x = status.position.x + status.width + GraphicsYio.width * 0.01f;

        // Pulls the line end toward its start as the factor value falls. With start 100, finish
        // 300 and value 0.5, the end is 300 + 0.5 × (100 − 300) = 200. Value 1 keeps the full span
        // and value 0 collapses it onto the start.
        line.finish.x += (1 - strikeOutFactor.getValue()) * (line.start.x - line.finish.x);
    }


    private void updateStatusPosition() {
        status.centerVertical(viewPosition);
        // Right-aligns the status so its right edge stays one offset inside the item.
        status.position.x = viewPosition.x + viewPosition.width - horOffset - status.width;
        status.updateBounds();
    }


    private void updateTitlePosition() {
        title.centerVertical(viewPosition);
        title.position.x = viewPosition.x + horOffset;
        title.updateBounds();
    }


    @Override
    protected void onLongTapped() {

    }


    @Override
    protected void onClicked() {
        // Shows the goal type's description string in a toast, with 4000 as the duration argument.
        Scenes.toast.show("desc_" + goal.type, 4000);
    }


    public void setGoal(Goal goal) {
        this.goal = goal;
        // Title and status are both measured before trimming, because the trim reads both widths.
        title.setString(generateName(goal));
        title.updateMetrics();
        status.setString(generateStatus());
        status.updateMetrics();
        checkToCutName();
    }


    void update() {
        String rS = generateStatus();
        // Re-measures the status only when its text has changed.
        if (!rS.equals(status.string)) {
            status.setString(rS);
            status.updateMetrics();
        }
        if (goal.completed) {
            // The appear-state check stops a strike-out that has already started from restarting
            // on every update; nothing here reverses it.
            if (!strikeOutFactor.isInAppearState()) {
                strikeOutFactor.appear(MovementType.inertia, 0.8);
            }
        }
    }


    /**
     * Looks up the localized name keyed by the goal type, then adjusts it. Three types put the
     * goal's mineral name, lowercased, in place of the [mineral] token, and pass_certain_law
     * replaces the whole name with the name of a law type. Types not listed print a message and
     * keep the base name.
     */
    public static String generateName(Goal goal) {
        String result = LanguagesManager.getInstance().getString("name_" + goal.type);

        String sMineral = LanguagesManager.getInstance().getString("" + goal.mineralType).toLowerCase();

        switch (goal.type) {
            default:
                System.out.println("GoalViewItem.generateName: not specified for " + goal.type);
                break;
            case bankrupt_opponents:
            case survive:
            case accumulate_money:
            case pass_laws:
            case fail_contracts:
            case accumulate_minerals:
            case reach_population:
            case build_all_extractors:
            case stock:
            case raise_engagement:
            case scout_favorite_food:
            case learn_city_names:
            case get_into_debt:
            case get_out_of_debt:
            case build_roads:
            case fill_area:
                break;
            case produce_minerals:
            case extract_minerals:
            case demand:
                result = result.replace("[mineral]", sMineral);
                break;
            case pass_certain_law:
                // goal.target is used as an index into LawType.values().
                LawType lawType = LawType.values()[goal.target];
                result = LanguagesManager.getInstance().getString("" + lawType);
                break;
        }

        return result;
    }


    String generateStatus() {
        ObjectsLayer objectsLayer = customizableListYio.getObjectsLayer();
        GoalsManager goalsManager = objectsLayer.goalsManager;
        // Money amounts get a spaced separator unless the symbol is exactly "$"; the count-style
        // statuses below use a bare slash.
        String separator = MoneySymbol.getInstance().value.equals("$") ? "/" : " / ";
        switch (goal.type) {
            default:
                System.out.println("GoalViewItem.generateStatus: not specified for " + goal.type);
                return "";
            case bankrupt_opponents:
                // Opponents are all factions but one, so with 4 factions and 1 bankrupt the status
                // reads 1/3.
                int opponentsQuantity = objectsLayer.factionsManager.factionsQuantity - 1;
                return goalsManager.countDeadOpponents() + "/" + opponentsQuantity;
            case survive:
                // Remaining time is clamped at zero, so a target of 600 with 650 seconds elapsed
                // shows the string for 0 seconds.
                return Yio.convertSecondsToUnderstandableString(Math.max(0, goal.target - objectsLayer.timeSinceMatchStarted));
            case accumulate_money:
                int money = objectsLayer.factionsManager.getHumanCityData().money;
                return MoneySymbol.getInstance().wrap(money) + separator + MoneySymbol.getInstance().wrap(goal.target);
            case pass_laws:
            case produce_minerals:
            case extract_minerals:
            case fail_contracts:
            case accumulate_minerals:
            case reach_population:
            case build_all_extractors:
                return Yio.getCompactValueString(goal.currentValue) + "/" + Yio.getCompactValueString(goal.target);
            case stock:
                return MoneySymbol.getInstance().wrap(goal.currentValue) + separator + MoneySymbol.getInstance().wrap(goal.target);
            case raise_engagement:
                // Engagement is truncated to an int before formatting, so 42.7 with a target of 60
                // reads 42%/60%.
                return (int) objectsLayer.populationManager.politicalEngagement + "%" + "/" + goal.target + "%";
            case demand:
            case scout_favorite_food:
            case pass_certain_law:
            case learn_city_names:
            case get_into_debt:
            case get_out_of_debt:
                // These types show no status text.
                return "";
            case build_roads:
                // Values are divided by 1000 and passed through Yio.roundUp before the km suffix
                // is added; fill_area below does the same with 2367 and an skm suffix.
                return Yio.roundUp(goal.currentValue / 1000d) + "km/" + Yio.roundUp(goal.target / 1000d) + "km";
            case fill_area:
                return Yio.roundUp(goal.currentValue / 2367d) + "skm/" + Yio.roundUp(goal.target / 2367d) + "skm";
        }
    }
}
