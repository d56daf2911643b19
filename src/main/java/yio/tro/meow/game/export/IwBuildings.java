/*
 * Recreates every building listed in the buildings section, one comma-separated chunk per
 * building.
 */
package yio.tro.meow.game.export;

import yio.tro.meow.game.general.GameController;
import yio.tro.meow.game.general.city.BType;

public class IwBuildings extends AbstractImportWorker {

    public IwBuildings(GameController gameController) {
        super(gameController);
    }


    @Override
    protected void apply() {
        String[] split = source.split(",");
        for (String chunk : split) {
            if (chunk.length() < 3) continue;
            // Fields are read by position: id, type, x, y, index, size, movement block, as in '5
            // <type> 1.5 2.0 3 2 0'. The whole chunk is also passed on, so recreateBuilding can
            // read any further fields.
            String[] split1 = chunk.split(" ");
            int id = Integer.valueOf(split1[0]);
            BType type = BType.valueOf(split1[1]);
            float x = Float.valueOf(split1[2]);
            float y = Float.valueOf(split1[3]);
            int index = Integer.valueOf(split1[4]);
            int size = Integer.valueOf(split1[5]);
            int movementBlock = Integer.valueOf(split1[6]);
            getObjectsLayer().buildingsManager.recreateBuilding(id, index, size, movementBlock, type, x, y, chunk);
        }
    }


    @Override
    protected String getDefaultSectionName() {
        return "buildings";
    }
}
