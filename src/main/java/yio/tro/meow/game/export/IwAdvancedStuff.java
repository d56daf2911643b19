/*
 * Restores a full saved match by running one import worker per saved section over the same level
 * code. The order matters because later workers rely on earlier ones: buildings are recreated
 * before inventories, buffers and chaos look them up by id. The AI manager is told of the import
 * only after all state is in place.
 */
package yio.tro.meow.game.export;

import java.util.Iterator;

import yio.tro.meow.game.general.GameController;
import yio.tro.meow.game.general.city.CityData;

public class IwAdvancedStuff extends AbstractImportWorker {

    public IwAdvancedStuff(GameController gameController) {
        super(gameController);
    }


    /**
     * Sets every city's money to 999999999. This runs before IwCityData, which then overwrites
     * money for each city listed in city_data, so only cities absent from that section keep this
     * value.
     */
    private void makeEveryoneRich() {
        Iterator<CityData> iterator = getObjectsLayer().factionsManager.mapCityData.values().iterator();
        while (iterator.hasNext()) {
            iterator.next().money = 999999999;
        }
    }


    @Override
    protected void apply() {
        new IwProgressData(gameController).perform(levelCode);
        new IwRestartData(gameController).perform(levelCode);
        new IwNature(gameController).perform(levelCode);
        new IwCamera(gameController).perform(levelCode);
        makeEveryoneRich();
        new IwRoads(gameController).perform(levelCode);
        new IwBuildings(gameController).perform(levelCode);
        new IwInventories(gameController).perform(levelCode);
        new IwBuffers(gameController).perform(levelCode);
        new IwContracts(gameController).perform(levelCode);
        new IwCityData(gameController).perform(levelCode);
        new IwMatchTime(gameController).perform(levelCode);
        new IwDemand(gameController).perform(levelCode);
        new IwCompanies(gameController).perform(levelCode);
        new IwReach(gameController).perform(levelCode);
        // Crowds are forced after roads, buildings and reach are restored, and before laws and
        // voting.
        getObjectsLayer().crowdsManager.forceCrowds();
        new IwLaws(gameController).perform(levelCode);
        new IwVoting(gameController).perform(levelCode);
        new IwNews(gameController).perform(levelCode);
        new IwPopulation(gameController).perform(levelCode);
        new IwExpenses(gameController).perform(levelCode);
        new IwChaos(gameController).perform(levelCode);
        new IwStatistics(gameController).perform(levelCode);
        new IwGoals(gameController).perform(levelCode);
        new IwSimplification(gameController).perform(levelCode);
        new IwAutoHelp(gameController).perform(levelCode);
        getObjectsLayer().aiManager.onImported();

    }


    @Override
    protected String getDefaultSectionName() {
        return "launch_data";
    }
}
