/*
 * Scripts a one-faction contracts tutorial on a small map, starting with 50000 money and a
 * reputation change of 99. Laws, stock, demand, newspaper, chaos, goals and annoyance growth are
 * disabled. Conditions walk through an extractor, a storage, a factory with a recipe, the
 * economics menu, taking and fulfilling a contract and earning over 25000, after which the level
 * is tagged completed.
 */
package yio.tro.meow.game.general.scripts;

import yio.tro.meow.game.general.LevelSize;
import yio.tro.meow.game.general.city.BType;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.game.general.city.GeneralStatisticsWorker;
import yio.tro.meow.game.general.tutorial.FeatureType;

public class SmContainer2 extends AbstractScriptsContainer{

    @Override
    protected void create() {
        // initial money
        setMoney(50_000);

        // initial reputation
        objectsLayer.factionsManager.getHumanCityData().changeReputation(99);

        // disabled features
        disableFeatures(
                FeatureType.laws,
                FeatureType.stock,
                FeatureType.demand,
                FeatureType.newspaper,
                FeatureType.chaos,
                FeatureType.goals,
                FeatureType.annoyance_growth
        );
        // messages before gameplay
        addMessage("t2_hi");
        addMessage("t2_contracts");

        // messages to guide you through basic features
        addCondition("build_extractor", new SmCondition(){
            @Override
            public boolean isReady() {
                // Any human building for which isExtractor holds counts; the built flag is not
                // checked.
                for (Building building : objectsLayer.factionsManager.getHumanCityData().buildings) {
                    if (building.isExtractor()) return true;
                }
                return false;
            }
        });

        addCondition("build_warehouse", new SmCondition(){
            @Override
            public boolean isReady() {
                // The warehouse step is met by counting BType.storage buildings.
                return countBuildings(BType.storage) > 0;
            }
        });

        addCondition("build_factory", new SmCondition(){
            @Override
            public boolean isReady() {
                return countBuildings(BType.factory) > 0;
            }
        });

        addCondition("choose_recipe", new SmCondition(){
            @Override
            public boolean isReady() {
                // The recipe step is judged by hasSpecialty: the first factory that has one makes
                // this ready, and other factories and building types are skipped.
                for (Building building : objectsLayer.factionsManager.getHumanCityData().buildings) {
                    if (building.isNot(BType.factory)) continue;
                    if (!building.hasSpecialty()) continue;
                    return true;
                }
                return false;
            }
        });

        addMessage("t2_economics_menu");

        addOpenEconomicsMenuCondition();

        addBlankAction(2);

        addMessage("t2_page_contracts1");
        addMessage("t2_page_contracts2");
        addMessage("t2_page_contracts3");

        addCondition("take_contract", new SmCondition(){
            @Override
            public boolean isReady() {
                // Ready as soon as the human city holds at least one contract.
                return objectsLayer.factionsManager.getHumanCityData().contracts.size() > 0;
            }
        });

        addMessage("t2_completion");

        addCondition("fulfill_any_contract", new SmCondition(){
            @Override
            public boolean isReady() {
                // Reads the GeneralStatisticsWorker singleton and needs at least one completed
                // contract.
                return GeneralStatisticsWorker.getInstance().contractsCompleted > 0;
            }
        });

        addMessage("t2_finish");

        addCondition("make_money_from_contracts", new SmCondition(){
            @Override
            public boolean isReady() {
                // humanEarned must exceed 25000; exactly 25000 is not enough.
                return GeneralStatisticsWorker.getInstance().humanEarned > 25_000;
            }
        });

        addTagCompletedAction();
    }


    @Override
    public int getFactionsQuantity() {
        // Only one faction is created for this level.
        return 1;
    }


    @Override
    public LevelSize getLevelSize() {
        return LevelSize.small;
    }
}
