/*
 * Reports a city short of houses when it has fewer than 4.2 houses per extractor, factory and
 * storage combined, and answers by requesting four houses each time it is solved.
 */
package yio.tro.meow.game.general.ai;

import yio.tro.meow.game.general.city.BType;

public class AipCityLooksBadWithoutHouses extends AbstractAiProblem{

    public AipCityLooksBadWithoutHouses(AiFactionWorker factionWorker) {
        super(factionWorker);
    }


    @Override
    protected boolean detect() {
        return getCityReport().houses < getMinimumHouseRequirement();
    }


    /**
     * Example: 2 extractors, 1 factory and 1 storage give 4.2 * 4 = 16.8, truncated to 16.
     */
    int getMinimumHouseRequirement() {
        return (int) (4.2 * (getCityReport().extractors + getCityReport().factories + getCityReport().storages));
    }


    @Override
    protected double getPriority() {
        return 0.8;
    }


    @Override
    protected void solve() {
        for (int i = 0; i < 4; i++) {
            factionWorker.buildingsWorker.requestConstruction(BType.house);
        }
    }
}
