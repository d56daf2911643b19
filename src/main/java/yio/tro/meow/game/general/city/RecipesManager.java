/*
 * Builds the fixed recipe list once, at construction, and hands recipes out by position; the order
 * of the add calls in loadValues sets each recipe's index.
 */
package yio.tro.meow.game.general.city;

import java.util.ArrayList;

public class RecipesManager {

    public ArrayList<Recipe> recipes;


    public RecipesManager() {
        recipes = new ArrayList<>();
        loadValues();
    }


    private void loadValues() {
        add(new MineralType[]{MineralType.timber}, MineralType.paper);
        add(new MineralType[]{MineralType.iron}, MineralType.tools);
        add(new MineralType[]{MineralType.fish}, MineralType.food);
        add(new MineralType[]{MineralType.wool}, MineralType.cloth);

        add(new MineralType[]{MineralType.timber, MineralType.wool}, MineralType.furniture);
        add(new MineralType[]{MineralType.iron, MineralType.wool}, MineralType.armor);
        add(new MineralType[]{MineralType.fish, MineralType.wool}, MineralType.carpet);
    }


    void add(MineralType[] input, MineralType output) {
        Recipe recipe = new Recipe(input, output);
        recipes.add(recipe);
        // Recipe does not override equals, so indexOf finds this new object in the last slot and
        // index equals its list position (timber to paper is 0, fish plus wool to carpet is 6).
        recipe.setIndex(recipes.indexOf(recipe));
    }


    public Recipe getRecipe(int index) {
        // -1 means "no recipe" and returns null; any other out-of-range index throws from
        // ArrayList.get.
        if (index == -1) return null;
        return recipes.get(index);
    }
}
