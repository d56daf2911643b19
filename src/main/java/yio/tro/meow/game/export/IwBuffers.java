/*
 * Refills building buffer components from the buffers section, whose chunks are 'id inventory'
 * pairs separated by commas; each building must already exist, so IwBuildings has to run first.
 */
package yio.tro.meow.game.export;

import yio.tro.meow.game.general.GameController;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.game.general.city.MineralType;

public class IwBuffers extends AbstractImportWorker {

    public IwBuffers(GameController gameController) {
        super(gameController);
    }


    private void decodeInventory(Building building, String string) {
        // Inventory text is 'mineral>quantity' pairs joined by '!'. Chunks under three characters,
        // such as empty pieces, are skipped, and each quantity is added as a long, so a pair with
        // 40 adds 40 of that mineral.
        String[] split = string.split("!");
        for (String chunk : split) {
            if (chunk.length() < 3) continue;
            String[] split1 = chunk.split(">");
            MineralType mineralType = MineralType.valueOf(split1[0]);
            long quantity = Long.valueOf(split1[1]);
            building.bufferComponent.add(mineralType, quantity);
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
        return "buffers";
    }
}
