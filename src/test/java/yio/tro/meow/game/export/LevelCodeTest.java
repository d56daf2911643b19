package yio.tro.meow.game.export;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import yio.tro.meow.PlayerStepsTest;
import yio.tro.meow.game.general.GameMode;
import yio.tro.meow.game.general.LevelSize;
import yio.tro.meow.game.loading.LoadingParameters;
import yio.tro.meow.game.loading.LoadingType;
import yio.tro.meow.menu.scenes.Scenes;

import static org.junit.jupiter.api.Assertions.*;

public class LevelCodeTest extends PlayerStepsTest {

    /**
     * The sections of a code, with the items of each in order of their text: a load may list
     * the same buildings in another order. Loading builds the roads under construction at once,
     * so the roads (and the camera, which moves on load) are left out.
     */
    static List<String> sections(String code) {
        List<String> sections = new ArrayList<>();
        for (String section : code.split("#")) {
            if (section.startsWith("camera:") || section.startsWith("roads:")) continue;
            int start = section.indexOf(':') + 1;
            List<String> items = new ArrayList<>(Arrays.asList(section.substring(start).split(",")));
            Collections.sort(items);
            sections.add(section.substring(0, start) + String.join(",", items));
        }
        return sections;
    }


    @Test
    void aCodeWrittenByExportManagerReadsBackIntoTheSameMatch() {
        String[] exported = new String[1];
        run(() -> {
            LoadingParameters parameters = new LoadingParameters();
            parameters.setLevelSize(LevelSize.small);
            parameters.setSeed(7);
            parameters.setFactionsQuantity(2);
            game.loadingManager.startInstantly(LoadingType.skirmish, parameters);
            // the AI city builds for a while, so the code holds more than a fresh map
            for (int i = 0; i < 600; i++) game.gameController.objectsLayer.moveActually();
            exported[0] = code();

            IwLaunch iwLaunch = new IwLaunch(game.gameController);
            iwLaunch.update(exported[0]);
            assertEquals(LevelSize.small, iwLaunch.levelSize);
            assertEquals(GameMode.skirmish, iwLaunch.gameMode);
            assertEquals(2, iwLaunch.factionsQuantity);

            iwLaunch.perform(exported[0]);
        });
        String[] loaded = new String[1];
        waitUntil("the loaded match", () -> {
            if (game.loadingManager.working || !Scenes.mechanicsOverlay.isCurrentlyVisible()) return false;
            loaded[0] = code();
            return true;
        });
        assertEquals(sections(exported[0]), sections(loaded[0]));
    }


    @Test
    void aBadOrEmptyCodeIsRefusedWithoutACrash() {
        useClipboard();
        frames(5);
        // the lobby's import (its button and the key I) takes no text without the code's marker,
        for (String bad : new String[]{null, "", "hello, mayor"}) {
            run(() -> {
                clipboard.setContents(bad);
                Scenes.editorLobby.performImportFromClipboard();
            });
        }
        // nor does a slot or the launch buffer launch a code that lacks launch data
        for (String bad : new String[]{null, "", "meow_code", "meow_code#", "meow_code#launch_data:small#"}) {
            run(() -> new IwLaunch(game.gameController).perform(bad));
        }
        frames(5);
        run(() -> {
            assertTrue(Scenes.mainMenu.isCurrentlyVisible());
            assertFalse(Scenes.loading.isCurrentlyVisible());
            assertFalse(Scenes.launchBuffer.isCurrentlyVisible());
        });
    }
}
