package yio.tro.meow.game.general.laws;

/**
 * The ordinal is data: LawsManager.canBeCanceled and onCanceled switch on it, and pass_certain_law
 * goals keep it as their target (in saves too). Append new laws at the end only.
 * Known ordinals: 1 declare_resource_bad, 3 ban_newspaper, 6/7 living conditions,
 * 10 clothes_grow_on_trees, 12-15 wool, iron, fisheries, salaries, 17 labor unions,
 * 18 censorship, 23-30 the eight modifiers (never canceled).
 */
public enum LawType {

    cancel_previous_law, // 0

    declare_resource_bad, // 1

    rename_city, // 2

    ban_newspaper, // 3

    veto, // 4

    prohibit_getting_annoyed, // 5

    improve_living_conditions, // 6

    deteriorate_living_conditions, // 7

    clear_reputation, // 8

    print_money, // 9

    clothes_grow_on_trees, // 10

    announce_holiday, // 11

    prohibit_wool_production, // 12

    subsidize_iron_mining, // 13

    subsidize_fisheries, // 14

    raise_salaries, // 15

    forgive_debts, // 16

    establish_labor_unions, // 17

    introduce_censorship, // 18

    blocked_by_mob, // 19

    double_newspaper, // 20

    lower_salaries_of_deputies, // 21

    double_stock_prices, // 22

    sabotage_parliament, // 23

    low_rise_development, // 24

    tax_maneuver, // 25

    no_alcohol, // 26

    subsidize_immigration, // 27

    monopoly, // 28

    acceleration, // 29

    enlightenment, // 30

}
