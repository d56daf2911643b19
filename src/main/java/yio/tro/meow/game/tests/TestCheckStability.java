/*
 * Loads AI-only skirmishes on random seeds one after another, with no end condition in this class.
 * move passes each frame to a RepeatYio built with the value 20, whose performAction calls apply.
 * apply runs a three-step cycle: open a loading scene, wait until the game view covers the screen,
 * then let one more apply call pass before starting the next launch.
 */
package yio.tro.meow.game.tests;

import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.general.Difficulty;
import yio.tro.meow.game.general.LevelSize;
import yio.tro.meow.game.loading.LoadingParameters;
import yio.tro.meow.game.loading.LoadingType;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.RepeatYio;

public class TestCheckStability extends AbstractTest {

    RepeatYio<TestCheckStability> repeatApply;
    int launches;
    int step;
    int counter;


    /**
     * Must run in execute before the first move, because move calls repeatApply without a null
     * check.
     */
    private void initRepeats() {
        repeatApply = new RepeatYio<TestCheckStability>(this, 20) {
            @Override
            public void performAction() {
                parent.apply();
            }
        };
    }


    void apply() {
        switch (step) {
            default:
            case 0:
                launchSimulation();
                step++;
                break;
            case 1:
                if (gameController.yioGdxGame.gameView.coversAllScreen()) {
                    step++;
                }
                break;
            case 2:
                // counter is reset in launchSimulation, so once the screen is covered one apply
                // call increments it and the next one restarts the cycle.
                if (counter < 1) {
                    counter++;
                } else {
                    step = 0;
                }
                break;
        }
    }


    @Override
    protected void execute() {
        step = 0;
        launches = 0;
        initRepeats();
        Scenes.notification.show("Test started");
    }


    @Override
    public String getName() {
        return "Check stability";
    }


    @Override
    public boolean isInstant() {
        return false;
    }


    @Override
    public void move() {
        repeatApply.move();
    }


    void launchSimulation() {
        launches++;
        System.out.println("TestCheckStability.launchSimulation: " + launches);
        long seed = Math.abs(YioGdxGame.random.nextLong());
        gameController.yioGdxGame.applyFullTransitionToUI();
        LoadingParameters loadingParameters = new LoadingParameters();
        loadingParameters.setSeed(seed);
        loadingParameters.setLevelSize(LevelSize.average);
        loadingParameters.setDifficulty(Difficulty.normal);
        loadingParameters.setFactionsQuantity(2);
        loadingParameters.setFlyUp(true);
        loadingParameters.setAiOnly(true);
        // Goes through the loading scene rather than startInstantly, and step 1 then waits for the
        // game view to cover the screen.
        gameController.yioGdxGame.loadingManager.createLoadingScene(LoadingType.skirmish, loadingParameters);
        Scenes.notification.show("" + launches);
        counter = 0;
    }
}
