/*
 * Sets every switch of the sandbox setup and its AI-only check by tapping, starts the match, and
 * checks that the generated level carries those choices. It then steps the simulation until some
 * city takes a contract and checks that every city has grown buildings and roads. Finally it
 * restarts and reopens the setup to check that the same choices are still selected.
 */
package yio.tro.meow.menu.scenes;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import yio.tro.meow.game.general.Difficulty;
import yio.tro.meow.game.general.GameMode;
import yio.tro.meow.game.general.LevelSize;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.menu.elements.switch_element.SuArrow;
import yio.tro.meow.menu.elements.switch_element.SwitchUiElement;

import static org.junit.jupiter.api.Assertions.*;

public class SandboxJobTest extends SandboxMatchTest {

    /**
     * Taps the centre of one of a switch's arrows; index 0 of the arrows list is taken as the left
     * arrow and index 1 as the right.
     */
    void pressArrow(SwitchUiElement element, boolean left) {
        SuArrow arrow = element.arrows.get(left ? 0 : 1);
        click(arrow.touchArea.center.x, arrow.touchArea.center.y);
    }


    @Test
    void choicesAreKeptAndStartAGeneratedMatchWhereAiCitiesBuildAndTrade() throws Exception {
        openSandboxSetup();
        pressArrow(setupSwitch(0), true); // average -> small
        pressArrow(setupSwitch(1), false); // normal -> hard
        pressArrow(setupSwitch(2), false); // 2 cities -> 3
        pressArrow(setupSwitch(3), true); // 75% -> 50%
        press(aiOnlyCheck());
        frames(5);
        startFromSetupAndWait();

        run(() -> {
            ObjectsLayer objectsLayer = objectsLayer();
            assertEquals(GameMode.skirmish, game.gameController.gameMode);
            assertEquals(LevelSize.small, objectsLayer.getLevelSize());
            assertEquals(Difficulty.hard, objectsLayer.getDifficulty());
            assertEquals(0.5, objectsLayer.getLoadingParameters().objectDensity);
            assertEquals(3, objectsLayer.factionsManager.factionsQuantity);
            assertTrue(objectsLayer.factionsManager.aiOnly);
            for (int faction = 0; faction < 3; faction++) {
                assertNotNull(objectsLayer.factionsManager.getCore(faction));
            }
            assertTrue(Scenes.mechanicsOverlay.isCurrentlyVisible());
        });

        // the match runs: every city builds, and some city takes a contract
        run(() -> {
            ObjectsLayer objectsLayer = objectsLayer();
            // The layer is stepped directly rather than through frames, for at most 30000 ticks,
            // and stepping stops as soon as any contract is taken; the assertion after the loop
            // fails if none was taken within that bound.
            for (int i = 0; i < 30000 && !isAnyContractTaken(objectsLayer); i++) {
                objectsLayer.moveActually();
            }
            assertTrue(isAnyContractTaken(objectsLayer));
            for (int faction = 0; faction < 3; faction++) {
                assertTrue(countBuildings(objectsLayer, faction) > 3, "city " + faction);
                assertTrue(objectsLayer.factionsManager.getNodes(faction).size() > 20, "roads of " + faction);
            }
        });

        restart();
        openSandboxSetup();
        run(() -> {
            // The expected indices follow from the arrow presses above: size index 0 is small,
            // difficulty index 3 is hard, cities index 2 holds three, and density index 1 holds
            // 50%.
            assertEquals(0, setupSwitch(0).getValueIndex());
            assertEquals(3, setupSwitch(1).getValueIndex());
            assertEquals(2, setupSwitch(2).getValueIndex());
            assertEquals(1, setupSwitch(3).getValueIndex());
            assertTrue(aiOnlyCheck().isChecked());
        });
    }


    /**
     * Slots in the contracts array may be null, so they are skipped before taken is read.
     */
    private boolean isAnyContractTaken(ObjectsLayer objectsLayer) {
        return Arrays.stream(objectsLayer.contractsManager.contracts).anyMatch(c -> c != null && c.taken);
    }


    /**
     * Only buildings of the faction whose built flag is set are counted.
     */
    private long countBuildings(ObjectsLayer objectsLayer, int faction) {
        return objectsLayer.buildingsManager.buildings.stream().filter(b -> b.faction == faction && b.built).count();
    }
}
