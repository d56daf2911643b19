package yio.tro.meow.game.general.city;

// Written by name in level codes; the names are the language keys shown in the expenses item.
public enum ExpenseType {

    construction,

    maintenance,

    other,

}
