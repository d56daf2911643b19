/*
 * Writes saved per-city state back into existing CityData objects. The section holds chunks
 * separated by '!', each with eleven '>'-separated fields read by position.
 */
package yio.tro.meow.game.export;

import yio.tro.meow.game.general.GameController;
import yio.tro.meow.game.general.city.CityColor;
import yio.tro.meow.game.general.city.CityData;

public class IwCityData extends AbstractImportWorker {

    public IwCityData(GameController gameController) {
        super(gameController);
    }


    @Override
    protected void apply() {
        String[] split = source.split("!");
        for (String chunk : split) {
            if (chunk.length() < 3) continue;
            String[] split1 = chunk.split(">");
            // The first field is the key passed to getCityData. The rest are money, reputation,
            // contracts, name, annoyance, alive, time in debt, stock, expenses and color, and the
            // money read here overwrites the value set by makeEveryoneRich.
            CityData cityData = getObjectsLayer().factionsManager.getCityData(Integer.valueOf(split1[0]));
            cityData.money = Integer.valueOf(split1[1]);
            cityData.reputation = Integer.valueOf(split1[2]);
            cityData.decodeContracts(split1[3], getObjectsLayer());
            cityData.name = split1[4];
            cityData.annoyance = Float.valueOf(split1[5]);
            cityData.alive = Boolean.valueOf(split1[6]);
            cityData.timeInDebt = Integer.valueOf(split1[7]);
            cityData.decodeStock(split1[8]);
            cityData.decodeExpenses(split1[9]);
            cityData.color = CityColor.valueOf(split1[10]);
        }
    }


    @Override
    protected String getDefaultSectionName() {
        return "city_data";
    }
}
