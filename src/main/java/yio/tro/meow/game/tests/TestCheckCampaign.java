/*
 * Loads every campaign level index from 0 to q inclusive at hard difficulty through
 * startInstantly, which loads synchronously, and times each load with the wall clock. Only levels
 * past index 10 feed the maximum and the slow list, while every level counts toward the average.
 * The test is instant and finishes by going back to the list of tests.
 */
package yio.tro.meow.game.tests;

import java.util.ArrayList;
import java.util.Arrays;

import yio.tro.meow.PlatformType;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.general.Difficulty;
import yio.tro.meow.game.loading.LoadingManager;
import yio.tro.meow.game.loading.LoadingParameters;
import yio.tro.meow.game.loading.LoadingType;
import yio.tro.meow.menu.scenes.Scenes;

// measures loading times of campaign levels
public class TestCheckCampaign extends AbstractTest {

    @Override
    protected void execute() {
        System.out.println();
        System.out.println("TestCheckCampaign.execute");
        LoadingManager loadingManager = gameController.yioGdxGame.loadingManager;
        // The bound is inclusive, so desktop checks 521 levels and Android checks 53.
        int q = 520; // inclusive
        if (YioGdxGame.platformType == PlatformType.android) {
            q = 52;
        }
        ArrayList<Integer> lags = new ArrayList<>();
        long total = 0;
        long max = 0;
        int maxLevelIndex = 0;
        for (int levelIndex = 0; levelIndex <= q; levelIndex++) {
            System.out.print(levelIndex + " ");
            // && binds tighter than ||, so desktop starts a new line every 40 indices and Android
            // starts one after each index.
            if (levelIndex > 0 && levelIndex % 40 == 0 || YioGdxGame.platformType == PlatformType.android) {
                System.out.println();
            }
            LoadingParameters loadingParameters = new LoadingParameters();
            loadingParameters.setLevelIndex(levelIndex);
            loadingParameters.setDifficulty(Difficulty.hard);
            long t = System.currentTimeMillis();
            loadingManager.startInstantly(LoadingType.campaign_random, loadingParameters);
            t = System.currentTimeMillis() - t;
            total += t;
            if (t > max && levelIndex > 10) {
                max = t;
                maxLevelIndex = levelIndex;
            }
            // Loads slower than 220 ms are listed as slow, but only after the first eleven levels.
            if (t > 220 && levelIndex > 10) {
                lags.add(levelIndex);
            }
        }
        System.out.println();
        System.out.println("Maximum loading time: " + max + "ms on level " + maxLevelIndex);
        // Divides by q + 1 because both ends of the range are loaded, and integer division drops
        // the fraction: 1043 ms over 521 levels prints 2ms.
        System.out.println("Average loading time: " + (total / (q + 1)) + "ms");
        System.out.println("Slow levels: " + Arrays.toString(lags.toArray()));
        // The levels were built in testing mode, without their cache, so the last one can't be
        // shown: the test ends on the list of tests, as the other instant tests do.
        gameController.yioGdxGame.applyFullTransitionToUI();
        Scenes.debugTests.create();
    }


    @Override
    public String getName() {
        return "Check campaign";
    }


    @Override
    public boolean isInstant() {
        return true;
    }
}
