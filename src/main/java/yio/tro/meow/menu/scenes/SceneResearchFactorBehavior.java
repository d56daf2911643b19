package yio.tro.meow.menu.scenes;

import java.util.ArrayList;

import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.plot_view.PlotColor;
import yio.tro.meow.menu.elements.plot_view.PlotViewElement;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

/**
 * Debug tool that draws how FactorYio moves. Each plot is the value of one factor, frame by frame,
 * as it appears with a movement type and a speed. The buttons under the plot view open the
 * dialogs that add plots.
 */
public class SceneResearchFactorBehavior extends SceneYio {

    /**
     * Speed multipliers that the dialogs offer, in the order of their switches.
     */
    public static final double[] speeds = new double[] {0.5, 1, 1.5, 2, 3};
    /**
     * Every plot covers three seconds of frames, long enough for the slowest speed above.
     */
    public static final int PLOT_LENGTH = 3 * FactorYio.FRAMES_PER_SECOND;
    private PlotViewElement plotViewElement;
    int plotsCount;


    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.magenta;
    }


    @Override
    protected void initialize() {
        spawnBackButton(getOpenSceneReaction(Scenes.debugTests));
        createPlotView();
        createButtons();
    }


    private void createPlotView() {
        plotViewElement = uiFactory.getPlotViewElement()
                .setSize(0.95, 0.55)
                .centerHorizontal()
                .alignTop(0.1)
                .setAnimation(AnimationYio.from_touch);
    }


    /**
     * The buttons stack downward from under the plot view.
     */
    private void createButtons() {
        uiFactory.getButton()
                .setSize(0.7, 0.055)
                .centerHorizontal()
                .alignUnder(previousElement, 0.02)
                .applyText("Add plot")
                .setReaction(getOpenSceneReaction(Scenes.setupPlotParameters));

        uiFactory.getButton()
                .clone(previousElement)
                .centerHorizontal()
                .alignUnder(previousElement, 0.01)
                .applyText("By movement type")
                .setReaction(getOpenSceneReaction(Scenes.spawnPlotsByMovementType));

        uiFactory.getButton()
                .clone(previousElement)
                .centerHorizontal()
                .alignUnder(previousElement, 0.01)
                .applyText("By speed")
                .setReaction(getOpenSceneReaction(Scenes.spawnPlotsBySpeed));

        uiFactory.getButton()
                .clone(previousElement)
                .centerHorizontal()
                .alignUnder(previousElement, 0.01)
                .applyText("Clear")
                .setReaction(getClearReaction());
    }


    private Reaction getClearReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                clearPlots();
            }
        };
    }


    public void clearPlots() {
        plotViewElement.clear();
        plotsCount = 0;
    }


    /**
     * Runs a fresh factor from 0 for PLOT_LENGTH frames and adds its values as one plot. Colors
     * follow PlotColor's order and wrap around.
     */
    public void spawnPlot(MovementType movementType, double speed) {
        ArrayList<Float> values = new ArrayList<>();
        FactorYio factorYio = new FactorYio();
        factorYio.appear(movementType, speed);
        values.add(factorYio.getValue());
        for (int i = 0; i < PLOT_LENGTH; i++) {
            factorYio.move();
            values.add(factorYio.getValue());
        }

        PlotColor color = PlotColor.values()[plotsCount % PlotColor.values().length];
        plotsCount++;
        plotViewElement.addPlot(values, color, movementType + " " + speed);
    }


    /**
     * Labels for switches that choose one of the speeds, for example "1.5".
     */
    public static String[] getSpeedStrings() {
        String[] result = new String[speeds.length];
        for (int i = 0; i < speeds.length; i++) {
            result[i] = "" + speeds[i];
        }
        return result;
    }
}
