package yio.tro.meow.game.general;

// Written by name in level codes and by ordinal in skirmish preferences: keep the order.
public enum Difficulty {

    absent,

    easy,

    normal,

    hard,

}
