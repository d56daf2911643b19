package yio.tro.meow.game.general.ai;

import yio.tro.meow.game.general.city.BType;
import yio.tro.meow.game.general.city.CityData;

// Annoyance grows while the city has fewer houses than its housing demand (see PopulationManager),
// so the answer is more houses.
public class AipAnnoyanceIsGrowing extends AbstractAiProblem {

    public AipAnnoyanceIsGrowing(AiFactionWorker factionWorker) {
        super(factionWorker);
    }


    private CityData getCityData() {
        return getObjectsLayer().factionsManager.getCityData(factionWorker.faction);
    }


    private int getHousingShortage() {
        CityData cityData = getCityData();
        return cityData.housingDemand - cityData.currentHousesQuantity;
    }


    @Override
    protected boolean detect() {
        CityData cityData = getCityData();
        if (cityData == null) return false;
        return cityData.frustrationDelta > 0 && getHousingShortage() > 0;
    }


    @Override
    protected double getPriority() {
        // Above every other problem: annoyance of 100 bankrupts the city.
        return 1.0;
    }


    @Override
    protected void solve() {
        // Each request places two houses. At most four requests per attempt.
        int requests = Math.min(4, (getHousingShortage() + 1) / 2);
        requests = Math.max(1, requests);
        for (int i = 0; i < requests; i++) {
            factionWorker.buildingsWorker.requestConstruction(BType.house);
        }
    }
}
