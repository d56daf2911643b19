/*
 * Answers weak production by requesting a factory and giving each of the faction's factories that
 * lacks a specialty a recipe. updateValidRecipes marks the minerals supplied by the faction's
 * active extractors and keeps only recipes whose inputs are all supplied.
 * chooseSpecialtyForNewFactory then picks the valid recipe whose output has the highest demand.
 * Both collections are rebuilt for every choice, so each choice follows the current buildings.
 */
package yio.tro.meow.game.general.ai;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.general.city.BTraits;
import yio.tro.meow.game.general.city.BType;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.game.general.city.Recipe;

// detected when there are at least 2 extractors, stored minerals are below 30% of
// storage capacity and there are fewer factories than extractors
public class AipNotEnoughProduction extends AbstractAiProblem{

    /**
     * Holds recipes whose every input mineral is currently extracted; refilled by
     * updateValidRecipes.
     */
    ArrayList<Recipe> validRecipes;
    /**
     * Records, for each of the four minerals put in by the constructor, whether an active
     * extractor of the faction supplies it.
     */
    HashMap<MineralType, Boolean> mapAvailability;


    public AipNotEnoughProduction(AiFactionWorker factionWorker) {
        super(factionWorker);

        validRecipes = new ArrayList<>();
        mapAvailability = new HashMap<>();

        for (MineralType mineralType : new MineralType[]{MineralType.wool, MineralType.fish, MineralType.timber, MineralType.iron}) {
            mapAvailability.put(mineralType, false);
        }
    }


    /**
     * Returns the index of the highest-demand valid recipe, or -1 when no recipe has all of its
     * inputs available.
     */
    private int chooseSpecialtyForNewFactory() {
        updateValidRecipes();

        if (validRecipes.size() == 0) return -1;

        return getRecipeWithHighestDemand().index;
    }


    /**
     * A single input without an available mineral rejects the recipe.
     */
    private boolean isRecipeValid(Recipe recipe) {
        for (MineralType mineralType : recipe.input) {
            if (!mapAvailability.get(mineralType)) return false;
        }
        return true;
    }


    private void resetMap() {
        for (Map.Entry<MineralType, Boolean> entry : mapAvailability.entrySet()) {
            entry.setValue(false);
        }
    }


    /**
     * Walks every building and handles only this faction's factories that have no specialty. Valid
     * recipes are recomputed once for each such factory.
     */
    private void setFactorySpecialty() {
        ArrayList<Building> buildings = getObjectsLayer().buildingsManager.buildings;

        for (int i = 0; i < buildings.size(); i++) {
            Building building = buildings.get(i);
            if (building.faction != factionWorker.faction) continue;
            if (building.isNot(BType.factory)) continue;
            if (building.hasSpecialty()) continue;

            int recipeIndex = chooseSpecialtyForNewFactory();

            if (recipeIndex == -1) {
                System.out.println("AipNotEnoughProduction.setFactorySpecialty: problem, unable to detect specialty");
            }

            building.setSpecialty(recipeIndex);
        }
    }


    private void updateValidRecipes() {
        validRecipes.clear();
        resetMap();

        ArrayList<Building> buildings = getObjectsLayer().factionsManager.getBuildings(factionWorker.faction);
        for (int i = 0; i < buildings.size(); i++) {
            Building building = buildings.get(i);
            if (!building.isExtractor()) continue;
            // Only active extractors count, so an idle extractor does not make its mineral
            // available.
            if (!building.isActive()) continue;

            MineralType mineralType = BTraits.getExtractedMineralType(building.type);
            mapAvailability.put(mineralType, true);
        }

        for (Recipe recipe : getObjectsLayer().recipesManager.recipes) {
            if (!isRecipeValid(recipe)) continue;

            validRecipes.add(recipe);
        }
    }


    @Override
    protected boolean detect() {
        if (getCityReport().extractors < 2) return false;

        return getCityReport().storedMinerals < getCityReport().overallStorageCapacity * 0.3
                && getCityReport().factories < getCityReport().extractors;
    }


    /**
     * With threshold or fewer valid recipes, a random one is picked. Otherwise each
     * comparisonValue is set to output demand times 10000 as an int, the list is sorted, and one
     * of the first threshold entries is picked at random. Example: demand 0.1234 gives 1234.
     */
    Recipe getGoodEnoughRecipe(int threshold) {
        Recipe bestRecipe = null;

        if (validRecipes.size() <= threshold) {
            bestRecipe = validRecipes.get(YioGdxGame.random.nextInt(validRecipes.size()));
        } else {
            for (Recipe recipe : validRecipes) {
                recipe.comparisonValue = (int) (10000 * getObjectsLayer().demandManager.getDemand(recipe.output));
            }
            Collections.sort(validRecipes);
            bestRecipe = validRecipes.get(YioGdxGame.random.nextInt(threshold));
        }

        return bestRecipe;
    }


    @Override
    protected double getPriority() {
        return 0.95;
    }


    /**
     * The first valid recipe is taken to begin with and is replaced only by a strictly higher
     * demand, so ties keep the earlier recipe. The result is null when the list is empty.
     */
    Recipe getRecipeWithHighestDemand() {
        Recipe bestRecipe = null;
        float bestDemand = 0;

        for (Recipe recipe : validRecipes) {
            float demand = getObjectsLayer().demandManager.getDemand(recipe.output);
            if (bestRecipe != null) {
                if (!(demand > bestDemand)) continue;
            }

            bestRecipe = recipe;
            bestDemand = demand;
        }

        return bestRecipe;
    }


    @Override
    protected void solve() {
        factionWorker.buildingsWorker.requestConstruction(BType.factory);
        setFactorySpecialty();
    }
}
