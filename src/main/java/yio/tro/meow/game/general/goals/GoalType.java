package yio.tro.meow.game.general.goals;

// Written by name in the "goals" section. Language keys are built from these names ("name_" +
// type, "desc_" + type).
public enum GoalType {

    bankrupt_opponents,

    scout_favorite_food,

    get_into_debt,

    get_out_of_debt,

    learn_city_names,

    survive,

    accumulate_money,

    pass_laws,

    stock,

    raise_engagement,

    demand,

    build_roads,

    fill_area,

    produce_minerals,

    extract_minerals,

    reach_population,

    accumulate_minerals,

    fail_contracts,

    pass_certain_law,

    build_all_extractors,

}
