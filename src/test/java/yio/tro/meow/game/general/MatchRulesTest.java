package yio.tro.meow.game.general;

import java.util.function.Predicate;

import yio.tro.meow.GameTest;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.general.nature.ObstacleCell;
import yio.tro.meow.game.loading.LoadingParameters;
import yio.tro.meow.game.loading.LoadingType;
import yio.tro.meow.stuff.PointYio;

/**
 * Rules of a running match: a small sandbox level loaded at once (no loading screen), held at
 * speed 0, and the match's own simulation step run as many times as a test needs.
 */
public abstract class MatchRulesTest extends GameTest {

    protected ObjectsLayer objectsLayer;


    protected void loadMatch(int factions, boolean aiOnly, Difficulty difficulty) {
        frames(2);
        run(() -> {
            YioGdxGame.random.setSeed(7);
            LoadingParameters parameters = new LoadingParameters();
            parameters.setSeed(7);
            parameters.setLevelSize(LevelSize.small);
            parameters.setDifficulty(difficulty);
            parameters.setFactionsQuantity(factions);
            parameters.setAiOnly(aiOnly);
            parameters.setObjectDensity(0.5);
            game.loadingManager.startInstantly(LoadingType.skirmish, parameters);
            objectsLayer = game.gameController.objectsLayer;
            // frames go on between the test's steps: the match moves only when a test says so
            game.gameController.speedManager.setCurrentSpeed(0);
        });
        frames(2);
    }


    protected void ticks(int count) {
        run(() -> {
            for (int i = 0; i < count; i++) objectsLayer.moveActually();
        });
    }


    /**
     * The centre of the level's obstacle cell closest to the point that passes the test, or null.
     */
    protected PointYio findCell(PointYio near, Predicate<ObstacleCell> test) {
        PointYio result = null;
        for (ObstacleCell[] column : objectsLayer.naturalObstaclesManager.map) {
            for (ObstacleCell cell : column) {
                if (!test.test(cell)) continue;
                if (result != null && result.distanceTo(near) <= cell.center.distanceTo(near)) continue;
                result = new PointYio();
                result.setBy(cell.center);
            }
        }
        return result;
    }
}
