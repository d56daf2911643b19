/*
 * Holds one production rule: a list of input mineral types that turn into one output type, plus
 * the rule's list index and a sort key.
 */
package yio.tro.meow.game.general.city;

import java.util.ArrayList;
import java.util.Arrays;

public class Recipe implements Comparable<Recipe>{

    public ArrayList<MineralType> input;
    public MineralType output;
    public int index;
    public int comparisonValue;


    public Recipe(MineralType[] input, MineralType output) {
        this.input = new ArrayList<>();
        this.input.addAll(Arrays.asList(input));
        this.output = output;
        comparisonValue = 0;
    }


    @Override
    public int compareTo(Recipe r) {
        // The reversed subtraction sorts by comparisonValue from high to low: with this at 5 and r
        // at 2 the result is -3, so this sorts first.
        return r.comparisonValue - comparisonValue;
    }


    public void setIndex(int index) {
        this.index = index;
    }
}
