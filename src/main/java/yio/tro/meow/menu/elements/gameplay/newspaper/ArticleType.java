package yio.tro.meow.menu.elements.gameplay.newspaper;

/**
 * Newspaper articles; each name is also the language key of the headline. Written by name in the
 * "news" section, but NewsManager.isCorresponding switches on the ordinal to tell which service
 * (NbType) an article belongs to, so append new articles at the end only. Articles marked with no
 * service are real news (NewsManager.isRealNews) or annoyance headlines.
 */
public enum ArticleType {

    parliament_considers_reform, // 0 law

    deputies_propose_new_bill, // 1 law

    reform_is_long_overdue, // 2 law

    the_law_must_change, // 3 law

    voters_want_new_rules, // 4 law

    mayor_caught_in_scandal, // 5 dirt

    secret_accounts_revealed, // 6 dirt

    city_hall_hides_the_truth, // 7 dirt

    bribes_in_the_suburbs, // 8 dirt

    shady_deals_exposed, // 9 dirt

    officials_on_vacation_again, // 10 dirt

    city_of_the_year, // 11 praise

    mayor_praised_by_citizens, // 12 praise

    a_model_city, // 13 praise

    streets_are_cleaner_than_ever, // 14 praise

    prosperity_is_near, // 15 praise

    first_edition, // 16

    law_passed, // 17

    new_law, // 18

    scandalous_law, // 19

    brawl_in_parliament, // 20

    parliament_is_working, // 21

    spies_among_us, // 22 espionage

    secret_plans_leaked, // 23 espionage

    stolen_documents_found, // 24 espionage

    neighbors_are_watching, // 25 espionage

    buy_local_goods, // 26 ad

    city_went_bankrupt, // 27

    mysterious_stranger_in_town, // 28 espionage

    strikes_started, // 29

    strikes_continue, // 30

    strikes_have_subsided, // 31

    intercepted_letters, // 32 espionage

    agent_exposed, // 33 espionage

    who_is_listening, // 34 espionage

    people_demand_answers, // 35

    stupidity_or_betrayal, // 36

    fish_rots_from_the_head, // 37

    corruption_or_coincidence, // 38

    everything_has_been_stolen, // 39

    what_will_happen_to_the_city, // 40

    lawyers_are_worried, // 41 law

    contract_failed, // 42

    population_milestone_100k, // 43

    population_milestone_500k, // 44

    population_milestone_1m, // 45

    stock_prices_rose_sharply, // 46

    what_will_happen_to_the_sheep, // 47

    terrifying_price_rise, // 48

    new_name_for_the_city, // 49

    a_miracle_happened, // 50

    miners_are_happy, // 51

    debts_forgiven, // 52

    law_repealed, // 53

    labor_unions, // 54

    holiday, // 55

    best_deals_of_the_week, // 56 ad

    you_need_it_now, // 57 ad

    investors_are_impressed, // 58 praise

    where_did_the_taxes_go, // 59 dirt

    mayor_lies_again, // 60 dirt

    bill_sparks_debate, // 61 law

    rumors_of_new_decree, // 62 law

    leak_from_city_hall, // 63 espionage

    the_best_place_to_live, // 64 praise

    scandal_in_city_council, // 65 dirt

    time_for_tough_decisions, // 66 law

    citizens_are_proud, // 67 praise

    the_old_rules_do_not_work, // 68 law

    opposition_prepares_bill, // 69 law

    golden_age_of_the_city, // 70 praise

}
