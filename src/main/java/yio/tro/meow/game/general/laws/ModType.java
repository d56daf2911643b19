package yio.tro.meow.game.general.laws;

// The lasting effects of the eight modifier laws (LawsManager.convertToModType).
public enum ModType {

    parliament_sabotage,

    more_houses,

    bad_contracts_good_stock,

    annoyance_does_not_decrease,

    population_growth_doubled,

    shrink_demand,

    earn_by_building_houses,

    political_engagement_increased,

}
