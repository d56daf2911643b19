package yio.tro.meow.game.tests;

import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.game.general.GameController;
import yio.tro.meow.game.general.ObjectsLayer;

/**
 * A debug test started from SceneDebugTests. While it runs it is yioGdxGame.currentTest and
 * testing mode is on. An instant test does all its work in execute() and ends right after it;
 * any other test is moved every frame until it calls end().
 */
public abstract class AbstractTest {

    protected GameController gameController;
    long launchTime;


    public AbstractTest() {
        gameController = null;
        launchTime = 0;
    }


    public void perform(GameController gameController) {
        this.gameController = gameController;
        launchTime = System.currentTimeMillis();
        // Set before execute(), so the game can tell a test is running while it works.
        gameController.yioGdxGame.currentTest = this;
        DebugFlags.testingModeEnabled = true;
        // An instant test that throws (Force exception) still ends, or testing mode would stay on
        // and later levels would be built without their cache.
        try {
            execute();
        } finally {
            if (isInstant()) {
                end();
            }
        }
    }


    protected abstract void execute();


    public abstract String getName();


    public abstract boolean isInstant();


    public void move() {

    }


    protected void end() {
        DebugFlags.testingModeEnabled = false;
        if (gameController == null) return;
        if (gameController.yioGdxGame.currentTest != this) return;
        gameController.yioGdxGame.currentTest = null;
    }


    /**
     * The closing line of a test's report: its name and how long it ran.
     */
    protected String getFinishMessage() {
        long seconds = (System.currentTimeMillis() - launchTime) / 1000;
        return getName() + " finished in " + (seconds / 60) + "m " + (seconds % 60) + "s";
    }


    protected ObjectsLayer getObjectsLayer() {
        return gameController.objectsLayer;
    }


    @Override
    public String toString() {
        return "[Test: " + getName() + "]";
    }
}
