/*
 * Restores building inventory components from the inventories section, which uses the same 'id
 * inventory' chunks as buffers. The buildings must already exist, so this runs after IwBuildings.
 */
package yio.tro.meow.game.export;

import yio.tro.meow.game.general.GameController;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.game.general.city.MineralType;

public class IwInventories extends AbstractImportWorker {

    public IwInventories(GameController gameController) {
        super(gameController);
    }


    private void decodeInventory(Building building, String string) {
        String[] split = string.split("!");
        for (String chunk : split) {
            // Inventory pairs are 'mineral>amount' joined by '!'; pieces under three characters,
            // such as empty ones, are skipped.
            if (chunk.length() < 3) continue;
            String[] split1 = chunk.split(">");
            MineralType mineralType = MineralType.valueOf(split1[0]);
            int amount = Integer.valueOf(split1[1]);
            // Unlike buffers, each unit is added by its own call, so an amount of 3 calls add
            // three times, and an amount of zero or below adds nothing.
            for (int i = 0; i < amount; i++) {
                building.inventoryComponent.add(mineralType);
            }
        }
    }


    @Override
    protected void apply() {
        String[] split = source.split(",");
        for (String chunk : split) {
            if (chunk.length() < 3) continue;
            String[] split1 = chunk.split(" ");
            int id = Integer.valueOf(split1[0]);
            String stringInventory = split1[1];
            Building building = getObjectsLayer().buildingsManager.getBuilding(id);
            decodeInventory(building, stringInventory);
        }
    }


    @Override
    protected String getDefaultSectionName() {
        return "inventories";
    }
}
