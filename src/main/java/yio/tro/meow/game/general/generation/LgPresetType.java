package yio.tro.meow.game.general.generation;

// Written by name in the "nature" section and in loading parameters.
public enum LgPresetType {

    def,

    himalayas,

    giant_forest,

    water_world,

    venus,

}
