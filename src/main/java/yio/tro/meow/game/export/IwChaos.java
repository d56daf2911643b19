/*
 * Sets each building's chaos value from the chaos section, whose comma-separated chunks are 'id
 * chaos' pairs; for example, '7 0.25' sets building 7 to 0.25.
 */
package yio.tro.meow.game.export;

import yio.tro.meow.game.general.GameController;

public class IwChaos extends AbstractImportWorker {

    public IwChaos(GameController gameController) {
        super(gameController);
    }


    @Override
    protected void apply() {
        if (source.length() < 3) return;
        String[] split = source.split(",");
        for (String chunk : split) {
            if (chunk.length() < 3) continue;
            String[] split1 = chunk.split(" ");
            // Chunks with fewer than two parts are skipped rather than read past their end.
            if (split1.length < 2) continue;
            int id = Integer.valueOf(split1[0]);
            float chaos = Float.valueOf(split1[1]);
            getObjectsLayer().buildingsManager.getBuilding(id).chaosComponent.chaos = chaos;
        }
    }


    @Override
    protected String getDefaultSectionName() {
        return "chaos";
    }
}
