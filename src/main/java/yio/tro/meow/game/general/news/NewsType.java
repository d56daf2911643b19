package yio.tro.meow.game.general.news;

// Events that wait in NewsManager.flow for the next edition. Written by name in the "news"
// section. The service types (law, dirt, praise, espionage, ad) must keep the names of NbType.
public enum NewsType {

    first_edition,

    ad,

    praise,

    law,

    dirt,

    espionage,

    law_passed,

    contract_failed,

    city_went_bankrupt,

    strikes_started,

    strikes_continue,

    strikes_subsided,

    annoyance_is_growing,

    population_milestone_100k,

    population_milestone_500k,

    population_milestone_1m,

    labor_unions,

    law_repealed,

    debts_forgiven,

    miners_are_happy,

    a_miracle_happened,

    new_name_for_the_city,

    terrifying_price_rise,

    what_will_happen_to_the_sheep,

    stock_prices_rose_sharply,

    holiday,

}
