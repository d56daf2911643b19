/*
 * Plays a campaign level from the menus. It checks the locks shown in the campaign list, wins
 * level 2 with a forced win, restarts the game and reads the list again. cell finds a level's cell
 * across the list items. openCampaign waits for the list's appearance animation to finish, so cell
 * positions are final before any tap.
 */
package yio.tro.meow.game.general.campaign;

import org.junit.jupiter.api.Test;

import yio.tro.meow.GameTest;
import yio.tro.meow.game.general.GameMode;
import yio.tro.meow.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.meow.menu.elements.customizable_list.CampaignCustomItem;
import yio.tro.meow.menu.elements.customizable_list.CciCell;
import yio.tro.meow.menu.elements.customizable_list.CciType;
import yio.tro.meow.menu.scenes.Scenes;

import static org.junit.jupiter.api.Assertions.assertEquals;

public class CampaignJobTest extends GameTest {

    /**
     * Returns null when no CampaignCustomItem holds a cell with that index.
     */
    private CciCell cell(int index) {
        for (AbstractCustomListItem item : Scenes.campaign.customizableListYio.items) {
            if (!(item instanceof CampaignCustomItem)) continue;
            for (CciCell cell : ((CampaignCustomItem) item).cells) {
                if (cell.index == index) return cell;
            }
        }
        return null;
    }


    private void openCampaign() {
        pressKey("campaign");
        waitUntil("the campaign list", () -> Scenes.campaign.isCurrentlyVisible()
                && Scenes.campaign.customizableListYio.getFactor().getProgress() == 1);
    }


    @Test
    void anUnlockedLevelIsWonAndTheNextOneOpens() throws Exception {
        run(() -> Scenes.chooseGameMode.create());
        openCampaign();
        run(() -> {
            assertEquals(CciType.unlocked, cell(2).type);
            assertEquals(CciType.unknown, cell(3).type);
        });
        // Tapping a locked level must not leave the campaign list, which is checked after 20
        // frames.
        tap(cell(3).position.center.x, cell(3).position.center.y);
        frames(20);
        run(() -> assertEquals(true, Scenes.campaign.isCurrentlyVisible(), "a locked level opened"));

        tap(cell(2).position.center.x, cell(2).position.center.y);
        waitUntil("level 2 loaded", () -> Scenes.mechanicsOverlay.isCurrentlyVisible());
        run(() -> {
            assertEquals(GameMode.campaign, game.gameController.gameMode);
            assertEquals(2, game.gameController.objectsLayer.progressDataStorage.levelIndex);
            game.gameController.objectsLayer.finishManager.doForceWinManually();
        });
        waitUntil("the results", () -> Scenes.simulationResults.isCurrentlyVisible());

        // After the restart, level 2 shows as completed, so the win was stored. Levels 3 and 5,
        // among the three after level 2, are unlocked, and level 6 stays unknown.
        restart();
        run(() -> Scenes.chooseGameMode.create());
        openCampaign();
        run(() -> {
            assertEquals(CciType.completed, cell(2).type);
            assertEquals(CciType.unlocked, cell(3).type);
            assertEquals(CciType.unlocked, cell(5).type);
            assertEquals(CciType.unknown, cell(6).type);
        });
    }
}
